/*
 * Pairs the registration view, which receives a successful login result, with the presenter that
 * starts registration from an account and password.
 */
package com.talnora.tc.modules.register;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.modules.base.BaseView;

public interface RegisterContract {


    interface View extends BaseView{

        void registerSucceed(LoginParameters result);
    }

    interface Presenter extends BasePresenter{

        void register(String account, String password);
    }

}
