/*
 * Connects the auto-login screen and its presenter: the presenter runs the login and reports
 * success, a device-login notice or warning, or failure back through View.
 */
package com.talnora.tc.modules.autologin;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.modules.base.BaseView;

public interface AutoLoginContract {

    interface View extends BaseView {

        void loginSucceed(LoginParameters params);

        void macNoticeDialog(LoginParameters params);

        void macWarnDialog(String message);

        void loginFail();
    }

    interface Presenter extends BasePresenter {

        void login();
    }
}
