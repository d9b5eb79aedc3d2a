/*
 * Static helpers that read and write single values in private SharedPreferences files, with the
 * file named on each call. Reads give a fixed default when the key is missing: false, 0, 0L or "".
 * Writes use apply, so they return before the value reaches disk, yet later reads in the same
 * process see it at once.
 */
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/** Small key-value store: one SharedPreferences file per name ("Efun.db", "platform.db"). */
public class EfunDatabase {

    public static final String EFUN_FILE = "Efun.db";

    /**
     * The file is created on its first write, and MODE_PRIVATE keeps it to this app.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getSimpleBoolean(Context context, String file, String key) {
        // Reading a key that was stored with another type throws ClassCastException, so each key
        // must keep one type.
        return prefs(context, file).getBoolean(key, false);
    }

    public static int getSimpleInteger(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public static long getSimpleLong(Context context, String file, String key) {
        return prefs(context, file).getLong(key, 0L);
    }

    public static String getSimpleString(Context context, String file, String key) {
        // A missing key gives "", so a missing value and a stored empty string read the same.
        return prefs(context, file).getString(key, "");
    }

    public static void saveSimpleInfo(Context context, String file, String key, boolean value) {
        // apply reports no result, so a failed disk write is not seen by the caller.
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void saveSimpleInfo(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void saveSimpleInfo(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void saveSimpleInteger(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }
}
