/*
 * Performs an automatic login from saved credentials and reports the result to a view. login()
 * shows the loading indicator and reads the saved login type. It sends "efun" to account and
 * password login and every other type to third-party login. Each path builds a command with
 * preferred and spare URLs, runs it asynchronously and parses the JSON reply with Gson into
 * LoginParameters. The callback then calls loginSucceed, toast, loginFail or one of the mac
 * dialogs on the view. Callbacks leave the view alone once its Activity is null or finishing. The
 * private paths assume mView is non-null, because only login() checks it.
 */
package com.talnora.tc.modules.autologin;

import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.tc.R;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.network.been.LoginResponse;
import com.talnora.tc.network.been.ThirdPlateLoginResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;

public class AutoLoginPresenter implements AutoLoginContract.Presenter {

    /**
     * The only state here, set once in the constructor and read by both login paths and their
     * callbacks.
     */
    AutoLoginContract.View mView;

    public AutoLoginPresenter(AutoLoginContract.View view) {
        this.mView = view;
    }

    @Override
    public void login() {
        // With no view, nothing happens: no loading indicator is shown and no command is run.
        if (mView != null) {
            mView.showLoading();
            String loginType = DataHelper.getAutoLoginType(mView.getAty());
            // Any value other than "efun", including null when no type was saved, goes to the
            // third-party path as that path's type.
            if ("efun".equals(loginType)) { // efun login
                efunlogin();
            } else { // thirdplat login
                thirdPlatLogin(loginType);
            }
        }
    }

