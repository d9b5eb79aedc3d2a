// Stand-in for the PerforMad ads tracker: logs each event.
package com.talnora.ads.performad;

import android.content.Context;
import android.util.Log;

public class PerforMadUtil {

    private static final PerforMadUtil INSTANCE = new PerforMadUtil();

    public static PerforMadUtil getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String category, String event) {
        Log.i("PerforMad", "event " + category + "/" + event);
    }
}
