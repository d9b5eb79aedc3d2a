package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/** End of the login process: the result, or a code for cancel/failure. */
public interface OnEfunLoginListener {

    void onFinishLoginProcess(LoginParameters params);
}
