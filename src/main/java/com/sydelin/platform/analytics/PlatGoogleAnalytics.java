package com.sydelin.platform.analytics;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;

/** Stand-in for the Google Analytics tracker of the platform: events are only logged. */
public class PlatGoogleAnalytics {
    public PlatGoogleAnalytics(Context context) {
    }

    public void googleTrackerEvent(String category, String action) {
        EfunLogUtil.logI("platform", "analytics: " + category + "/" + action);
    }

    public void googleTrackerEvent_REPLY_LIST(String label) {
        googleTrackerEvent("客服", label);
    }

    public void googleTrackerEvent_SUMMARY(String label) {
        googleTrackerEvent("资讯活动", label);
    }
}
