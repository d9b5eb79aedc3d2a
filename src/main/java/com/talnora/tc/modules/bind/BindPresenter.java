/*
 * Presenter for an account binding screen: it checks input from the view, builds signed form POST
 * requests through HttpRequestClient, parses each JSON reply with Gson and reports results through
 * BindContract.View callbacks. Binding is a chain of requests. getVerificationCode first asks
 * whether the account already has that contact; the phone path then checks a bind count, and only
 * after that is a code requested. bind later submits the code. login runs an EfunUserLoginCmd
 * asynchronously and then fetches the user's icon before handing LoginParameters to the view. The
 * only shared state is the view reference, which every method uses for its activity, its loading
 * state and its messages.
 */
package com.talnora.tc.modules.bind;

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
import com.talnora.tc.network.been.BindCountResponse;
import com.talnora.tc.network.been.LoginResponse;
import com.talnora.tc.network.been.PhoneAreaResponse;
import com.talnora.tc.network.been.UserAuthMsgResponse;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no request state between calls. Each network step captures the arguments it needs as final
 * locals in its anonymous callback, so the next step of a chain can start from inside the previous
 * reply.
 */
public class BindPresenter implements BindContract.Presenter {
    /**
     * Set once by the constructor and never reassigned here. The null checks below only guard
     * against a null passed at construction.
     */
    private BindContract.View mView;

    public BindPresenter(BindContract.View view) {
        mView = view;
    }

    /**
     * Fetches the area code list from the platform domain alone, with no spare domain. The view is
     * updated only when the reply parses and carries RETURN_SUCCESS. A failure of either kind is
     * silent, and no loading indicator is shown or hidden.
     */
    @Override
    public void checkPhoneArea() {
        Map<String, String> params = new HashMap<>();
        // Platform and type are fixed for every call. Only language varies; it comes from the SDK
        // configuration for the view's activity.
        params.put("platform", "tw");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        params.put("type", "areaCode");

        RequestBeen requestBeen = new RequestBeen
                .Builder()
                .preferredDomain(DomainHelper.getPlatformUrl(mView.getAty()))
                .interfaceAddr("utils_getSelectData.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        LogUtil.logJson("checkPhoneArea", responseBody);
                        // Gson returns null for an empty body, and the null check below covers
                        // that case.
                        PhoneAreaResponse response = GsonUtil.getGson().fromJson(responseBody, PhoneAreaResponse.class);
                        if (response != null) {
                            if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                                mView.setPhoneArea(response);
                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                })
                .build();
        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }

    /**
     * Starts the verification-code chain. An empty account or password is reported before an empty
     * contact. Neither validation failure shows the loading indicator. Once showLoading runs, the
     * later steps hide it in their reply handlers.
     */
    @Override
    public void getVerificationCode(final String account, final String password, final String type, final String contact) {
        // Returns before any lookup, since every later step reads the activity from the view.
        if (mView == null) return;

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mView.toast(getResourceString(R.string.e_twui4_t_account_pass_empty));
            return;
        }

        if (TextUtils.isEmpty(contact)) {
            mView.toast(getResourceString(R.string.e_twui4_t_phone_email_empty));
            return;
        }

