package com.talnora.tc.network;

/** The answer of a request, delivered on the main thread. */
public interface RequestCallback {

    void onSuccess(String response);

    void onError();
}
