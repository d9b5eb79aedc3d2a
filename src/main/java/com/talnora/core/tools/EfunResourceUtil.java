/*
 * Looks up resources by name and type in the app's own package through getIdentifier. Every typed
 * finder goes through findIdByName, and findStringByName then loads the text for the id it gets.
 */
package com.talnora.core.tools;

import android.content.Context;

/** Resources looked up by name in the app's package: an id (0 when absent) or a string ("" when absent). */
public class EfunResourceUtil {

    private static int findIdByName(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        // getIdentifier returns 0 when no such resource exists, and 0 is the not-found value for
        // every finder.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String findStringByName(Context context, String name) {
        int id = findStringIdByName(context, name);
        // An id of 0 returns "" at once, so getString is never called with an id that does not
        // exist.
        return id == 0 ? "" : context.getResources().getString(id);
    }

    public static int findStringIdByName(Context context, String name) {
        return findIdByName(context, name, "string");
    }

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findDrawableIdByName(Context context, String name) {
        return findIdByName(context, name, "drawable");
    }

    public static int findAnimIdByName(Context context, String name) {
        return findIdByName(context, name, "anim");
    }
}
