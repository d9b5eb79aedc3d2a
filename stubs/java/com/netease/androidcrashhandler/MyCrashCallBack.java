// Stand-in for NetEase's crash handler library (com.netease.androidcrashhandler): the hook run on a crash.
package com.netease.androidcrashhandler;

/** Runs when a crash is caught, before the report is posted; it may add to the default entity. */
public interface MyCrashCallBack {
    void crashCallBack();
}
