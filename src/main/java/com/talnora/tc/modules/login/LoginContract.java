/*
 * Defines the login contract: a presenter that receives an account and a password, and a view that
 * gets the LoginParameters of a successful login.
 */
package com.talnora.tc.modules.login;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.modules.base.BaseView;

public interface LoginContract {

    interface Presenter extends BasePresenter {

        /**
         * 登录
         */
        void login(String account, String password);
    }

    interface View extends BaseView {

        void loginSucceed(LoginParameters parameters);
    }
}
