/*
 * Reports whether the held activity's current configuration is portrait. Any other orientation
 * gives false. The configuration is read again on each call.
 */
package com.sydelin.platform.support.utils;

import android.app.Activity;
import android.content.res.Configuration;

/** The screen orientation of an activity. */
public class ScreenHelper {
    private final Activity activity;

    public ScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isPortrait() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
