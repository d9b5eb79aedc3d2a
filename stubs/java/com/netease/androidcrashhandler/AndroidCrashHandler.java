// Stand-in for NetEase's crash handler library (com.netease.androidcrashhandler): Java crash capture.
package com.netease.androidcrashhandler;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

/**
 * Catches uncaught Java exceptions: runs the callback, posts the default entity with the crash's
 * params (crash_id, error_type JAVA, java_stack), then hands on to the handler that was there.
 */
public class AndroidCrashHandler {
    private static final AndroidCrashHandler INSTANCE = new AndroidCrashHandler();
    private final MyNetworkUtils networkUtils = new MyNetworkUtils();
    private MyCrashCallBack callBack;
    private String crashIdentity = "";
    private boolean started;

    public static AndroidCrashHandler getInstance() {
        return INSTANCE;
    }

    public MyNetworkUtils getNetworkUtils() {
        return networkUtils;
    }

    public void setCallBack(MyCrashCallBack callBack) {
        this.callBack = callBack;
    }

    /** The id of the crash being reported; "" before any crash. */
    public String getCrashIdentity() {
        return crashIdentity;
    }

    public void setEngineVersion(String version) {
        networkUtils.getDefaultPostEntity().setParam("engine_version", version);
    }

    public void setResVersion(String version) {
        networkUtils.getDefaultPostEntity().setParam("res_version", version);
    }

    public synchronized void startCrashHandle(Context context) {
        if (started) {
            return;
        }
        started = true;
        MyPostEntity entity = networkUtils.getDefaultPostEntity();
        entity.setParam("package", context.getPackageName());
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            report(thread, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    /** Reports one crash and waits for the upload; returns the HTTP status or -1. */
    int report(Thread thread, Throwable error) {
        crashIdentity = UUID.randomUUID().toString();
        try {
            if (callBack != null) {
                callBack.crashCallBack();
            }
        } catch (Throwable t) {
            Log.w("CrashHandler", "crash callback failed: " + t);
        }
        MyPostEntity entity = new MyPostEntity(networkUtils.getDefaultPostEntity());
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        entity.setParam("crash_id", crashIdentity);
        entity.setParam("error_type", "JAVA");
        entity.setParam("thread", thread.getName());
        entity.setParam("java_stack", trace.toString());
        return networkUtils.send(entity);
    }
}
