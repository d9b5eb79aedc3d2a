/*
 * Every call reopens the one private file through the application context, so any Context works
 * and no Activity is kept. Writes use apply, which updates memory at once and saves to disk in the
 * background, and save stores null as "".
 */
package com.talnora.tc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account screens' one preference store. A missing string reads as "", a missing long as 0.
 */
public class SPUtil {

    private static final String FILE_NAME = "efun_twui4";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void save(Context context, String key, String value) {
        sp(context).edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * A missing boolean reads as false.
     */
    public static boolean getBooleen(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void saveBooleen(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
