package com.netease.ntunisdk.base;

/** Gets SdkBase.protocolFinish: 1 accepted, 2 refused or closed, 3 nothing to show. */
public interface OnProtocolFinishListener {
    void onProtocolFinish(int code);
}
