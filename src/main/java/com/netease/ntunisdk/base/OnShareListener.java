package com.netease.ntunisdk.base;

/** Gets the result of SdkBase.ntShare. */
public interface OnShareListener {
    void onShareFinished(boolean success);
}
