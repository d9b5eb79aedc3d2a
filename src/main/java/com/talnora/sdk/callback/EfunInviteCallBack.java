package com.talnora.sdk.callback;

import android.os.Bundle;

/** Result of an invite, friend or authorise call: TYPE_STATE and the call's data. */
public interface EfunInviteCallBack {
    void onResult(Bundle bundle);
}
