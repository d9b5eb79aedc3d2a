/*
 * Defines the view and presenter pair for binding a third-party identity to an account; the
 * presenter's bind runs it, and bindSucceed hands back login parameters.
 */
package com.talnora.tc.modules.third;

import android.app.Activity;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.modules.base.BaseView;

public interface ThirdBindContract {

    interface View extends BaseView {

        void bindSucceed( LoginParameters parameters );
    }

    interface Presenter extends BasePresenter {

        void bind( Activity aty, String type, String account, String password );
    }
}
