package com.netease.ntunisdk.base;

/** Gets SdkBase.loginDone: 0 logged in, 1 backed out, 10 failed. */
public interface OnLoginDoneListener {
    void loginDone(int code);
}
