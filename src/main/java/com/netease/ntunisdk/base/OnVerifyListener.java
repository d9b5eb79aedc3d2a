/*
 * Single-method callback that receives SdkBase.verifyDone's three arguments unchanged, on the
 * thread its handler selects.
 */
package com.netease.ntunisdk.base;

/** Gets SdkBase.verifyDone. */
public interface OnVerifyListener {
    void onVerifyDone(boolean done, int requestCode, String result);
}
