// Stand-in for the Adjust attribution SDK wrapper: logs each event it is given.
package com.talnora.ads.adjust;

import android.content.Context;
import android.util.Log;

public class EfunAdjustProxy {

    private static final EfunAdjustProxy INSTANCE = new EfunAdjustProxy();

    public static EfunAdjustProxy getInstance() {
        return INSTANCE;
    }

    public void adjustEventTracking(Context context, String event) {
        Log.i("EfunAdjust", "event " + event);
    }
}
