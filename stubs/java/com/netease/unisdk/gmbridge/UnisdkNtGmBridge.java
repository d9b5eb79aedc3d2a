// Stand-in for NetEase's GM bridge (com.netease.unisdk.gmbridge): no GM page; it hears the host's events.
package com.netease.unisdk.gmbridge;

import android.content.Intent;
import android.util.Log;

/** Plain stand-in of the GM / customer-service bridge: logs the lifecycle events it is handed. */
public class UnisdkNtGmBridge {
    private static final String TAG = "UniSDK GmBridge";

    public static void ntOnPause() {
        Log.d(TAG, "ntOnPause");
    }

    public static void ntOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "ntOnActivityResult " + requestCode + " " + resultCode);
    }
}