        mView.showLoading();

        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        // The current time in milliseconds as a decimal string. The same string goes into both the
        // signature and the timestamp parameter, so it is computed once and reused.
        String timestamp = System.currentTimeMillis() + "";
        // MD5 of appKey, timestamp, account and gameCode joined in that order with no separators.
        // For example, appKey K, timestamp 123, account user1 and game code G give the MD5 of
        // K123user1G.
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty()) + timestamp + account + gameCode, false);
        Map<String, String> params = new HashMap<>();
        params.put("loginName", account);
        params.put("gameCode", gameCode);
        params.put("timestamp", timestamp);
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        params.put("signature", signature);

        RequestBeen requestBeen = new RequestBeen
                .Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_checkUserHasAuthMsg.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        LogUtil.logJson("checkBindState", responseBody);
                        UserAuthMsgResponse response = GsonUtil.getGson().fromJson(responseBody, UserAuthMsgResponse.class);
                        if (response != null) {
                            // A success code only means the lookup worked. The phone or email
                            // field in the reply then tells whether that contact is already bound.
                            if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                                // On the phone path, an empty phone field means nothing is bound
                                // yet, so the chain moves on to checkBindCount with loading still
                                // showing. A non-empty value ends the chain and passes the bound
                                // number to hasBind.
                                if (BindFragment.TYPE_PHONE.equals(type)) {
                                    if (TextUtils.isEmpty(response.getPhone())) {
                                        checkBindCount(account, password, type, contact);
                                    } else {
                                        mView.hideLoading();
                                        mView.hasBind(BindFragment.TYPE_PHONE, response.getPhone());
                                    }
                                } else if (BindFragment.TYPE_EMAIL.equals(type)) {
                                    // The email path skips the bind-count check and requests a
                                    // code directly, with forceCode "1", an empty phone and the
                                    // contact as email.
                                    if (TextUtils.isEmpty(response.getEmail())) {
                                        requestVerificationCode(account, password, "1", "", contact);
                                    } else {
                                        mView.hideLoading();
                                        mView.hasBind(BindFragment.TYPE_EMAIL, response.getEmail());
                                    }
                                }
                            } else {
                                // A non-success code ends the chain with the server's message. A
                                // null parse and a transport error both show the timeout string
                                // instead.
                                mView.hideLoading();
                                LogUtil.e("checkBindState fail : " + response.getMessage());
                                mView.toast(response.getMessage());
                            }
                        } else {
                            mView.hideLoading();
                            mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                        }
                    }

                    @Override
                    public void onError() {
                        mView.hideLoading();
                        mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                    }
                })
                .build();
        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.POST, false).execute();

    }

    /**
     * Second step on the phone path: asks the server for the bind count of the given contact.
     * According to type, only one of phone or email is filled from contact. The other is sent as
     * an empty string, and both still go into the signature.
     */
    private void checkBindCount(final String account, final String password, final String type, final String contact) {
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timestamp = System.currentTimeMillis() + "";
        final String phone = BindFragment.TYPE_PHONE.equals(type) ? contact : "";
        final String email = BindFragment.TYPE_EMAIL.equals(type) ? contact : "";

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("phone", phone);
        params.put("timestamp", timestamp);
        params.put("gameCode", gameCode);
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        // Signature order is appKey, timestamp, phone, email. With appKey K, timestamp 123 and
        // phone 0912, the email part is empty, so the MD5 input is K1230912.
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty()) + timestamp + phone + email, false);
        params.put("signature", signature);

        RequestBeen requestBeen = new RequestBeen
                .Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadBindCount.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        LogUtil.logJson("checkBindCount", responseBody);
                        BindCountResponse response = GsonUtil.getGson().fromJson(responseBody, BindCountResponse.class);
                        if (response != null) {
                            if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                                if (BindFragment.TYPE_PHONE.equals(type)) {
                                    // Counts are compared as strings. Only the exact text "0" lets
                                    // the chain continue. Any other value, including null, stops
                                    // it and toasts the matching per-type message from the reply.
                                    if ("0".equals(response.getPhone())) {
                                        // The phone path passes an empty forceCode, while the
                                        // email paths pass "1".
                                        requestVerificationCode(account, password, "", phone, email);
                                    } else {
                                        mView.hideLoading();
                                        mView.toast(response.getMessage_phone());
                                    }
                                } else if (BindFragment.TYPE_EMAIL.equals(type)) {
                                    if ("0".equals(response.getEmail())) {
                                        requestVerificationCode(account, password, "1", phone, email);
                                    } else {
                                        mView.hideLoading();
                                        mView.toast(response.getMessage_email());
                                    }
                                }
                            } else {
                                LogUtil.e("assist_loadBindCount.shtml " + response.getMessage());
                                mView.hideLoading();
                                mView.toast(response.getMessage());
                            }
                        } else {
                            // Here a null parse and a transport error only hide loading and show
                            // no message, unlike getVerificationCode, which shows the timeout
                            // string.
                            LogUtil.e("response is null while request assist_loadBindCount.shtml");
                            mView.hideLoading();
                        }

                    }

                    @Override
                    public void onError() {
                        mView.hideLoading();
                    }
                })
                .build();

        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }

    /**
     * Final step of the chain. It is reached from getVerificationCode for email or from
     * checkBindCount for phone. Unlike the earlier steps it sends no timestamp or signature, and
     * it includes the account password as loginPwd.
     */
    private void requestVerificationCode(String account, String password, String forceCode, String phone, String email) {
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", gameCode);
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        params.put("loginName", account);
        params.put("loginPwd", password);
        params.put("phone", phone);
        params.put("email", email);
        params.put("forceCode", forceCode);
        RequestBeen requestBeen = new RequestBeen
                .Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadCodeWithAccount.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        // Loading is hidden before parsing, so the indicator ends whatever the
                        // reply contains.
                        mView.hideLoading();
                        LogUtil.logJson("VerificationCode", responseBody);
                        BaseResponse response = GsonUtil.getGson().fromJson(responseBody, BaseResponse.class);
                        if (response != null) {
                            if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                                mView.getVerificationCodeSucceed();
                            }
                            // The server message is toasted on success as well as on failure. On
                            // success this comes right after getVerificationCodeSucceed.
                            mView.toast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError() {
                        mView.hideLoading();
                    }
                })
                .build();
        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }

    /**
     * Submits the code the user received. Only account and code are checked; email and phone are
     * sent as given, and no signature is attached. A success code passes the server message to
     * bindSucceed, and any other code toasts it.
     */
    @Override
    public void bind(String account, String verificationCode, String email, String phone) {
        if (mView == null) return;

        if (TextUtils.isEmpty(account)) {
            mView.toast(getResourceString(R.string.e_twui4_t_account_pass_empty));
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            mView.toast(getResourceString(R.string.e_twui4_t_verify_empty));
            return;
        }

        mView.showLoading();

        // The timestamp is sent on its own here; nothing in this request is signed with it.
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", EfunResConfiguration.getGameCode(mView.getAty()));
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("code", verificationCode);
        params.put("loginName", account);
        params.put("email", email);
        params.put("phone", phone);

        RequestBeen requestBeen = new RequestBeen
                .Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_bind.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        mView.hideLoading();
                        LogUtil.logJson("assist_bind", responseBody);
                        BaseResponse response = GsonUtil.getGson().fromJson(responseBody, BaseResponse.class);
                        if (response != null) {
                            if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                                mView.bindSucceed(response.getMessage());
                            } else {
                                LogUtil.e("assist_bind fail : " + response.getMessage());
                                mView.toast(response.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onError() {
                        // A transport error shows the timeout string, while a null parse on
                        // success only hides loading.
                        mView.hideLoading();
                        mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                    }
                })
                .build();
        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }

    /**
     * Reads the advertiser and partner names before validating input. It then runs the SDK login
     * command asynchronously against the preferred and spare login domains.
     */
    @Override
    public void login(final String account, final String password) {
        if (mView == null) return;

        final String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mView.toast(getResourceString(R.string.e_twui4_t_account_pass_empty));
            return;
        }

        mView.showLoading();
        EfunUserLoginCmd loginCmd = new EfunUserLoginCmd(mView.getAty(),
                account, password, advertisersName, partnerName);
        loginCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
        loginCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
        loginCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                LogUtil.logJson("login", efunCommand.getResponse());
                // If the activity is gone or finishing, the callback returns without touching the
                // view, so loading is neither hidden nor reported.
                if (mView.getAty() == null || mView.getAty().isFinishing()) {
                    LogUtil.e("上下文已被销毁");
                    return;
                }
                LoginResponse response = GsonUtil.getGson().fromJson(efunCommand.getResponse(), LoginResponse.class);
                if (response != null) {
                    if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                        // The reply is copied into LoginParameters with login type "efun" and the
                        // default icon string as a fallback icon. The credentials are saved, and
                        // loading stays visible until getUserPicture finishes.
                        final LoginParameters loginParameters = new LoginParameters();
                        loginParameters.setCode(response.getCode());
                        loginParameters.setUserId(response.getUserid());
                        loginParameters.setMessage(response.getMessage());
                        loginParameters.setSign(response.getSign());
                        loginParameters.setTimestamp(Long.parseLong(response.getTimestamp()));
                        loginParameters.setLoginType("efun");
                        loginParameters.setUserIconUrl(getResourceString(R.string.e_twui4_default_icon));

                        DataHelper.saveAccountInfo(mView.getAty(), account, password);
                        getUserPicture(loginParameters);
                    } else {
                        // A non-success code hides loading and toasts the server message. A null
                        // parse only hides loading.
                        mView.hideLoading();
                        LogUtil.e("login fail : " + response.getMessage());
                        mView.toast(response.getMessage());
                    }
                } else {
                    mView.hideLoading();
                    LogUtil.e("login fail without message!");
                }
            }
        });
        // The command runs with the SDK's stored context rather than the view's activity.
        EfunCommandExecute.getInstance().asynExecute(
                EfunResConfiguration.mContext,
                loginCmd);
    }

    /**
     * Asks for the small icon of the logged-in user and then completes the login. A non-empty icon
     * URL replaces the default. An empty icon, a null parse or a transport error keep the default.
     * Each callback hides loading and calls loginSucceed with the same LoginParameters object.
     */
    private void getUserPicture(final LoginParameters loginParameters) {
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timeStamp = System.currentTimeMillis() + "";
        // MD5 of appKey, timestamp, user id and game code in that order. The user id is joined by
        // its string form, the same form String.valueOf gives for the userId parameter.
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty())
                + timeStamp + loginParameters.getUserId() + gameCode, false);
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(loginParameters.getUserId()));
        params.put("signature", signature);
        params.put("timestamp", timeStamp);
        params.put("gameCode", gameCode);
        // Only the icon field is requested, in small size, so the reply is read for getIcon alone.
        params.put("fields", "icon");
        params.put("iconSize", "small");
        RequestBeen requestBeen = new RequestBeen
                .Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadUserExpandMsg.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        LogUtil.logJson("getUserPicture", responseBody);
                        UserPictureResponse response = GsonUtil.getGson().fromJson(responseBody, UserPictureResponse.class);
                        if (response != null) {
                            if (!TextUtils.isEmpty(response.getIcon())) {
                                loginParameters.setUserIconUrl(response.getIcon());
                            }
                        }
                        mView.hideLoading();
                        mView.loginSucceed(loginParameters);
                    }

                    @Override
                    public void onError() {
                        mView.hideLoading();
                        mView.loginSucceed(loginParameters);
                    }
                })
                .build();
        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }


    /**
     * Looks up a string resource through the view's activity. It returns an empty string when the
     * view is null or the lookup throws, for example when getAty returns null. Callers can
     * therefore pass the result straight to toast.
     */
    private String getResourceString(int stringId) {
        String str = "";
        if (mView == null) return str;
        try {
            str = mView.getAty().getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
