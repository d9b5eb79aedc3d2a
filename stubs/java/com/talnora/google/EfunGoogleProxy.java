// Stand-in for the Google services wrapper (Firebase Analytics): logs each event with its values.
package com.talnora.google;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class EfunGoogleProxy {

    public static class EfunFirebaseAnalytics {

        public static void logEvent(Context context, String event, Bundle values) {
            Log.i("EfunFirebaseAnalytics", "event " + event + " " + values);
        }
    }
}
