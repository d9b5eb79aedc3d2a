package com.talnora.sdk.callback;

/** What happened in the member centre; type 2 means the user logged out there. */
public interface EfunMemberCenterCallback {
    void onProcessFinished(int type, Object object);
}
