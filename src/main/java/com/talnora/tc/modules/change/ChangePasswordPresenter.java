/*
 * Runs the password change as a chain of three background requests: the change command, then a
 * login with the new password, then a lookup of the user's icon. The view is held for the
 * presenter's lifetime and serves toasts, the loading indicator and the activity context. Loading
 * is shown once before the first request and hidden on each error branch and before changeSucceed.
 * Each command callback first checks that the activity is still alive and otherwise drops the
 * result. changeSucceed is reached only after a successful login, whether or not the icon request
 * succeeds.
 */
package com.talnora.tc.modules.change;

import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.tc.R;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.BaseResponse;
import com.talnora.tc.network.been.LoginResponse;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordPresenter implements ChangeContract.Presenter {
    /**
     * Set once in the constructor; change returns at once when it is null, and getResourceString
     * then falls back to an empty string.
     */
    private ChangeContract.View mView;

    public ChangePasswordPresenter(ChangeContract.View view) {
        mView = view;
    }

    @Override
    public void change(final String account, String oldPass, final String newPass, String newPass2) {
        if (mView == null) {
            return;
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPass)) {
            mView.toast(getResourceString(R.string.e_twui4_t_account_oldpass_empty));
            return;
        }

        if (TextUtils.isEmpty(newPass) || TextUtils.isEmpty(newPass2)) {
            mView.toast(getResourceString(R.string.e_twui4_t_newpass_empty));
            return;
        }

        if (newPass.length() < 6 || newPass.length() > 18) {
            mView.toast(getResourceString(R.string.e_twui4_t_password_format2));
            return;
        }

        if (!newPass.equals(newPass2)) {
            mView.toast(getResourceString(R.string.e_twui4_t_password_equal));
            return;
        }

        mView.showLoading();
        // The command is built and run with the static EfunResConfiguration.mContext, while the
        // domains are read through the view's activity.
        EfunChangePasswordCmd changePasswordCmd = new EfunChangePasswordCmd(EfunResConfiguration.mContext, account, oldPass, newPass);
        changePasswordCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
        changePasswordCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
        changePasswordCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                LogUtil.logJson("change", command.getResponse());
                // If the activity is null or finishing, the reply is logged and dropped, and no
                // further view call is made, hideLoading included.
                if (mView.getAty() == null || mView.getAty().isFinishing()) {
                    LogUtil.e("上下文已被销毁");
                    return;
                }
                BaseResponse response = GsonUtil.getGson().fromJson(command.getResponse(), BaseResponse.class);
                // A null response or a missing code is reported as a timeout; for example, an
                // empty body parses to null.
                if (response == null || TextUtils.isEmpty(response.getCode())) {
                    mView.hideLoading();
                    mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                } else {
                    if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                        // On success the new credentials are saved and loading stays visible,
                        // because login carries on the chain and hides it later.
                        DataHelper.saveAccountInfo(mView.getAty(), account, newPass);
                        login(account, newPass);
                    } else {
                        mView.hideLoading();
                        LogUtil.e("change password fail : " + response.getMessage());
                        mView.toast(response.getMessage());
                    }
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, changePasswordCmd);
    }

    /**
     * Logs in with the new password, using the advertiser and partner names that DataHelper holds,
     * against the same preferred and spare domains as the change command.
     */
    private void login(String account, String password) {
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        EfunUserLoginCmd loginCmd = new EfunUserLoginCmd(mView.getAty(), account, password, advertisersName, partnerName);
        loginCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
        loginCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
        loginCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                LogUtil.logJson("login", command.getResponse());
                if (mView.getAty() == null || mView.getAty().isFinishing()) {
                    LogUtil.e("上下文已被销毁");
                    return;
                }
                LoginResponse response = GsonUtil.getGson().fromJson(command.getResponse(), LoginResponse.class);
                // A non-success code or a null parse ends the chain: loading is hidden, and the
                // message is shown as a toast only when present, otherwise only logged.
                if (response == null || !Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                    mView.hideLoading();
                    if (response == null || TextUtils.isEmpty(response.getMessage())) {
                        LogUtil.e("login fail without message!");
                    } else {
                        LogUtil.e("login fail : " + response.getMessage());
                        mView.toast(response.getMessage());
                    }
                } else {
                    LoginParameters loginParameters = new LoginParameters();
                    loginParameters.setCode(response.getCode());
                    loginParameters.setUserId(response.getUserid());
                    loginParameters.setMessage(response.getMessage());
                    loginParameters.setSign(response.getSign());
                    // The timestamp has to be a decimal digit string; Long.parseLong throws
                    // NumberFormatException for null or any other text.
                    loginParameters.setTimestamp(Long.parseLong(response.getTimestamp()));
                    loginParameters.setLoginType("efun");
                    // The default icon is set first, so the parameters are complete even if the
                    // icon request fails.
                    loginParameters.setUserIconUrl(getResourceString(R.string.e_twui4_default_icon));
                    // Loading stays visible here; getUserPicture hides it when its request
                    // completes.
                    getUserPicture(loginParameters);
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, loginCmd);
    }

    private void getUserPicture(final LoginParameters loginParameters) {
        // The signature is the MD5 of the app key, timestamp, user id and game code joined in that
        // order, and the same timestamp string is also sent in the params.
        final String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        // Milliseconds since the epoch, as a decimal string.
        String timeStamp = System.currentTimeMillis() + "";
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty()) + timeStamp + loginParameters.getUserId() + gameCode, false);
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(loginParameters.getUserId()));
        params.put("signature", signature);
        params.put("timestamp", timeStamp);
        params.put("gameCode", gameCode);
        params.put("fields", "icon");
        params.put("iconSize", "small");

        RequestBeen requestBeen = new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadUserExpandMsg.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.logJson("getUserPicture", result);
                        UserPictureResponse response = GsonUtil.getGson().fromJson(result, UserPictureResponse.class);
                        // Only a non-empty icon replaces the default; a null response or an empty
                        // icon keeps it.
                        if (response != null && !TextUtils.isEmpty(response.getIcon())) {
                            loginParameters.setUserIconUrl(response.getIcon());
                        }
                        mView.hideLoading();
                        mView.changeSucceed(loginParameters);
                    }

                    // A failed icon request still completes the change, with the default icon.
                    @Override
                    public void onError() {
                        mView.hideLoading();
                        mView.changeSucceed(loginParameters);
                    }
                })
                .build();

        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }

    /**
     * Returns an empty string when the view is null or the lookup throws, e.g. when getAty returns
     * null, so callers always get a non-null string.
     */
    private String getResourceString(int id) {
        if (mView == null) {
            return "";
        }
        try {
            return mView.getAty().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
