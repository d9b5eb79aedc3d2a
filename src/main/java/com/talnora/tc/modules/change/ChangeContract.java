/*
 * Declares the two sides of the password-change flow: a view that can report success with login
 * parameters, and a presenter that takes the four form inputs.
 */
package com.talnora.tc.modules.change;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.modules.base.BaseView;

public interface ChangeContract {
    interface View extends BaseView {
        void changeSucceed(LoginParameters loginParameters);
    }

    interface Presenter extends BasePresenter {
        void change(String account, String oldPass, String newPass, String newPass2);
    }
}
