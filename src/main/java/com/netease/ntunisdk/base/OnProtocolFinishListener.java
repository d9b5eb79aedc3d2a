package com.netease.ntunisdk.base;

/** Gets SdkBase.protocolFinish: 1 accepted, 2 refused, 3 nothing to show. */
public interface OnProtocolFinishListener {
    void onProtocolFinish(int code);
}
