/*
 * A lazily made singleton that keeps the latest non-null context given to it. It reads the display
 * metrics through that context on each call, so the sizes follow rotation and resizing.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen size in pixels and orientation, read from the context's resources at each call. */
public class EfunScreenUtil {

    private static EfunScreenUtil instance;
    private Context context;

    private EfunScreenUtil(Context context) {
        this.context = context;
    }

    public static synchronized EfunScreenUtil getInStance(Context context) {
        if (instance == null) {
            instance = new EfunScreenUtil(context);
        } else if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getPxWidth() {
        return metrics().widthPixels;
    }

    public int getPxHeight() {
        return metrics().heightPixels;
    }

    /**
     * Uses the context passed in, not the stored one. Any orientation other than landscape,
     * including undefined, counts as portrait.
     */
    public boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
