package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

/** The answer of a switch request (never null; its code is empty when the server gave nothing). */
public interface OnEfunSwitchCallBack {

    void switchCallBack(SwitchParameters parameters);
}
