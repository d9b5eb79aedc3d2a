/*
 * Sends every tracking event to EfunKrAdsUtils with a parent category, the role fields and the
 * bundle. It ignores the tracking-channel mask and all configuration switches. Because init does
 * nothing, trackingEvent needs no prior setup.
 */
package com.talnora.interfaces.feature.track.impl;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.feature.track.IEfunTrack;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

import java.util.Arrays;
import java.util.List;

public class EfunTrackKR extends EfunBaseDelegate implements IEfunTrack {

    private final List<String> ROLE_EVENT_LIST = Arrays.
            asList("loginRole", "logoutRole", "upgradeRole");

    private final List<String> NEW_ROLE_EVENT_LIST = Arrays.
            asList("createdRole", "finishguide");

    @Override
    public void init(Activity act) {

    }

    /**
     * The entity is dereferenced at once for logging, so it must be non-null. A null or empty
     * event name is not filtered out and is passed through as is.
     */
    @Override
    public void trackingEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity) {
        EfunLogUtil.logI("efuntracking --> " + trackingEventEntity.toString());
        // "createdRole" and "finishguide" get "newRole"; every other event, listed in
        // ROLE_EVENT_LIST or not, keeps "role".
        String parentEventName = "role";
        if (ROLE_EVENT_LIST.contains(trackingEventEntity.getEvent())) {
            parentEventName = "role";
        } else if (NEW_ROLE_EVENT_LIST.contains(trackingEventEntity.getEvent())) {
            parentEventName = "newRole";
        }
        EfunKrAdsUtils.getInstance().trackEvent(activity,
                parentEventName,
                trackingEventEntity.getEvent(),
                trackingEventEntity.getUserId(),
                trackingEventEntity.getServerCode(),
                trackingEventEntity.getRoleId(),
                trackingEventEntity.getRoleName(),
                trackingEventEntity.getRoleLevel(),
                trackingEventEntity.getBundle());
    }
}
