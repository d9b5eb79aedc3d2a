/*
 * Sends one role event to the URL in string resource efun_event_upload_url. The request parameters
 * are built by FirebaseHttpEntity.Builder: userId and packageName first, then the event and role
 * fields in call order. Null arguments are left out of the request rather than sent empty, and the
 * entity carries no callback.
 */
package com.talnora.interfaces.feature.track.util;

import android.app.Activity;

import com.talnora.google.http.EfunFirebaseHttp;
import com.talnora.google.http.FirebaseHttpEntity;
import com.talnora.hktx.R;

/**
 * Reports a role event (created, logged in, levelled up...) to the SDK's own event server.
 */
public class EfunEventUploadUtil {

    public static void efunUploadAds(Activity activity, String parentEvent, String event, String userId,
                                     String serverCode, String roleId, String roleName, String roleLevel) {
        FirebaseHttpEntity entity = new FirebaseHttpEntity.Builder(activity, userId)
                .put("parentEvent", parentEvent)
                .put("event", event)
                .put("serverCode", serverCode)
                .put("roleId", roleId)
                .put("roleName", roleName)
                .put("roleLevel", roleLevel)
                .build();
        new EfunFirebaseHttp().requestHttp(activity, activity.getString(R.string.efun_event_upload_url), entity);
    }
}
