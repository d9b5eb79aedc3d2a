package com.sydelin.platform.entrance.impl;

/** Called when the member centre page closes. */
public interface OnEfunPageCloseCallBack {
    void callBack();
}
