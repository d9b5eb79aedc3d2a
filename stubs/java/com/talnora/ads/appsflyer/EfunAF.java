// Stand-in for the AppsFlyer SDK wrapper: logs each event with its values.
package com.talnora.ads.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class EfunAF {

    private static final EfunAF INSTANCE = new EfunAF();

    public static EfunAF getInstance() {
        return INSTANCE;
    }

    public void addGameTrackingEvent(Context context, String event, Map<String, Object> values) {
        Log.i("EfunAF", "event " + event + " " + new TreeMap<String, Object>(values));
    }
}
