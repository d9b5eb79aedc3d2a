/*
 * Defines the two sides of the phone/email binding screen: the presenter takes the user's actions,
 * and the view receives each result back through its callbacks.
 */
package com.talnora.tc.modules.bind;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.modules.base.BaseView;
import com.talnora.tc.network.been.PhoneAreaResponse;

public interface BindContract {
    interface Presenter extends BasePresenter{
        void checkPhoneArea();
        void getVerificationCode(String account, String password, String type, String contact);
        /**
         * Only one of mail and phone carries the contact. The fragment passes an empty string for
         * the other one.
         */
        void bind(String account, String verificationCode, String mail, String phone);
        void login(String account, String password);
    }
    interface View extends BaseView{
        void setPhoneArea(PhoneAreaResponse responce);
        void getVerificationCodeSucceed();
        void bindSucceed(String code);
        void loginSucceed(LoginParameters loginParameters);
        void hasBind(String type, String contact);
    }
}
