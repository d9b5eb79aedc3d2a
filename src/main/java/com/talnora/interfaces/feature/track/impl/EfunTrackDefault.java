/*
 * Fans one tracking event out to analytics and attribution SDKs. The entity's tracking-channel
 * bitmask picks the mode. When all default bits are set, the event goes to every SDK that
 * EfunConfigUtil reports as enabled, and "RedPeople_Event" syncs a role instead. Otherwise each
 * channel bit is tested on its own, still gated by the same configuration checks, and the EFUN bit
 * also uploads role data through EfunEventUploadUtil. The two role-event lists only choose the
 * parent category for that upload.
 */
package com.talnora.interfaces.feature.track.impl;

import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_ADJUST;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_APPSFLYER;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_DEFAULT;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_EFUN;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_FACEBOOK;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_FIREBASE;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_MADHOUSE;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.ads.performad.PerforMadUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.track.IEfunTrack;
import com.talnora.interfaces.feature.track.util.EfunEventUploadUtil;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.interfaces.util.EfunDataTransferUtil;
import com.talnora.os.sdk.util.RedPersonHelper;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Arrays;
import java.util.List;

public class EfunTrackDefault extends EfunBaseProduct implements IEfunTrack {

    /**
     * Events listed here, and any event in neither list, get the parent category "role" for the
     * EFUN upload.
     */
    private final List<String> ROLE_EVENT_LIST = Arrays.
            asList("loginRole", "logoutRole", "upgradeRole");

    /**
     * Events that get the parent category "newRole". For example, "finishguide" maps to "newRole",
     * while "logoutRole" or an unlisted "purchase" maps to "role".
     */
    private final List<String> NEW_ROLE_EVENT_LIST = Arrays.
            asList("createdRole", "finishguide");

    public EfunTrackDefault() {
    }

    @Override
    public void trackingEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity) {
        // Both checks return silently, so a null entity or a null or empty event name reaches no
        // SDK.
        if (trackingEventEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(trackingEventEntity.getEvent())) {
            return;
        }
        int trackingChannel = trackingEventEntity.getTrackingChannel();
        //兼容旧的方式：按配置向各个可用渠道上报
        if ((trackingChannel & TRACK_CHANNEL_DEFAULT) == TRACK_CHANNEL_DEFAULT) {
            EfunLogUtil.logD("efunTrackingEvent:" + trackingEventEntity.getEvent());
            // "RedPeople_Event" is not sent to any SDK here; it only syncs the user id and server
            // code through RedPersonHelper.
            if ("RedPeople_Event".equals(trackingEventEntity.getEvent())) {
                String userId = trackingEventEntity.getUserId();
                String serverCode = trackingEventEntity.getServerCode();
                RedPersonHelper.synchronizeRole(activity, userId, serverCode);
            } else {
                // In this mode the bundle is passed to AppsFlyer and Facebook as given, possibly
                // null. Only the Firebase call below swaps a null bundle for an empty one.
                if (EfunConfigUtil.isAppsflyer(activity)) {
                    EfunAF.getInstance().addGameTrackingEvent(activity, trackingEventEntity.getEvent(), EfunDataTransferUtil.getMapFromBundle(trackingEventEntity.getBundle()));
                }
                if (EfunConfigUtil.isFbEvent(activity)) {
                    EfunFacebookProxy.trackingEvent(activity, trackingEventEntity.getEvent(), trackingEventEntity.getBundle());
                }
                if (EfunConfigUtil.isFirebase(activity)) {
                    EfunLogUtil.logD("=============firebase事件统计=================");
                    Bundle data = trackingEventEntity.getBundle();
                    if (data == null) {
                        data = new Bundle();
                    }
                    EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, trackingEventEntity.getEvent(), data);
                }
                if (EfunConfigUtil.isMadAds(activity)) {
                    // PerforMadUtil gets the fixed category "user" and the event name, without the
                    // bundle. Adjust below likewise receives only the event name.
                    PerforMadUtil.getInstance().trackEvent(activity, "user", trackingEventEntity.getEvent());
                }
                if (EfunConfigUtil.isAdjust(activity)) {
                    EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
                }

            }
        } else {
            // In per-channel mode a null bundle is replaced once by an empty Bundle, so every
            // channel below receives the same non-null object.
            Bundle data = trackingEventEntity.getBundle();
            if (data == null) {
                data = new Bundle();
            }
            // Each SDK channel needs both its bit in the mask and its configuration switch. A set
            // bit for a channel disabled in configuration is skipped without logging.
            if ((trackingChannel & TRACK_CHANNEL_APPSFLYER) == TRACK_CHANNEL_APPSFLYER) {
                if (EfunConfigUtil.isAppsflyer(activity)) {
                    EfunAF.getInstance().addGameTrackingEvent(activity, trackingEventEntity.getEvent(), EfunDataTransferUtil.getMapFromBundle(data));
                }
            }
            if ((trackingChannel & TRACK_CHANNEL_FACEBOOK) == TRACK_CHANNEL_FACEBOOK) {
                if (EfunConfigUtil.isFbEvent(activity)) {
                    EfunFacebookProxy.trackingEvent(activity, trackingEventEntity.getEvent(), data);
                }
            }
            if ((trackingChannel & TRACK_CHANNEL_FIREBASE) == TRACK_CHANNEL_FIREBASE) {
                if (EfunConfigUtil.isFirebase(activity)) {
                    EfunLogUtil.logD("=============firebase事件统计=================");
                    EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, trackingEventEntity.getEvent(), data);
                }
            }
            if ((trackingChannel & TRACK_CHANNEL_MADHOUSE) == TRACK_CHANNEL_MADHOUSE) {
                if (EfunConfigUtil.isMadAds(activity)) {
                    PerforMadUtil.getInstance().trackEvent(activity, "user", trackingEventEntity.getEvent());
                }
            }
            if ((trackingChannel & TRACK_CHANNEL_ADJUST) == TRACK_CHANNEL_ADJUST) {
                if (EfunConfigUtil.isAdjust(activity)) {
                    EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
                }
            }
            //通过EfunEventUploadUtil上报角色事件
            if ((trackingChannel & TRACK_CHANNEL_EFUN) == TRACK_CHANNEL_EFUN) {
                EfunLogUtil.logI("efuntracking --> " + trackingEventEntity.toString());
                // The parent category starts as "role", and only an event in NEW_ROLE_EVENT_LIST
                // switches it to "newRole".
                String parentEventName = "role";
                if (ROLE_EVENT_LIST.contains(trackingEventEntity.getEvent())) {
                    parentEventName = "role";
                } else if (NEW_ROLE_EVENT_LIST.contains(trackingEventEntity.getEvent())) {
                    parentEventName = "newRole";
                }
                EfunEventUploadUtil.efunUploadAds(activity, parentEventName, trackingEventEntity.getEvent(),
                        trackingEventEntity.getUserId(), trackingEventEntity.getServerCode(),
                        trackingEventEntity.getRoleId(), trackingEventEntity.getRoleName(),
                        trackingEventEntity.getRoleLevel());
            }

        }
    }
}
