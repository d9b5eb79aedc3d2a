/*
 * Receives the outcome of a share: one method for success, one for failure, each given a result
 * Bundle.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

/** Result of EfunSDK.efunShare. */
public interface EfunShareCallback {
    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