    private void efunlogin() {
        String account = DataHelper.getAccount(mView.getAty());
        String password = DataHelper.getPassword(mView.getAty());
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        // Credentials and channel names come from DataHelper's saved values, not from user input.
        EfunUserLoginCmd loginCmd = new EfunUserLoginCmd(
                mView.getAty(),
                account,
                password,
                advertisersName,
                partnerName);
        // The command gets both a preferred and a spare login URL.
        loginCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
        loginCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
        loginCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                LogUtil.logJson("login", command.getResponse());
                // The reply arrives asynchronously, so the Activity may be gone by then; in that
                // case the result is only logged.
                if (mView.getAty() != null && !mView.getAty().isFinishing()) {
                    // 登录结果解析
                    LoginResponse response = GsonUtil.getGson().fromJson(
                            command.getResponse(), LoginResponse.class);
                    // A null reply (Gson gives null for null or empty JSON) or an empty code is
                    // treated as a timeout and is the only case that calls loginFail.
                    if (response != null && !TextUtils.isEmpty(response.getCode())) {
                        // Only RETURN_SUCCESS counts as success here; other codes hide loading and
                        // toast the server message without calling loginFail.
                        if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                            LoginParameters params = new LoginParameters();
                            params.setCode(response.getCode());
                            params.setUserId(response.getUserid());
                            params.setMessage(response.getMessage());
                            params.setSign(response.getSign());
                            // As on the third-party path, a missing or non-numeric timestamp
                            // is only logged and leaves it unset.
                            try {
                                params.setTimestamp(Long.parseLong(response.getTimestamp()));
                            } catch (NumberFormatException e) {
                                LogUtil.e("NumberFormatException in efunlogin");
                            }
                            params.setLoginType("efun");
                            params.setUserIconUrl(DataHelper.getAutoLoginIcon(mView.getAty()));
                            // Loading is hidden before loginSucceed so the view can move on
                            // without the dialog showing.
                            mView.hideLoading();
                            mView.loginSucceed(params);
                        } else {
                            mView.hideLoading();
                            LogUtil.e("login fail : " + response.getMessage());
                            mView.toast(response.getMessage());
                        }
                    } else {
                        mView.hideLoading();
                        mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                        mView.loginFail();
                    }
                } else {
                    LogUtil.e("上下文已被销毁");
                }
            }
        });
        // Runs on the application context held by EfunResConfiguration, while preferences and URLs
        // are read through the view's Activity.
        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, loginCmd);
    }

    private void thirdPlatLogin(final String type) {
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        String thirdPlateId = DataHelper.getAutoLoginThirdplateid(mView.getAty());
        // Business ids are sent only for "fb" and are read from SPUtil under the third-party id as
        // key; every other type sends an empty string.
        String bussessIds = "";
        if ("fb".equals(type)) {
            bussessIds =  SPUtil.get(mView.getAty(), thirdPlateId);
        }
        EfunThirdPlatLoginOrRegCmd2 thirdLoginCmd = new EfunThirdPlatLoginOrRegCmd2(
                EfunResConfiguration.mContext,
                thirdPlateId,
                advertisersName,
                partnerName,
                "android",
                type,
                bussessIds
        );
        thirdLoginCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getAty()));
        thirdLoginCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getAty()));
        thirdLoginCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                LogUtil.logJson("thirdPlatLogin", efunCommand.getResponse());
                if (mView.getAty() != null && !mView.getAty().isFinishing()) {
                    // Unlike the account path, loading is hidden once here for every outcome,
                    // including errors and the mac dialogs.
                    mView.hideLoading();
                    ThirdPlateLoginResponse response = GsonUtil.getGson().fromJson(
                            efunCommand.getResponse(), ThirdPlateLoginResponse.class);
                    if (response != null && !TextUtils.isEmpty(response.getCode())) {
                        boolean isSuccess = false;
                        // ALREADY_EXIST is also success, so an account the server says already
                        // exists still logs in.
                        if (Constants.Result.RETURN_SUCCESS.equals(response.getCode()) || Constants.Result.ALREADY_EXIST.equals(response.getCode())) {
                            isSuccess = true;
                        }
                        String message = response.getMessage();
                        LoginParameters params = new LoginParameters();
                        params.setLoginType(type);
                        params.setThirdPlateId(thirdPlateId);
                        params.setUserIconUrl(DataHelper.getAutoLoginIcon(mView.getAty()));
                        params.setUserId(response.getUserid());
                        // Only a non-empty timestamp is parsed; otherwise it stays unset.
                        if (!TextUtils.isEmpty(response.getTimestamp())) {
                            try {
                                params.setTimestamp(Long.valueOf(response.getTimestamp()));
                            } catch (NumberFormatException e) {
                                LogUtil.e("NumberFormatException in thirdPlatLogin");
                                e.printStackTrace();
                            }
                        }
                        params.setSign(response.getSign());
                        params.setCode(response.getCode());
                        params.setMessage(response.getMessage());
                        // Status is copied so macLoginSelectAction can branch on it when the type
                        // is "mac".
                        params.setStatus(response.getStatus());

                        /**
                         * mac 自动登录：code 1000/1006/1010 进入免注册处理，
                         * 其余 code 只提示错误信息
                         */
                        if ("mac".equals(type)) {

                            // For mac, ALREADY_BIND also goes to the status switch, so the
                            // server's status, not the code, decides what the user sees.
                            if (isSuccess || Constants.Result.ALREADY_BIND.equals(response.getCode())) {
                                macLoginSelectAction(params);
                            } else {
                                LogUtil.e("thirdPlatLogin : " + message);
                                mView.toast(message);
                            }

                        } else {
                            if (isSuccess ) {
                                mView.loginSucceed(params);
                            } else {
                                LogUtil.e("thirdPlatLogin : " + message);
                                mView.toast(message);
                            }
                        }
                    } else {
                        // A null reply or empty code gets the timeout message plus loginFail, as
                        // on the account path.
                        mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                        mView.loginFail();
                    }
                } else {
                    LogUtil.e("上下文已被销毁");
                }
            }
        });
        // 启动线程
        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, thirdLoginCmd);

    }

    /**
     * Maps the server status to a view action: -1 logs in, 0 shows the message, 1 opens the notice
     * dialog with all parameters, 2 opens the warning dialog with the message. Any other status is
     * only logged, so the user sees nothing.
     */
    private void macLoginSelectAction(LoginParameters params) {
        int status = params.getStatus();
        switch (status) {
            case -1:
                // 免注册登入正常,可进人主页面
                LogUtil.i("免注册登入正常,不需要弹出提示");
                mView.loginSucceed(params);
                break;
            case 0:
                // 免注册账号已绑定，提示使用绑定的efun账号登入
                LogUtil.i("免注册账号已绑定，提示使用绑定的efun账号登入");
                mView.toast(params.getMessage());
                break;
            case 1:
                // 免注册达到提示限制，弹出选择提示
                LogUtil.i("免注册达到提示限制，弹出选择提示");
                mView.macNoticeDialog(params);
                break;
            case 2:
                // 免注册达到登入上限，必须绑定账号
                LogUtil.i("免注册达到登入上限，必须绑定账号");
                mView.macWarnDialog(params.getMessage());
                break;
            default:
                LogUtil.e("免注册登入,出现未知错误，status --> " + status);
                break;
        }
    }

    /**
     * Returns an empty string when there is no view or when the lookup throws, for example if
     * getAty() returns null.
     */
    private String getResourceString(int id) {
        if (mView == null) return "";
        String resource;

        try {
            resource = mView.getAty().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
            resource = "";
        }
        return resource;
    }

}
