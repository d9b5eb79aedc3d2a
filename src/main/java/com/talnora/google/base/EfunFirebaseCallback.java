package com.talnora.google.base;

/**
 * Result of a push server request or of a push switch change.
 */
public interface EfunFirebaseCallback {

    /**
     * @param success  true when the server answered code 1000
     * @param response the server's answer, null when the request failed
     */
    void onResult(boolean success, String response);
}
