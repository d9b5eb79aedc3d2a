/*
 * Pairs the view and presenter used by both password-retrieval fragments. The presenter checks
 * binding, sends a verification code and changes the password, and the view has a matching
 * callback for each of these results.
 */
package com.talnora.tc.modules.retrievepass;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.modules.base.BaseView;
import com.talnora.tc.network.been.UserAuthMsgResponse;

public interface RetrieveContract {

    interface View extends BaseView {

        void toastVerificationCode();

        void changeSucceed(LoginParameters loginParameters);

        void handleBindState(UserAuthMsgResponse response);
    }

    interface Presenter extends BasePresenter {

        /**
         * Callers pass as type RetrieveFragment.BUNDLE_VALUE_PHONE or BUNDLE_VALUE_EMAIL, read
         * from the fragment arguments.
         */
        void getVerificationCode(String account, String type);

        void changePassword(String account, String password, String passwordAgain, String type, String verificationCode);

        void checkBindState(String account);

    }
}
