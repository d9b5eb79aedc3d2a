/*
 * Starts the two startup requests made by EfunTwuiEntrance.init and stores their results.
 * initSwitchData clears the cached unified switches, then asks for the notice, login and
 * management switches. Its callback saves the activation setting, the auto-login popup flag, the
 * account-management URLs and the announcement URL through DataHelper. initDynamicDomain loads the
 * dynamic URLs from string resources, and its callback decides whether to check or reset the
 * activation state.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunDynamicUrlCmd;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.bean.SwitchLoginBean;
import com.talnora.platform.login.comm.bean.SwitchManagementBean;
import com.talnora.platform.login.comm.bean.SwitchNoticeBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.tc.modules.home.HomeViewManager;
import com.talnora.tc.network.been.LoginSwitchEntity;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

/**
 * 数据初始化工具类
 *
 */
public class InitializationHelper {


    /**
     * 开关数据初始化
     * @param context
     */
    public static void initSwitchData(final Context context) {
        //清除开关缓存数据
        EfunSwitchHelper.cleanUnifySwitch(context);


        //请求的开关类型：notice 公告，login 登录，management 账号管理
        EfunSwitchHelper.switchInitByTypeNames(context, "notice,login,management", new OnEfunSwitchCallBack() {
            // Nothing is saved when the response is null or its overall code is not
            // RETURN_SUCCESS. Past that check, the login, management and notice parts are each
            // checked for their own success code and handled on their own, so one failing part
            // does not block the others.
            @Override
            public void switchCallBack(SwitchParameters switchParameters) {
                if (switchParameters == null) {
                    LogUtil.w("统一开关没有配置");
                } else {
                    LogUtil.logJson("efun switch",switchParameters.getResponse());
                    if (!Constants.Result.RETURN_SUCCESS.equals(switchParameters.getCode())) {
                        //服务器未打开
                        LogUtil.w("统一开关没有开启");
                    } else {
                        SwitchLoginBean loginBean = switchParameters.getSwitchLoginBean();
                        if (loginBean != null && Constants.Result.RETURN_SUCCESS.equals(loginBean.getCode())) {
                            // The activation setting is applied before the raw login data is
                            // parsed, so it is stored even when the raw data is empty.
                            ActivationHelper.setNewActivation(context, loginBean.getUserSwitchEnable());
                            String login = loginBean.getRawdata();
                            if (!TextUtils.isEmpty(login)) {
                                // The raw login switch string is parsed as JSON into
                                // LoginSwitchEntity. Its popup value is what
                                // DataHelper.isAutoLoginPopup later compares against "1".
                                LoginSwitchEntity entity = GsonUtil.getGson().fromJson(login, LoginSwitchEntity.class);
                                DataHelper.saveAutoLoginPopup(context, entity.getAutoLoginPopup());
                                HomeViewManager.handleLoginSwitch(context, entity);
                            }
                        }

                        //统一账号管理开关
                        SwitchManagementBean managementBean = switchParameters.getSwitchManagementBean();
                        if (managementBean != null && Constants.Result.RETURN_SUCCESS.equals(managementBean.getCode())) {
                            DataHelper.saveManageBahaWebsite(context, managementBean.getBahaWebsite());
                            DataHelper.saveManageFacebookWebsite(context, managementBean.getFbWebsite());
                            DataHelper.saveManageOfficialWebsite(context, managementBean.getOfficialWebsite());
                        }

                        //统一公告
                        SwitchNoticeBean noticeBean = switchParameters.getSwitchNoticeBean();
                        if (noticeBean != null && Constants.Result.RETURN_SUCCESS.equals(noticeBean.getCode())) {
                            String noticeUrl =  noticeBean.getGameUrl();
                            // An empty notice URL is not saved, so the URL from an earlier run
                            // stays in storage and login still shows that announcement.
                            if(!TextUtils.isEmpty(noticeUrl)){
                                LogUtil.i("noticeUrl : " + noticeUrl);
                                DataHelper.saveAnnouncementUrl(context, noticeUrl);
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * 初始化动态预设
     *
     * @param context
     */
    public static void initDynamicDomain(final Context context) {
        // The game code and the preferred and spare dynamic URLs all come from app resources.
        EfunDynamicUrl.initDynamicUrl(context, EfunResConfiguration.getGameCode(context),
                EfunResourceUtil.findStringByName(context, "efunDynamicPreUrl"),
                EfunResourceUtil.findStringByName(context, "efunDynamicSpaUrl"),
                new EfunCommandCallBack() {


                    @Override
                    public void cmdCallBack(EfunCommand efunCommand) {
                        // The result is read by casting the command to EfunDynamicUrlCmd, so this
                        // callback expects that command type.
                        UrlBean bean = ((EfunDynamicUrlCmd) efunCommand).getResult();
                        if (bean != null) {
                            EfunLogUtil.logI("urlbean : " + bean.toString());
                            // With a result, the activation check runs only when its switch is on;
                            // otherwise the state is set to unknown.
                            if (bean.isQxdlSwitch()) {
                                ActivationHelper.checkActivationStatus(context);
                            } else {
                                ActivationHelper.setActivationUnknow(context);
                            }
                        } else {
                            // With no result, the state is first reset to unknown and then still
                            // checked.
                            ActivationHelper.setActivationUnknow(context);
                            ActivationHelper.checkActivationStatus(context);
                        }
                    }
                });
    }

}
