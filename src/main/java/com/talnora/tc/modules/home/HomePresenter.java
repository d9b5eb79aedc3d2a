/*
 * Drives the home screen's sign-in options: each entry point gets an identity from a platform
 * helper (Facebook, Google, baha, an app-supplied sign, or the device MAC address), fills a
 * LoginParameters and passes it to thirdPlatLogin. That method sends an asynchronous
 * login-or-register command to the preferred and spare login URLs, parses the JSON reply and
 * copies the user id, timestamp, sign, code, message and status back into the same LoginParameters
 * before handing it to the view. Mac logins go through macLoginSelectAction, which branches on the
 * server status. The only state is the view, and callbacks check the activity is still alive
 * before using it.
 */
package com.talnora.tc.modules.home;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.tc.R;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.ThirdPlateLoginResponse;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.FBUtil;
import com.talnora.tc.util.GoogleUtil;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;
import com.facebook.internal.ImageRequest;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter implements HomeContract.Presenter {

    /**
     * Set once in the constructor; the public entry points return early when it is null, and every
     * callback reaches the activity through it.
     */
    private HomeContract.View mView;

    public HomePresenter(HomeContract.View view) {
        this.mView = view;
    }

    @Override
    public void facebookLogin(final Activity context) {
        // Returns before showing the loading indicator, so a missing view leaves no spinner and
        // starts no request.
        if (mView == null) {
            return;
        }
        mView.showLoading();
        FBUtil.login(context, new FBUtil.Callback() {
            @Override
            public void onSuccess(FBUtil.FacebookUser fbUser) {
                LogUtil.i("fbid " + fbUser.getFbId());
                LogUtil.i("Name " + fbUser.getName());
                LogUtil.i("Gender " + fbUser.getGender());
                LogUtil.i("BusinessId " + fbUser.getBusinessId());

                // The Facebook callback can arrive after the activity has finished, so this stops
                // before saving preferences or starting the server login.
                if (mView.getAty() == null || mView.getAty().isFinishing()) {
                    LogUtil.e("上下文已被销毁");
                    return;
                }

                // Passes the Facebook id and business id to SPUtil before the login request is
                // sent, so they are stored even if the server later rejects the login.
                SPUtil.save(mView.getAty(), fbUser.getFbId(), fbUser.getBusinessId());

                DataHelper.saveFacebookAccountName(mView.getAty(), fbUser.getName());
                LoginParameters loginParameters = new LoginParameters();
                // The icon is the Facebook SDK's profile picture URI for this id at 96 by 96
                // pixels.
                loginParameters.setUserIconUrl(String.valueOf(ImageRequest.getProfilePictureUri(fbUser.getFbId(), 96, 96)));
                loginParameters.setFbId(fbUser.getFbId());
                // The Facebook id is used both as fbId and as the third-plate id; the business id
                // travels separately as the third argument of thirdPlatLogin.
                loginParameters.setThirdPlateId(fbUser.getFbId());
                loginParameters.setLoginType("fb");
                thirdPlatLogin(loginParameters, fbUser.getFbId(), fbUser.getBusinessId());
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e(msg);
                // Hiding the loading indicator on failure matters because thirdPlatLogin, which
                // would otherwise hide it, is never reached.
                mView.hideLoading();
                mView.toast(msg);
            }
        });
    }

    @Override
    public void googleLogin() {
        if (mView == null) {
            return;
        }
        mView.showLoading();
        GoogleUtil.login(new GoogleUtil.Callback() {
            @Override
            public void onSuccess(GoogleUtil.GoogleUser user) {
                LogUtil.i("googleId " + user.getGoogleId());
                LogUtil.i("Name " + user.getName());
                LogUtil.i("email " + user.getEmail());
                LogUtil.i("photo " + user.getPhotoUrl());

                if (mView.getAty() == null || mView.getAty().isFinishing()) {
                    LogUtil.e("上下文已被销毁");
                    return;
                }

                DataHelper.saveGoogleAccountName(mView.getAty(), user.getName());
                LoginParameters loginParameters = new LoginParameters();
                // A null or empty photo URL falls back to the Google icon from resources.
                if (TextUtils.isEmpty(user.getPhotoUrl())) {
                    loginParameters.setUserIconUrl(mView.getAty().getString(R.string.e_twui4_google_icon));
                } else {
                    loginParameters.setUserIconUrl(user.getPhotoUrl());
                }
                loginParameters.setLoginType("google");
                loginParameters.setThirdPlateId(user.getGoogleId());

                // Google has no business id, so an empty string is sent in its place.
                thirdPlatLogin(loginParameters, user.getGoogleId(), "");
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e(msg);
                mView.hideLoading();
                mView.toast(msg);
            }
        });
    }

    @Override
    public void bahaLogin() {
        if (mView == null) {
            return;
        }
        mView.showLoading();
        // The baha helper receives the activity from the view rather than an argument.
        BahaUtil.login(mView.getAty(), new BahaUtil.Callback() {
            @Override
            public void onSuccess(String bahaId) {
                LogUtil.i("bahaId : " + bahaId);

                if (mView.getAty() == null || mView.getAty().isFinishing()) {
                    LogUtil.e("上下文已被销毁");
                    return;
                }

                LoginParameters loginParameters = new LoginParameters();
                loginParameters.setLoginType("baha");
                loginParameters.setThirdPlateId(bahaId);
                loginParameters.setUserIconUrl(mView.getAty().getString(R.string.e_twui4_baha_icon));

                thirdPlatLogin(loginParameters, bahaId, "");
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e(msg);
                mView.toast(msg);
                mView.hideLoading();
            }
        });
    }

    @Override
    public void eappLogin(String userUid, final String userSign, String userName, String loginType) {
        if (mView == null) {
            return;
        }
        // Account name and login type are stored before any request, whatever the outcome.
        DataHelper.saveEappAccountName(mView.getAty(), userName);
        DataHelper.saveEappLoginType(mView.getAty(), loginType);
        mView.showLoading();
        final LoginParameters loginParameters = new LoginParameters();
        loginParameters.setLoginType("eapp");
        loginParameters.setThirdPlateId(userSign);
        // Default icon, replaced only when the picture lookup below returns a non-empty icon.
        loginParameters.setUserIconUrl(mView.getAty().getResources().getString(R.string.e_twui4_default_icon));

        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        // Milliseconds since the epoch as a decimal string; it is also sent as a parameter so the
        // server can rebuild the signature.
        String timestamp = System.currentTimeMillis() + "";
        String signKey = EfunResConfiguration.getAppKey(mView.getAty());

        // The signature is the MD5 of app key, timestamp, user uid and game code joined in that
        // order with no separators; for key "k", timestamp "1700000000000", uid "42" and game code
        // "g" the input is "k170000000000042g", so changing the order breaks verification.
        String signForUserInfo = EfunStringUtil.toMd5(new StringBuilder()
                .append(signKey)
                .append(timestamp)
                .append(userUid)
                .append(gameCode)
                .toString(), false);

        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userUid));
        params.put("signature", signForUserInfo);
        params.put("timestamp", timestamp);
        params.put("gameCode", gameCode);
        // Only the small icon field is requested; the reply is used solely to pick the user's
        // picture.
        params.put("fields", "icon");
        params.put("iconSize", "small");
        RequestBeen request = new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadUserExpandMsg.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.logJson("getUserPicture", result);
                        UserPictureResponse userPictureResponse = GsonUtil.getGson().fromJson(result, UserPictureResponse.class);
                        // A null parse or an empty icon keeps the default icon set above.
                        if (userPictureResponse != null && !TextUtils.isEmpty(userPictureResponse.getIcon())) {
                            loginParameters.setUserIconUrl(userPictureResponse.getIcon());
                        }
                        // Login continues with userSign, not userUid, as the third-plate id; the
                        // uid is only used to fetch the picture.
                        thirdPlatLogin(loginParameters, userSign, "");
                    }

                    @Override
                    public void onError() {
                        // A failed picture lookup still proceeds to login with the default icon,
                        // so the lookup can never block sign-in.
                        thirdPlatLogin(loginParameters, userSign, "");
                    }
                })
                .build();
        HttpRequestClient.newCall(request, mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }

    @Override
    public void macLogin() {
        if (mView == null) {
            return;
        }
        boolean permissionGranted = false;
        //判断是否有权限
        if (ActivityCompat.checkSelfPermission(mView.getAty(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        }

        if (permissionGranted) {
            //如果有权限就直接获取mac
            mView.showLoading();
            // The device MAC address becomes the third-plate id for the server login.
            String macAddress = EfunLocalUtil.getLocalMacAddress(mView.getAty());
            LogUtil.i("macAddress " + macAddress);

            LoginParameters loginParameters = new LoginParameters();
            loginParameters.setLoginType("mac");
            loginParameters.setThirdPlateId(macAddress);
            loginParameters.setUserIconUrl(mView.getAty().getString(R.string.e_twui4_mac_icon));
            thirdPlatLogin(loginParameters, macAddress, "");
        } else {
            // Without the permission nothing is shown to the user and no request is made; the
            // attempt is only logged.
            LogUtil.e("mac login while permission deny!");
        }
    }

    /**
     * 第三方账户和游客登录调用
     */
    private void thirdPlatLogin(final LoginParameters params, final String thirdPlateId, final String bussessIds) {
        // The login type is saved before sending, so the stored type reflects the latest attempt
        // even if it fails.
        DataHelper.saveThirdLoginType(mView.getAty(), params.getLoginType());
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        // The command runs on the global context held in EfunResConfiguration.mContext, not the
        // activity, with "android" as the platform and bussessIds as the business ids.
        EfunThirdPlatLoginOrRegCmd2 thirdLoginCmd = new EfunThirdPlatLoginOrRegCmd2(
                EfunResConfiguration.mContext, thirdPlateId, advertisersName, partnerName,
                "android", params.getLoginType(), bussessIds);
        // Same preferred and spare URLs as the picture lookup in eappLogin.
        thirdLoginCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
        thirdLoginCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
        thirdLoginCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                String json = efunCommand.getResponse();
                LogUtil.logJson("thirdPlatLogin", json);
                // If the activity finished while the command ran, the reply is dropped without
                // hiding loading or notifying the view.
                if (mView.getAty() == null || mView.getAty().isFinishing()) {
                    LogUtil.e("上下文已被销毁");
                    return;
                }
                mView.hideLoading();
                // A null parse or empty code is treated as a timeout in the else branch below.
                ThirdPlateLoginResponse response = GsonUtil.getGson().fromJson(json, ThirdPlateLoginResponse.class);
                if (response != null && !TextUtils.isEmpty(response.getCode())) {
                    // Both a plain success code and an already-exists code count as a successful
                    // login.
                    boolean isSuccess = Constants.Result.RETURN_SUCCESS.equals(response.getCode()) || Constants.Result.ALREADY_EXIST.equals(response.getCode());
                    String message = response.getMessage();
                    // Server fields are written into the same params object later passed to
                    // loginSucceed, so the view receives the server's user id, sign and status
                    // alongside the login type and icon.
                    params.setUserId(response.getUserid());
                    if (!TextUtils.isEmpty(response.getTimestamp())) {
                        try {
                            // A non-numeric timestamp is logged and the timestamp is left
                            // unchanged instead of failing the login.
                            params.setTimestamp(Long.valueOf(response.getTimestamp()));
                        } catch (NumberFormatException e) {
                            LogUtil.e("NumberFormatException in thirdPlatLogin");
                            e.printStackTrace();
                        }
                    }
                    params.setSign(response.getSign());
                    params.setCode(response.getCode());
                    params.setMessage(response.getMessage());
                    params.setStatus(response.getStatus());

                    //mac登入的情况
                    if ("mac".equals(params.getLoginType())) {
                        // Mac login also accepts the already-bound code and lets the status
                        // decide; the return keeps mac replies out of the general branch below.
                        if (isSuccess || Constants.Result.ALREADY_BIND.equals(response.getCode())) {
                            //成功或1010时，按status区分处理
                            macLoginSelectAction(params);
                        } else {
                            LogUtil.e("thirdPlatLogin : " + message);
                            mView.toast(message);
                        }
                        return;
                    }

                    if (isSuccess) {
                        mView.loginSucceed(params);
                    } else {
                        LogUtil.e("thirdPlatLogin : " + message);
                        mView.toast(message);
                    }
                } else {
                    // No parsable reply or no code shows the timeout string, which is empty if the
                    // resource cannot be read.
                    mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, thirdLoginCmd);
    }

    /**
     * 免注册登入返回的状态码，需要区分处理
     */
    private void macLoginSelectAction(final LoginParameters params) {
        //status 0,账号已绑定，提示使用绑定的账号登入
        //status 1,达到一定次数的提醒，选择框
        //status 2,达到登入次数，必须绑定
        //status -1,直接登入
        int status = params.getStatus();
        // Only status -1 completes the login; 0 shows the server message, 1 opens the notice
        // dialog with the full params, 2 opens the warning dialog with the message, and any other
        // value is only logged, leaving the user on the home screen.
        switch (status) {
            case 0:
                LogUtil.i("免注册账号已绑定，提示使用绑定的efun账号登入");
                mView.toast(params.getMessage());
                break;
            case 1:
                LogUtil.i("免注册达到提示限制，弹出选择提示");
                mView.macNoticeDialog(params);
                break;
            case 2:
                LogUtil.i("免注册达到登入上限，必须绑定账号");
                mView.macWarnDialog(params.getMessage());
                break;
            case -1:
                LogUtil.i("免注册登入正常,不需要弹出提示");
                mView.loginSucceed(params);
                break;
            default:
                LogUtil.e("免注册登入,出现未知错误，status --> " + status);
                break;
        }
    }

    /**
     * Returns an empty string when there is no view or the resource lookup throws, so callers can
     * toast it without null checks.
     */
    private String getResourceString(int strResId) {
        if (mView == null) {
            return "";
        }
        String retString = "";
        try {
            retString = mView.getAty().getResources().getString(strResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retString;
    }
}
