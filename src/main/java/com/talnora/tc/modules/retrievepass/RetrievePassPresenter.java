/*
 * Runs a password-reset flow for an account. It checks whether recovery details are bound,
 * requests a verification code, submits the new password with that code, then logs in again and
 * fetches the account icon before reporting success to the view. Each server call signs its
 * parameters with an MD5 of the app key, a millisecond timestamp and request fields, posts through
 * HttpRequestClient, and handles the reply in a callback on the view. The only shared state is the
 * view, which supplies the activity for configuration lookups and receives loading, toast and
 * result calls. changePassword chains into login and then getUserPicture, and the loading
 * indicator shown at its start stays up until that chain ends or fails.
 */
package com.talnora.tc.modules.retrievepass;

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
import com.talnora.tc.network.been.BaseResponse;
import com.talnora.tc.network.been.LoginResponse;
import com.talnora.tc.network.been.UserAuthMsgResponse;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class RetrievePassPresenter implements RetrieveContract.Presenter {

    /**
     * Set only by the constructor, so a non-null check at the start of a public method also holds
     * inside that method's callbacks; a null view turns every public method into a silent no-op.
     */
    private RetrieveContract.View mView;

    public RetrievePassPresenter(RetrieveContract.View view) {
        mView = view;
    }

    /**
     * Sends the account to the check endpoint and hands a successful UserAuthMsgResponse to
     * handleBindState; any other code is shown as a toast with the server message.
     */
    @Override
    public void checkBindState(String account) {
        if (mView == null) {
            return;
        }
        mView.showLoading();

        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timestamp = System.currentTimeMillis() + "";
        // The timestamp is the same string sent as the "timestamp" parameter. For example, with
        // timestamp "123", account "abc" and game code "g1", the hashed text is the app key
        // followed by "123abcg1".
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty())
                + timestamp + account + gameCode, false);

        Map<String, String> params = new HashMap<>();
        params.put("loginName", account);
        params.put("gameCode", gameCode);
        params.put("timestamp", timestamp);
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        params.put("signature", signature);

        // Every request in this class uses this same pair of login domains from DomainHelper.
        RequestBeen bean = new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_checkUserHasAuthMsg.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Loading is hidden before parsing, so it ends even when the reply parses
                        // to null and nothing else is shown.
                        mView.hideLoading();
                        LogUtil.logJson("checkBindState", result);
                        // All view updates are skipped once the activity is gone or finishing, so
                        // a late reply does not touch a closing screen.
                        if (mView.getAty() != null && !mView.getAty().isFinishing()) {
                            UserAuthMsgResponse response = GsonUtil.getGson().fromJson(result,
                                    UserAuthMsgResponse.class);
                            if (response != null) {
                                // Only the constant success code counts as success, and calling
                                // equals on the constant means a reply with a null code falls into
                                // the message branch.
                                if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                                    mView.handleBindState(response);
                                } else {
                                    LogUtil.e("checkBindState fail : " + response.getMessage());
                                    mView.toast(response.getMessage());
                                }
                            }
                        } else {
                            LogUtil.e("上下文已被销毁");
                        }
                    }

                    @Override
                    public void onError() {
                        mView.hideLoading();
                        // Any network failure is shown to the user as the timeout message.
                        mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                    }
                })
                .build();
        HttpRequestClient.newCall(bean, mView.getAty(), HttpRequestClient.Request.POST, false)
                .execute();
    }

    /**
     * Asks the server to send a verification code for the account, passing type through unchanged
     * as a request parameter.
     */
    @Override
    public void getVerificationCode(String account, String type) {
        if (mView == null) {
            return;
        }
        mView.showLoading();

        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timestamp = System.currentTimeMillis() + "";
        // Here the game code comes before the account, the reverse of checkBindState. The two
        // signature strings therefore cannot share one builder without changing what is hashed.
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty())
                + timestamp + gameCode + account, false);

        Map<String, String> params = new HashMap<>();
        params.put("loginName", account);
        params.put("gameCode", gameCode);
        params.put("timestamp", timestamp);
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        params.put("signature", signature);
        params.put("type", type);

        RequestBeen bean = new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadCodeForLoginName.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.hideLoading();
                        LogUtil.logJson("VerificationCode", result);
                        BaseResponse response = GsonUtil.getGson().fromJson(result, BaseResponse.class);
                        if (response != null) {
                            if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                                // Success only tells the view that a code was sent; nothing from
                                // the reply beyond its result code is used.
                                mView.toastVerificationCode();
                            } else {
                                LogUtil.e("getVerificationCode fail : " + response.getMessage());
                                mView.toast(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        mView.hideLoading();
                        mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                    }
                })
                .build();
        HttpRequestClient.newCall(bean, mView.getAty(), HttpRequestClient.Request.POST, false)
                .execute();
    }

    /**
     * Validates input locally before any request, in this order: account, verification code, both
     * passwords present, length, then match. Only the first failure is toasted before returning.
     * When all checks pass, it posts the new password with the code, stores the credentials and
     * continues into login.
     */
    @Override
    public void changePassword(final String account, final String password, String passwordAgain,
                               String type, String verificationCode) {
        if (mView == null) {
            return;
        }
        // 判断帐号
        if (TextUtils.isEmpty(account)) {
            mView.toast(getResourceString(R.string.e_twui4_t_account_empty));
            return;
        }
        // 判断验证码
        if (TextUtils.isEmpty(verificationCode)) {
            mView.toast(getResourceString(R.string.e_twui4_t_verify_empty));
            return;
        }
        // 判断密码
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
            mView.toast(getResourceString(R.string.e_twui4_t_password_empty));
            return;
        }
        // 密码长度
        if (!(password.length() >= 6 && password.length() <= 18)) {
            mView.toast(getResourceString(R.string.e_twui4_t_password_format));
            return;
        }
        // 两次密码是否相同
        if (!password.equals(passwordAgain)) {
            mView.toast(getResourceString(R.string.e_twui4_t_password_equal));
            return;
        }

        // 开始修改
        mView.showLoading();
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timestamp = System.currentTimeMillis() + "";
        // The signed text is app key, timestamp, account, code, new password, game code and type,
        // in that order; changing the order or any field changes the hash.
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty())
                + timestamp + account + verificationCode + password + gameCode + type, false);

        Map<String, String> params = new HashMap<>();
        params.put("loginName", account);
        params.put("newPwd", password);
        params.put("gameCode", gameCode);
        params.put("code", verificationCode);
        params.put("timestamp", timestamp);
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        params.put("signature", signature);
        params.put("type", type);

        RequestBeen bean = new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_codeChangePwd.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Loading is not hidden up front, because a successful change leads
                        // straight into login, which keeps the indicator up.
                        LogUtil.logJson("codeChangePwd", result);
                        if (mView.getAty() != null && !mView.getAty().isFinishing()) {
                            BaseResponse response = GsonUtil.getGson().fromJson(result, BaseResponse.class);
                            if (response != null) {
                                if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                                    // Credentials are saved before login starts, so they stay
                                    // stored even if the following login or picture request fails.
                                    DataHelper.saveAccountInfo(mView.getAty(), account, password);
                                    login(account, password);
                                } else {
                                    mView.hideLoading();
                                    LogUtil.e("codeChangePwd fail : " + response.getMessage());
                                    mView.toast(response.getMessage());
                                }
                            } else {
                                mView.hideLoading();
                            }
                        } else {
                            LogUtil.e("上下文已被销毁");
                        }
                    }

                    @Override
                    public void onError() {
                        mView.hideLoading();
                        mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                    }
                })
                .build();
        HttpRequestClient.newCall(bean, mView.getAty(), HttpRequestClient.Request.POST, false)
                .execute();
    }

    /**
     * 修改密码后登录
     *
     * @param account  登录帐号
     * @param password 登录密码
     */
    private void login(final String account, final String password) {
        // Logs in with the new credentials through EfunUserLoginCmd. The command is tagged with
        // the stored advertiser and partner names and uses the same login domains as the HTTP
        // calls.
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        final EfunUserLoginCmd loginCmd = new EfunUserLoginCmd(mView.getAty(), account,
                password, advertisersName, partnerName);
        loginCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
        loginCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
        loginCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                LogUtil.logJson("loginC", command.getResponse());
                if (mView.getAty() != null && !mView.getAty().isFinishing()) {
                    LoginResponse response = GsonUtil.getGson().fromJson(command.getResponse(),
                            LoginResponse.class);
                    if (response != null) {
                        if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                            LoginParameters params = new LoginParameters();
                            params.setCode(response.getCode());
                            params.setUserId(response.getUserid());
                            params.setMessage(response.getMessage());
                            params.setSign(response.getSign());
                            // LoginParameters copies the login reply's fields, and the reply's
                            // string timestamp is stored as a long. The icon starts as the default
                            // icon resource, so a value is set even if the picture request yields
                            // none.
                            params.setTimestamp(Long.parseLong(response.getTimestamp()));
                            params.setLoginType("efun");
                            params.setUserIconUrl(mView.getAty().getString(R.string.e_twui4_default_icon));
                            getUserPicture(params);
                        } else {
                            mView.hideLoading();
                            LogUtil.e("loginC fail : " + response.getMessage());
                            mView.toast(response.getMessage());
                        }
                    } else {
                        mView.hideLoading();
                        LogUtil.e("loginC fail without message!");
                    }
                } else {
                    LogUtil.e("上下文已被销毁");
                }
            }
        });
        // The command runs on the global context held by EfunResConfiguration rather than the
        // view's activity. Its callback still re-checks the activity before touching the view.
        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, loginCmd);
    }

    /**
     * 获取帐号头像
     *
     * @param loginParameters 登录回调的参数
     */
    private void getUserPicture(final LoginParameters loginParameters) {
        // Fetches the small icon for the logged-in user; the signed text is app key, timestamp,
        // user id and game code.
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timeStamp = System.currentTimeMillis() + "";
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty())
                + timeStamp + loginParameters.getUserId() + gameCode, false);

        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(loginParameters.getUserId()));
        params.put("signature", signature);
        params.put("timestamp", timeStamp);
        params.put("gameCode", gameCode);
        params.put("fields", "icon");
        params.put("iconSize", "small");

        RequestBeen bean = new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadUserExpandMsg.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.logJson("getUserPicture", result);
                        UserPictureResponse response = GsonUtil.getGson().fromJson(result,
                                UserPictureResponse.class);
                        // The default icon is replaced only by a non-empty icon from the reply.
                        if (response != null && !TextUtils.isEmpty(response.getIcon())) {
                            loginParameters.setUserIconUrl(response.getIcon());
                        }
                        // Success is reported after the icon lookup whatever its outcome, because
                        // the password change and login have already gone through.
                        mView.hideLoading();
                        mView.changeSucceed(loginParameters);
                    }

                    @Override
                    public void onError() {
                        // A failed picture request still reports success to the view, leaving the
                        // icon at its default.
                        mView.hideLoading();
                        mView.changeSucceed(loginParameters);
                    }
                })
                .build();
        HttpRequestClient.newCall(bean, mView.getAty(), HttpRequestClient.Request.POST, false)
                .execute();
    }

    /**
     * 获取资源字符串
     *
     * @param id 资源ID
     * @return 字符串值
     */
    private String getResourceString(int id) {
        // Returns an empty string when the view is null or the resource lookup throws, so callers
        // toast an empty message instead of failing.
        String value = "";
        if (mView == null) {
            return value;
        } else {
            try {
                value = mView.getAty().getResources().getString(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
