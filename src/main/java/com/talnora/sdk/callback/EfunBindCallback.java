package com.talnora.sdk.callback;

/** Result of a phone binding (EfunSDK.efunBind). */
public interface EfunBindCallback {
    void onBindResult(int result, String msg);
}
