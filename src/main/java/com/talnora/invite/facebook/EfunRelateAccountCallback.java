package com.talnora.invite.facebook;

/**
 * Result of binding the Facebook account to the game user (EfunFacebookSDKApi.relateAccount).
 */
public interface EfunRelateAccountCallback {
    void onSuccess(String resultKey, String fbid);

    void onError(String key, String message);

    void onCancel();
}
