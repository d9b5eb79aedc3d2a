package com.netease.ntunisdk.base;

/** Told when the channel SDK's init is over; code 0 means success. */
public interface OnFinishInitListener {
    void finishInit(int code);
}
