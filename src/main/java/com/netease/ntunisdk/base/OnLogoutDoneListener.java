/*
 * Single-method callback; SdkBase.logoutDone passes the channel's code through unchanged.
 */
package com.netease.ntunisdk.base;

/** Gets SdkBase.logoutDone. */
public interface OnLogoutDoneListener {
    void logoutDone(int code);
}
