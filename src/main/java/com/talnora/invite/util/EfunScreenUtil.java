package com.talnora.invite.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the invite panel in px: a box of ratio 1.6 fitted into nine tenths of the screen. Every
 * invite view is sized as a fraction of it.
 */
public class EfunScreenUtil {
    private final int mWidth;
    private final int mHeight;
    private final double screenSize;
    private final boolean landscape;

    public EfunScreenUtil(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        landscape = dm.widthPixels > dm.heightPixels;
        int width = (int) (dm.widthPixels * 0.9);
        int height = (int) (dm.heightPixels * 0.9);
        if (width > height * 1.6) {
            width = (int) (height * 1.6);
        } else {
            height = (int) (width / 1.6);
        }
        mWidth = width;
        mHeight = height;
        screenSize = Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    /** The screen's diagonal in inches. */
    public double getScreenSize() {
        return screenSize;
    }

    public boolean isLandscape() {
        return landscape;
    }
}
