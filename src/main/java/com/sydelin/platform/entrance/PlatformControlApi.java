/*
 * Starts the platform for a game: it builds a map of base URLs from string resources and hands it
 * to UrlUtils.initUrl. Only when that reports completion does it make the floating button request
 * (type 9). The member info request (type 2) follows on the same RequestProxy, but only after the
 * floating response reports code "1". On result "1000" it stores the user, loads platform configs
 * and tells the caller's listener about success; on any other member result it reports failure but
 * still passes the buttons. A null response, or a floating code other than "1", ends the chain
 * without calling the listener.
 */
package com.sydelin.platform.entrance;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.sydelin.platform.entrance.impl.OnCompleteListener;
import com.sydelin.platform.entrance.impl.OnStartCompleteListener;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.ResponseProxy;
import com.sydelin.platform.http.request.FloatingRequest;
import com.sydelin.platform.http.request.MemberInfoRequest;
import com.sydelin.platform.http.response.FloatingResponse;
import com.sydelin.platform.http.response.MemberInfoResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.support.account.bean.User;
import com.sydelin.platform.support.utils.ConfigInfoUtils;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.sydelin.platform.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CP与平台对接入口
 */
public class PlatformControlApi {

    /**初始化平台
     * @param context
     * @param payMap 支付参数
     * @param floatMap 浮动按钮参数
     * @param userMap 用户参数
     */
    protected static void start(final Context context, final HashMap<String,String> floatMap, final HashMap<String,Object> userMap, final HashMap<String,String> payMap) {

        String area = payMap.get("area");
        // Each key is itself read from a string resource, and each value is the base URL from its
        // paired resource.
        HashMap<String, String> tempUrl = new HashMap<>();
        tempUrl.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_platform"), EfunResourceUtil.findStringByName(context, "efun_pd_url_base"));
        tempUrl.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_web"), EfunResourceUtil.findStringByName(context, "efun_pd_url_web_base"));
        tempUrl.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_game"), EfunResourceUtil.findStringByName(context, "efun_pd_url_game_base"));
        tempUrl.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_pay"), EfunResourceUtil.findStringByName(context, "efun_pd_url_pay_base"));
        tempUrl.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_img_upload"), EfunResourceUtil.findStringByName(context, "efun_pd_url_img_upload_base"));
        tempUrl.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_fb"), EfunResourceUtil.findStringByName(context, "efun_pd_url_fb_base"));
        tempUrl.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_activity"), EfunResourceUtil.findStringByName(context, "efun_pd_url_activity_base"));
        String platFormConfig = EfunResourceUtil.findStringByName(context, "efun_pd_url_platform_config_base");
        // Example: with gameCode "g1" the config URL becomes the configured base followed by
        // "g1/v1/switchConfig.json".
        platFormConfig = platFormConfig + payMap.get("gameCode") + "/v1/switchConfig.json";
        tempUrl.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_platform_config"), platFormConfig);
        // Unlike the other entries, this key is a literal and not a resource lookup.
        tempUrl.put("efunLogPreferredUrl", EfunResourceUtil.findStringByName(context, "efun_pd_LogPreferredUrl"));

        String liveUrl = EfunResourceUtil.findStringByName(context, "efun_pd_sdk_cdn_download_base");
        // Both addresses come from the same CDN resource, and the debug directory is the game
        // code.
        String debugUrl = EfunResourceUtil.findStringByName(context, "efun_pd_sdk_cdn_download_base");
        String liveDir = "";
        String debugDir = payMap.get("gameCode");

        // Everything below runs only inside this completion callback, after URL setup has
        // finished.
        UrlUtils.initUrl(context, liveUrl, debugUrl, liveDir, debugDir, tempUrl, new OnCompleteListener() {
            @Override
            public void obeyed() {
                String key = EfunResourceUtil.findStringByName(context, "efun_pd_store_key");
                String gameCode = payMap.get("gameCode");
                String serverCode = payMap.get("serverCode");
                String efunLevel = payMap.get("efunLevel");
                String roleId = payMap.get("roleId");
                String creditId = payMap.get("creditId");
                String uid = payMap.get("uid");
                String userName = payMap.get("userName");
                String adjustDataId = payMap.get("fromType");
                String payFrom = payMap.get("payFrom");
                String payType = payMap.get("payType");
                String time = payMap.get("time");
                String remark = payMap.get("remark");
                String language = payMap.get("language");
                String simOperator = payMap.get("simOperator");
                String phoneNumber = payMap.get("phoneNumber");
                String phoneModel = payMap.get("phoneModel");
                //校验信息使用，暂时不用
                String check = EfunStringUtil.toMd5(gameCode + serverCode + efunLevel + creditId + uid + payFrom + time + key, true);
                // The floatMap values go to the FloatingRequest constructor in this positional
                // order.
                final String floatGameCode = floatMap.get("gameCode");
                final String flag = floatMap.get("flag");
                final String versionCode = floatMap.get("versionCode");
                final String plateFormOnline = floatMap.get("plateFormOnline");
                final String floatPayFrom = floatMap.get("payFrom");
                final String floatEfunLevel = floatMap.get("efunLevel");
                final String netFlag = floatMap.get("netFlag");
                final String isNew = floatMap.get("isNew");
                final String floatUid = floatMap.get("uid");
                final String packageVersion = floatMap.get("packageVersion");
                final String floatLanguage = floatMap.get("language");
                final String sign = floatMap.get("sign");
                final String timestamp = floatMap.get("timestamp");
                final String osVersion = floatMap.get("osVersion");
                final FloatingRequest mFloatingRequest = new FloatingRequest(context, floatGameCode, flag, versionCode, plateFormOnline, floatPayFrom, floatEfunLevel, netFlag,
                        isNew, floatUid, packageVersion, floatLanguage, sign, timestamp, osVersion);
                // userMap values are cast to String, so each must be stored as a String or null,
                // or the cast throws.
                String platform = (String) userMap.get("platform");
                final String fromType = (String) userMap.get("fromType");
                final String userGameCode = (String) userMap.get("gameCode");
                final String userSign = (String) userMap.get("sign");
                final String userTimestamp = (String) userMap.get("timestamp");
                final String userUid = (String) userMap.get("uid");
                final String userLanguage = (String) userMap.get("language");
                final String loginType = (String) userMap.get("loginType");
                final String userServerCode = (String) userMap.get("serverCode");
                final String userRoleId = (String) userMap.get("roleId");
                // Must be an OnStartCompleteListener stored under "listener", or the cast fails when
                // the callback runs.
                final OnStartCompleteListener listener = (OnStartCompleteListener) userMap.get("listener");
                // One proxy serves both requests; the second bean is set only inside the first
                // callback, so the requests run one after the other and never overlap.
                final RequestProxy mProxy = new RequestProxy(context);
                final MemberInfoRequest mMemberInfoRequest = new MemberInfoRequest(context, userUid, userSign, userTimestamp, userGameCode, userServerCode, userRoleId, loginType, fromType, "H", "efun");
                //平台悬浮按钮信息请求
                mFloatingRequest.setReqType(9);
                mProxy.setRequestBean(mFloatingRequest);
                // The callback casts the response bean to FloatingResponse, so the proxy must
                // produce that type for request type 9.
                mProxy.execute(new CommendCallBack() {
                    @Override
                    public void cmdCallBack(Commend commend) {
                        ResponseProxy response = commend.getResponse();
                        // A null response ends the chain here and the listener is never called.
                        if (response != null) {
                            FloatingResponse floatingResponse = (FloatingResponse) response.getBaseResponseBean();
                            if (floatingResponse.getData() != null) {
                                EfunLogUtil.logI("platform", "message:" + floatingResponse.getData().getMessage());
                                if (floatingResponse.getData().getCode().equals("1")) {
                                    // Captured as final so the nested callback can hand the same
                                    // buttons to the listener on both outcomes.
                                    final ArrayList<FloatItemBean> mbuttons = floatingResponse.getData().getButtons();
                                    //第二个请求：用户信息
                                    mMemberInfoRequest.setReqType(2);
                                    mProxy.setRequestBean(mMemberInfoRequest);
                                    mProxy.execute(new CommendCallBack() {
                                        @Override
                                        public void cmdCallBack(Commend commend) {
                                            ResponseProxy response = commend.getResponse();
                                            if (response != null) {
                                                MemberInfoResponse mMemberInfoResponse = (MemberInfoResponse) response.getBaseResponseBean();
                                                User mUser = mMemberInfoResponse.getData();
                                                // The user is stored in the singleton before configs
                                                // load and before the listener runs, so code they
                                                // trigger can read it.
                                                if (mUser != null && mUser.getCode().equals("1000")) {
                                                    GameToPlatformParamsSaveUtil.getInstanse().setUser(mUser);
                                                    EfunLogUtil.logI("platform", "=======加载配置");
                                                    //配置信息对象初始化
                                                    ConfigInfoUtils.initPlatformConfigs(context);
                                                    //这里利用回调监听给CP返回参数(悬浮按钮+用户登录)
                                                    listener.obeyed(true, mUser, mbuttons);
                                                } else {
                                                    // Reports failure with a null user while still
                                                    // passing the floating buttons.
                                                    listener.obeyed(false, null, mbuttons);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
