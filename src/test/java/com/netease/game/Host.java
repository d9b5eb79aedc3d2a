package com.netease.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Starts the host as a fresh process would, and reads the engine's lines. */
final class Host {
    private Host() {
    }

    /** The start; MessiahNativeActivity's per-process caches are cleared first, as a new process has them. */
    static MessiahNativeActivity start() throws Exception {
        set("appFileDirectoryGuard", false);
        set("appFileDirectory", "");
        set("deviceInfoGuard", false);
        set("alertdialog", null);
        MessiahNativeActivity a = Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
        EngineLines.take();
        return a;
    }

    /** Runs what was posted to the UI thread, then returns the engine's lines since the last call. */
    static String engine() {
        shadowOf(Looper.getMainLooper()).idle();
        return EngineLines.take();
    }

    private static void set(String name, Object value) throws Exception {
        Field f = MessiahNativeActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
