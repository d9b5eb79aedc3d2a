/*
 * Validates the account and password from the register screen, then sends an asynchronous register
 * command to the login domains. A success reply is followed by a request for the new user's icon
 * before success is reported to the view. register runs first, and its callback parses the JSON
 * reply into a RegisterResponse. When the code equals Constants.Result.RETURN_SUCCESS, it builds
 * LoginParameters and passes them to getUserPicture, which signs and posts the second request.
 * Both callbacks read the one view reference held in mView, which supplies the Activity and
 * receives toasts, loading state and the final result.
 */
package com.talnora.tc.modules.register;

import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.tc.R;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.RegisterResponse;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter implements RegisterContract.Presenter {

    /**
     * Set once in the constructor and never cleared in this class; every Activity lookup and UI
     * call goes through it.
     */
    private RegisterContract.View mView;

    public RegisterPresenter(RegisterContract.View view) {
        this.mView = view;
    }

    @Override
    public void register(final String account, final String password) {
        // Without a view there is no Activity to read channel names from or to show messages on,
        // so the call does nothing.
        if(mView == null){
            return;
        }
        final String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        final String partnerName = DataHelper.getPartnerName(mView.getAty());
        // Checks run in this order and stop at the first failure, each showing its own message:
        // empty field, account format, reserved prefix, then password length.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            // The account must be a letter followed by 5 to 17 word characters, so 6 to 18 in
            // total; "a12345" passes, while "1abcde" and "abc" fail.
            if (!account.matches("^[a-zA-Z]\\w{5,17}$")) {
                mView.toast(getResourceString(R.string.e_twui4_t_account_format));
            } else if (account.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {
                mView.toast(getResourceString(R.string.e_twui4_t_account_format2));
            } else if (password.length() >= 6 && password.length() <= 18) {
                mView.showLoading();
                // Built with EfunResConfiguration.mContext rather than the view's Activity, with
                // "android" as the platform value and empty strings in the other positions.
                EfunUserRegisterCmd registerCmd = new EfunUserRegisterCmd(EfunResConfiguration.mContext, account, password, "", advertisersName, partnerName, "android", "","");
                registerCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
                registerCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
                registerCmd.setCallback(new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand cmd) {
                        LogUtil.logJson("register",cmd.getResponse());
                        // The reply can arrive after the screen has closed; in that case the view
                        // is not touched and the loading indicator is not hidden here.
                        if(mView.getAty() == null || mView.getAty().isFinishing()){
                            LogUtil.e("上下文已被销毁");
                            return;
                        }
                        // A null parse result or an empty code falls through to the timeout
                        // message below.
                        RegisterResponse registerResponse = GsonUtil.getGson().fromJson(cmd.getResponse(), RegisterResponse.class);

                        if (registerResponse != null && !TextUtils.isEmpty(registerResponse.getCode())) {
                            if (Constants.Result.RETURN_SUCCESS.equals(registerResponse.getCode())) {
                                LoginParameters loginParameters = new LoginParameters();
                                loginParameters.setCode(registerResponse.getCode());
                                loginParameters.setUserId(registerResponse.getUserid());
                                loginParameters.setMessage(registerResponse.getMessage());
                                loginParameters.setSign(registerResponse.getSign());
                                // The server's timestamp string is parsed into the long that
                                // LoginParameters carries.
                                loginParameters.setTimestamp(Long.parseLong(registerResponse.getTimestamp()));
                                loginParameters.setLoginType("efun");
                                // Loading stays visible because getUserPicture hides it when the
                                // icon request ends. The account and password are saved once that
                                // request has been started, not after it completes.
                                getUserPicture(loginParameters);
                                DataHelper.saveAccountInfo(mView.getAty(), account, password);
                            } else {
                                mView.hideLoading();
                                LogUtil.e("register fail : " + registerResponse.getMessage());
                                mView.toast(registerResponse.getMessage());
                            }
                        } else {
                            // No parsable reply or no code is reported to the user as a timeout.
                            mView.hideLoading();
                            mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                        }
                    }
                });
                // Runs asynchronously, so register returns at once and the callback above delivers
                // the outcome.
                EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, registerCmd);
            } else {
                mView.toast(getResourceString(R.string.e_twui4_t_password_format));
            }
        } else {
            mView.toast(getResourceString(R.string.e_twui4_t_account_pass_empty));
        }
    }

    /**
     * Requests the user's small icon from the login domain. Success and error both hide loading
     * and call registerSucceed; they differ only in the icon URL, with the default icon string
     * resource used on error.
     */
    private void getUserPicture(final LoginParameters loginParameters) {
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timestamp = System.currentTimeMillis() + "";
        // The signature is the MD5 of the app key, timestamp, user id and game code joined in that
        // order. The same timestamp string is also sent as a parameter, so the two values match.
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty()) + timestamp + loginParameters.getUserId() + gameCode, false);
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(loginParameters.getUserId()));
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("gameCode", gameCode);
        params.put("fields", "icon");
        params.put("iconSize", "small");
        RequestBeen requestBeen = new RequestBeen.Builder().preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadUserExpandMsg.shtml")
                .params(params).callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.logJson("getUserPicture",response);
                        UserPictureResponse userPictureResponse = GsonUtil.getGson().fromJson(response, UserPictureResponse.class);
                        // A missing reply or an empty icon field falls back to the default icon
                        // string resource.
                        if (userPictureResponse != null && !TextUtils.isEmpty(userPictureResponse.getIcon())) {
                            loginParameters.setUserIconUrl(userPictureResponse.getIcon());
                        } else {
                            loginParameters.setUserIconUrl(getResourceString(R.string.e_twui4_default_icon));
                        }
                        mView.hideLoading();
                        mView.registerSucceed(loginParameters);
                    }

                    @Override
                    public void onError() {
                        loginParameters.setUserIconUrl(getResourceString(R.string.e_twui4_default_icon));
                        mView.hideLoading();
                        mView.registerSucceed(loginParameters);
                    }
                }).build();
        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }

    /**
     * Returns "" when there is no view or when the lookup throws, so callers show an empty toast
     * instead of failing.
     */
    private String getResourceString(int id) {
        if(mView == null){
            return "";
        }
        String resource = "";
        try {
            resource = mView.getAty().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resource;
    }
}
