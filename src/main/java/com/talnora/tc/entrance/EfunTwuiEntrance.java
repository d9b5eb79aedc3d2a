/*
 * Static entry point the game calls for login, logout, customer service, account management and
 * stored-session queries. init fetches the dynamic domain and the switch data; the switch data may
 * store the announcement URL that login later checks. login keeps the caller's listener in a
 * static field, and loginSucceed or loginCancel later report through it. Most getters delegate to
 * DataHelper or DomainHelper, which read values saved earlier in the login flow.
 */
package com.talnora.tc.entrance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.managers.InitializationHelper;
import com.talnora.tc.modules.announcement.AnnouncementDialog;
import com.talnora.tc.modules.manage.ManageDialog;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.util.TrackUtil;

public class EfunTwuiEntrance {

    /**
     * Set by login and read by loginSucceed and loginCancel; if login was never called it is null
     * and those two methods skip the callback. A later login call replaces it.
     */
    private static OnEfunLoginListener mLoginListener;

    public static void init(Context context) {
        // Both start requests whose callbacks store results later, so values such as the
        // announcement URL may not be set yet when init returns.
        InitializationHelper.initDynamicDomain(context);
        InitializationHelper.initSwitchData(context);
    }


    /**
     * 登入页面入口
     */
    public static void login(Context context, OnEfunLoginListener listener) {
        mLoginListener = listener;
        // 登入画面入口设置
        if (TextUtils.isEmpty(DataHelper.getAnnouncementUrl(context))) {
            Intent i = new Intent(context.getApplicationContext(), PageContainer.class);
            context.startActivity(i);
        } else {
            AnnouncementDialog dialog = new AnnouncementDialog(context);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Intent i = new Intent(context.getApplicationContext(), PageContainer.class);
                    context.startActivity(i);
                }
            });
            dialog.show();
        }

    }

    public static void loginSucceed(Context context, LoginParameters param) {
        // Auto-login data is saved before the listener runs, so the listener can already read the
        // sign and timestamp getters below.
        DataHelper.saveAutoLoginInfo(context, param);
        // The user id is turned into a string by concatenating it with an empty string.
        TrackUtil.loginEvent(context, param.getUserId() + "");
        if (mLoginListener != null) {
            mLoginListener.onFinishLoginProcess(param);
        }
    }

    public static void loginCancel(Context context) {
        // Cancelling clears any saved auto-login data, and the listener gets a fresh
        // LoginParameters whose only set field is the LOGIN_BACK code, so it can tell a cancel
        // from a success.
        DataHelper.clearAutoLoginInfo(context);
        if (mLoginListener != null) {
            LoginParameters params = new LoginParameters();
            params.setCode(Constants.Result.LOGIN_BACK);
            mLoginListener.onFinishLoginProcess(params);
        }
    }

    public static void logout(Context context) {
        logout(context, null);
    }

    public static void logout(Context context, EfunLogoutListener logoutListener) {
        // Logout clears auto-login data and logs an event, but does not notify the login listener;
        // only the optional logout listener is called.
        DataHelper.clearAutoLoginInfo(context);
        TrackUtil.eventLog(context, "autoLoginOut");
        if (logoutListener != null) {
            logoutListener.afterLogout();
        }
    }


    /**
     * 客服页面
     * @param context activity
     * @param bean 必须参数
     */
    public static void startCustomerService(Context context, EfunCustomerServiceBean bean) {
        // A null bean or null context is logged and ignored, so no activity starts.
        if (bean == null) {
            EfunLogUtil.logE("EfunCustomerServiceBean is null");
            return;
        }

        if (context == null) {
            EfunLogUtil.logE("Activity which CustomerServiceDialog attached is null");
            return;
        }
        Intent i = new Intent(context, EfunCustomerService.class);
        i.putExtra("EfunCustomerServiceBean", bean);
        context.startActivity(i);
    }

    /**
     * 账户管理页面
     *
     * @param context
     * @param logoutListener
     */
    public static void startAccountManager(Context context, EfunLogoutListener logoutListener) {
        // A null context silently does nothing, with no log entry.
        if (context != null) {
            ManageDialog dialog = new ManageDialog(context, logoutListener);
            dialog.show();
        }
    }

    public static String getAccount(Context context) {
        return DataHelper.getAccount(context);
    }


    /**
     * @return 返回登入类型
     */
    public static String getLoginType(Context context) {
        return DataHelper.getLoginType(context);
    }

    public static String getLoginSign(Context context) {
        return DataHelper.getLoginSign(context);
    }

    public static String getLoginTimeStamp(Context context) {
        return DataHelper.getLoginTimeStamp(context);
    }

    public static String getEfunPayPreferredUrl(Context context) {
        return DomainHelper.getEfunPayPreferredUrl(context);
    }

    public static String getEfunPaySpareUrl(Context context) {
        return DomainHelper.getEfunPaySpareUrl(context);
    }

}
