/*
 * Lazily created singleton Handler bound to the main looper, so work posted through it runs on the
 * main thread whichever thread posts it.
 */
package com.netease.unisdk.dctool;

import android.os.Handler;
import android.os.Looper;

public class unisdkdetectmainhandler extends Handler {
    private static volatile unisdkdetectmainhandler instance = null;
    public static unisdkdetectmainhandler getInstance(){
        // Uses double-checked locking, and the volatile field makes the finished instance visible
        // to other threads.
        if (instance == null) {
            synchronized (unisdkdetectmainhandler.class) {
                if (instance == null) {
                    instance = new unisdkdetectmainhandler();
                }
            }
        }
        return instance;
    }
    private unisdkdetectmainhandler(){
        super(Looper.getMainLooper());
    }
}
