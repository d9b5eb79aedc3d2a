package com.talnora.platform.login.comm.callback;

/** Called after the user logged out. */
public interface EfunLogoutListener {

    void afterLogout();
}
