/*
 * Validates an account and password, signs the user in to the chosen third-party platform to get
 * their id, then sends a bind request linking that id to the account. bind is the entry point:
 * after local checks it shows loading and dispatches on type to a platform helper, whose success
 * callback calls bindThirdIdWithEfunAccount. That method's asynchronous callback hides loading,
 * drops the reply if the activity is gone, and otherwise turns a successful reply into
 * LoginParameters for the view. The view is the only shared state, used for toasts, loading and
 * the activity context.
 */
package com.talnora.tc.modules.third;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.tc.R;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.FBUtil;
import com.talnora.tc.util.GoogleUtil;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;

public class ThirdBindPresenter implements ThirdBindContract.Presenter {

    /**
     * View given at construction; bind returns early when it is null, and getResourceString then
     * yields an empty string.
     */
    private ThirdBindContract.View mView;

    public ThirdBindPresenter(ThirdBindContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void bind(Activity aty, String type, String account, String password) {
        // With no view there is nowhere to report, so the call does nothing.
        if (mView == null) return;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mView.toast(getResourceString(R.string.e_twui4_t_account_pass_empty));
        } else if (account.matches("^[a-zA-Z]\\w{5,17}$")) {
            if (account.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {
                // Reserved efun/yh prefix, matched after lowercasing; this message and the two
                // format messages below are hard-coded rather than taken from resources.
                mView.toast("帳號不能以efun,yh開頭，如不符合條件,請重新輸入");
            } else if (password.length() >= 6 && password.length() <= 18) {
                // Loading is shown before the platform login; each onFail hides it again, and the
                // bind callback hides it after the reply.
                mView.showLoading();
                switch (type) {
                    case "baha":
                        // Each platform helper yields the user's id on that platform, which is
                        // then bound under the same type key.
                        BahaUtil.login(aty, new BahaUtil.Callback() {
                            @Override
                            public void onSuccess(String bahaId) {
                                bindThirdIdWithEfunAccount(bahaId, "baha", account, password);
                            }

                            @Override
                            public void onFail(String msg) {
                                LogUtil.e(msg);
                                mView.hideLoading();
                                mView.toast(msg);
                            }
                        });
                        break;
                    case "fb":
                        FBUtil.bind(aty, new FBUtil.Callback() {
                            @Override
                            public void onSuccess(FBUtil.FacebookUser facebookUser) {
                                bindThirdIdWithEfunAccount(facebookUser.getFbId(), "fb", account, password);
                            }

                            @Override
                            public void onFail(String msg) {
                                LogUtil.e(msg);
                                mView.hideLoading();
                                mView.toast(msg);
                            }
                        });
                        break;
                    case "google":
                        // Unlike the other helpers, the Google login is not given the activity.
                        GoogleUtil.login(new GoogleUtil.Callback() {
                            @Override
                            public void onSuccess(GoogleUtil.GoogleUser googleUser) {
                                bindThirdIdWithEfunAccount(googleUser.getGoogleId(), "google", account, password);
                            }

                            @Override
                            public void onFail(String msg) {
                                LogUtil.e(msg);
                                mView.hideLoading();
                                mView.toast(msg);
                            }
                        });
                        break;
                    case "mac":
                        // Device binding uses the MAC address and goes ahead only if
                        // READ_EXTERNAL_STORAGE is already granted; this path does not request it.
                        boolean permission = PackageManager.PERMISSION_GRANTED == ActivityCompat
                                .checkSelfPermission(mView.getAty(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permission) {
                            mView.showLoading();
                            // The address is read through the view's activity and used as the
                            // third-party id.
                            String macAddress = EfunLocalUtil.getLocalMacAddress(mView.getAty());
                            LogUtil.i("macAddress " + macAddress);
                            bindThirdIdWithEfunAccount(macAddress, "mac", account, password);
                        } else {
                            LogUtil.e("mac login while permission deny!");
                            mView.hideLoading();
                            mView.toast(getResourceString(R.string.e_twui4_pd_deny_content_bind));
                        }
                        break;
                    // An unknown type is only logged and no request is sent.
                    default:
                        LogUtil.e("ThirdBindPresenter bind type is not expected !");
                        break;
                }
            } else {
                mView.toast("密碼格式為6-18字符，區分大小寫");
            }
        } else {
            mView.toast("帳號格式為6-18字符，需以字母開頭");
        }
    }

    /**
     * Builds the same bind command as the dialog, using the view's activity for the stored names
     * and URLs, and runs it asynchronously.
     */
    private void bindThirdIdWithEfunAccount(String thirdPlateId, final String thirdPlate, final String account, final String password) {
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        EfunBindCmd bindCmd = new EfunBindCmd(mView.getAty(), thirdPlateId,
                account, password, "", thirdPlate, "android",
                advertisersName, partnerName);
        bindCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
        bindCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
        bindCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                // Loading is hidden first, so it clears even when the reply is dropped below.
                mView.hideLoading();
                LogUtil.logJson(command.getResponse());
                // A missing or finishing activity means the reply is only logged, so no toast or
                // callback reaches a closed screen.
                if (mView.getAty() == null || mView.getAty().isFinishing())
                    LogUtil.e("上下文已被销毁");
                else {
                    ThirdBindResponse response = GsonUtil.getGson().fromJson(command.getResponse(), ThirdBindResponse.class);
                    // A reply that parses to null or has an empty code is reported as a timeout.
                    if (response == null || TextUtils.isEmpty(response.getCode())) {
                        mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                    } else {
                        if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                            //登录信息实体
                            LoginParameters parameters = new LoginParameters();
                            // The result is presented as an efun login, whatever platform was
                            // bound.
                            parameters.setLoginType("efun");
                            parameters.setUserId(response.getUserid());
                            try {
                                // A timestamp that is not a number is caught and logged, and the
                                // parameters keep no timestamp from the reply.
                                parameters.setTimestamp(Long.valueOf(response.getTimestamp()));
                            } catch (NumberFormatException e) {
                                LogUtil.e("NumberFormatException in bindThirdIdWithEfunAccount");
                                e.printStackTrace();
                            }
                            parameters.setSign(response.getSign());
                            parameters.setCode(response.getCode());
                            parameters.setMessage(response.getMessage());
                            // The avatar is a default icon from resources, not one from the reply.
                            parameters.setUserIconUrl(getResourceString(R.string.e_twui4_default_icon));

                            // Unlike the dialog, this path saves the account without clearing
                            // auto-login info first.
                            DataHelper.saveAccountInfo(mView.getAty(), account, password);
                            // Tracking uses the user id and sign as copied into the parameters;
                            // types other than these four log nothing.
                            switch (thirdPlate) {
                                case "fb":
                                    TrackUtil.eventLog(mView.getAty(), "fbBind", String.valueOf(parameters.getUserId()), parameters.getSign());
                                    break;
                                case "google":
                                    TrackUtil.eventLog(mView.getAty(), "gooBind", String.valueOf(parameters.getUserId()), parameters.getSign());
                                    break;
                                case "baha":
                                    TrackUtil.eventLog(mView.getAty(), "bahaBind", String.valueOf(parameters.getUserId()), parameters.getSign());
                                    break;
                                case "mac":
                                    TrackUtil.eventLog(mView.getAty(), "deviceBind", String.valueOf(parameters.getUserId()), parameters.getSign());
                                    break;
                            }
                            // The view receives the parameters as the last step of a successful
                            // bind.
                            mView.bindSucceed(parameters);
                        } else if (TextUtils.isEmpty(response.getMessage())) {
                            LogUtil.e("bindThirdIdWithEfunAccount fail without message!");
                        } else {
                            LogUtil.e("bindThirdIdWithEfunAccount fail : " + response.getMessage());
                            mView.toast(response.getMessage());
                        }
                    }
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, bindCmd);
    }

    /**
     * Resolves a string through the view's activity; returns an empty string when the view is null
     * or the lookup throws, for example when getAty returns null.
     */
    private String getResourceString(int id) {
        if (mView == null)
            return "";
        try {
            return mView.getAty().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
