package com.sydelin.platform.http.task;

/** Called on the main thread when a request has finished. */
public interface CommendCallBack {
    void cmdCallBack(Commend commend);
}
