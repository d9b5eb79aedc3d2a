package com.talnora.interfaces.feature.track;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

/**
 * Sends the game's tracking events to the analytics and ads services of a region.
 */
public interface IEfunTrack {

    void init(Activity activity);

    void trackingEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity);
}
