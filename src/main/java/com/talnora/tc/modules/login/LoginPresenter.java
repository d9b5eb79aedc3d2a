/*
 * Logs a user in with EfunUserLoginCmd and, on success, fetches the user's icon before reporting
 * to the view. login checks that both fields are non-empty, shows loading and runs the command
 * asynchronously against the preferred and spare login URLs. A success code becomes a
 * LoginParameters object, the credentials are saved through DataHelper, and getUserPicture
 * requests the icon. Whether that request succeeds or fails, loading is hidden and loginSucceed
 * receives the parameters. Empty responses and failure codes hide loading and show a toast
 * instead.
 */
package com.talnora.tc.modules.login;

import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.tc.R;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.LoginResponse;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Supplies the activity, the loading indicator, toasts and the loginSucceed callback.
     */
    private LoginContract.View mView;

    public LoginPresenter(LoginContract.View view) {
        mView = view;
    }

    @Override
    public void login(final String account, final String password) {
        // With no view there is nowhere to report, so nothing happens, not even the empty-input
        // toast.
        if (mView == null) {
            return;
        }

        // Both names are read before validation and go only into the login command.
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            mView.showLoading();
            EfunUserLoginCmd loginCmd = new EfunUserLoginCmd(mView.getAty(), account, password, advertisersName, partnerName);
            loginCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
            loginCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
            loginCmd.setCallback(new EfunCommandCallBack() {
                @Override
                public void cmdCallBack(EfunCommand command) {
                    LogUtil.logJson("login", command.getResponse());
                    // If the activity is gone or finishing when the response arrives, the result
                    // is dropped without touching the view.
                    if (mView.getAty() == null || mView.getAty().isFinishing()) {
                        LogUtil.e("上下文已被销毁");
                        return;
                    }
                    LoginResponse response = GsonUtil.getGson().fromJson(command.getResponse(), LoginResponse.class);
                    // A null parse, for example from an empty response body, or a missing code is
                    // shown as the time-out toast.
                    if (response == null || TextUtils.isEmpty(response.getCode())) {
                        mView.hideLoading();
                        mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                        LogUtil.e("login fail without message!");
                        return;
                    }
                    // Only a code equal to Constants.Result.RETURN_SUCCESS counts as success; any
                    // other code shows the server's message.
                    if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                        LoginParameters params = new LoginParameters();
                        params.setCode(response.getCode());
                        params.setUserId(response.getUserid());
                        params.setMessage(response.getMessage());
                        params.setSign(response.getSign());
                        // The timestamp arrives as a string and is parsed to a long here.
                        params.setTimestamp(Long.parseLong(response.getTimestamp()));
                        params.setLoginType("efun");
                        // The default icon is set first, so it stays in place when the picture
                        // request fails or returns no icon.
                        params.setUserIconUrl(getResourceString(R.string.e_twui4_default_icon));
                        // Credentials are saved only after a success code and before the icon
                        // request, so an icon failure does not undo the save.
                        DataHelper.saveAccountInfo(mView.getAty(), account, password);
                        // Loading stays visible at this point; getUserPicture hides it when the
                        // icon request ends.
                        getUserPicture(params);
                    } else {
                        mView.hideLoading();
                        LogUtil.e("login fail : " + response.getMessage());
                        mView.toast(response.getMessage());
                    }
                }
            });
            // Runs with EfunResConfiguration.mContext, not the view's activity; the callback above
            // rechecks the activity itself.
            EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, loginCmd);
        } else {
            mView.toast(getResourceString(R.string.e_twui4_t_account_pass_empty));
        }
    }

    /**
     * Requests the user's small icon for the logged-in userId. Both outcomes end in loginSucceed,
     * so a failed icon request never blocks the login.
     */
    private void getUserPicture(final LoginParameters loginParameters) {
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timeStamp = "" + System.currentTimeMillis();
        // The signature is the MD5 of appKey, timestamp, userId and gameCode, joined in that
        // order. For example, appKey "k", timestamp "123", userId 7 and gameCode "g" hash
        // "k1237g". The same timeStamp string is also sent as the timestamp parameter.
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
                    public void onSuccess(String json) {
                        LogUtil.logJson("getUserPicture", json);
                        UserPictureResponse response = GsonUtil.getGson().fromJson(json, UserPictureResponse.class);
                        // The icon replaces the default only when the response parses and carries
                        // a non-empty icon.
                        if (response != null && !TextUtils.isEmpty(response.getIcon())) {
                            loginParameters.setUserIconUrl(response.getIcon());
                        }
                        mView.hideLoading();
                        mView.loginSucceed(loginParameters);
                    }

                    // On error the default icon set during login stays, and the login still
                    // completes.
                    @Override
                    public void onError() {
                        mView.hideLoading();
                        mView.loginSucceed(loginParameters);
                    }
                }).build();
        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.GET, false).execute();
    }

    /**
     * 获取字符串资源
     */
    private String getResourceString(int resId) {
        // Returns "" when the view is null or the lookup throws, so callers such as toast never
        // receive null.
        String string = "";
        if (mView == null) {
            return string;
        }
        try {
            string = mView.getAty().getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }
}
