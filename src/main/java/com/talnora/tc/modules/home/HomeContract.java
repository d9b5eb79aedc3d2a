/*
 * Defines the view and presenter pair for the home login screen. The presenter starts each kind of
 * login, and the view receives either a finished login or a message to show in a dialog.
 */
package com.talnora.tc.modules.home;

import android.app.Activity;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.modules.base.BaseView;

public interface HomeContract {

    interface View extends BaseView {

        void loginSucceed(LoginParameters loginParameters);

        void macNoticeDialog(LoginParameters loginParameters);

        void macWarnDialog(String message);

    }

    interface Presenter extends BasePresenter {

        void bahaLogin();

        void googleLogin();

        void facebookLogin(Activity activity);

        void macLogin();

        /**
         * Takes the user id, sign, name and login type that the external authorization app
         * returns.
         */
        void eappLogin(String userUid, String userSign, String userName, String loginType);
    }
}
