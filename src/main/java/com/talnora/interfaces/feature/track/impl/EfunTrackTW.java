/*
 * Sends a tracking event to Firebase, Adjust, Facebook and AppsFlyer depending on the
 * tracking-channel bitmask. With all default bits set, only Firebase and Adjust are used, each
 * gated by EfunConfigUtil, and "RedPeople_Event" syncs the role through RedPersonHelper instead.
 * Otherwise each channel bit is tested separately. Facebook and AppsFlyer are gated by EfunHelper
 * rather than EfunConfigUtil. Facebook purchases become an amount-and-currency call, and AppsFlyer
 * receives the bundle copied into a map.
 */
package com.talnora.interfaces.feature.track.impl;

import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_ADJUST;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_APPSFLYER;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_DEFAULT;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_FACEBOOK;
import static com.talnora.sdk.entrance.entity.EfunTrackingEventEntity.TRACK_CHANNEL_FIREBASE;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.track.IEfunTrack;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.tc.util.EfunHelper;
import com.talnora.tc.util.RedPersonHelper;
import com.facebook.efun.EfunFacebookProxy;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Set;

/**
 * TW事件统计实现
 *
 */
public class EfunTrackTW extends EfunBaseProduct implements IEfunTrack {
    @Override
    public void trackingEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity) {

        // A null entity returns silently; a null or empty event name is logged as an error and
        // dropped.
        if(trackingEventEntity == null){
            return;
        }
        EfunLogUtil.logI("EfunTrackingEventEntity--> "+trackingEventEntity.toString());
        String event = trackingEventEntity.getEvent();
        if (TextUtils.isEmpty(event)) {
            EfunLogUtil.logE("trackingEventEntity.getParentEvent is null");
            return;
        }
        int trackingType = trackingEventEntity.getTrackingChannel();
        EfunLogUtil.logI("trackingEvent , trackingChannel: " + trackingType);
        // When every default bit is set, the per-channel branch is never reached, so Facebook and
        // AppsFlyer get nothing in this mode whatever other bits the mask holds.
        if ((trackingType & TRACK_CHANNEL_DEFAULT) == TRACK_CHANNEL_DEFAULT) {
            EfunLogUtil.logI("trackingEvent , Track_Type_Defult. event : " + event);
            //默认按配置上报到Firebase和Adjust
            if("RedPeople_Event".equals(event)){
                String userId = trackingEventEntity.getUserId();
                String serverCode = trackingEventEntity.getServerCode();
                RedPersonHelper.synchronizeRole(activity,userId,serverCode);
            } else {
                // Firebase receives an empty Bundle when the entity has none, while Adjust
                // receives only the event name.
                if (EfunConfigUtil.isFirebase(activity)) {
                    Bundle data = trackingEventEntity.getBundle();
                    if (data == null) {
                        data = new Bundle();
                    }
                    EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, event, data);
                }
                if (EfunConfigUtil.isAdjust(activity)) {
                    EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
                }
            }
        } else {
            if ((trackingType & TRACK_CHANNEL_FIREBASE) == TRACK_CHANNEL_FIREBASE) {
                EfunLogUtil.logI("send trackingEvent to Firebase. event : " + event);
                if (EfunConfigUtil.isFirebase(activity)) {
                    Bundle data = trackingEventEntity.getBundle();
                    if (data == null) {
                        data = new Bundle();
                    }
                    EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, event, data);
                }
            }
            if ((trackingType & TRACK_CHANNEL_FACEBOOK) == TRACK_CHANNEL_FACEBOOK) {
                EfunLogUtil.logI("send trackingEvent to facebook. event : " + event);
                // This channel is gated by EfunHelper.addFacebook, not by EfunConfigUtil.isFbEvent
                // as in the default implementation.
                if(EfunHelper.addFacebook(activity)){
                    // Only "fb_mobile_purchase" gets special handling. Any other event goes to
                    // EfunFacebookProxy.trackingEvent with the bundle as given, which may be null.
                    if("fb_mobile_purchase".equals(event)){
                        Bundle bundle = trackingEventEntity.getBundle();
                        // A purchase without a bundle is logged, and nothing goes to Facebook
                        // because amount and currency cannot be read.
                        if(bundle == null){
                            EfunLogUtil.logE("trackingEvent FB_Purchase bundle == null");
                        }else {
                            // Missing values default to an amount of 0.0 and currency "USD".
                            // Bundle.getString with a default exists only from API 12, hence the
                            // version check.
                            // SdkEfun.trackCustomEvent puts every value as a String.
                            Object amount = bundle.get("purchaseAmount");
                            // A String amount such as "4.99" is parsed to 4.99. Any other stored
                            // value is read with getDouble, which gives 0.0 when the key is
                            // missing.
                            double num = amount instanceof String ? Double.parseDouble((String) amount) : bundle.getDouble("purchaseAmount", 0.0);
                            String currency = "USD";
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
                                currency = bundle.getString("currency", "USD");
                            }

                            // BigDecimal.valueOf goes through Double.toString, so 4.99 becomes
                            // exactly 4.99 rather than the long binary expansion that new
                            // BigDecimal(4.99) would give.
                            BigDecimal mBigDecimal = BigDecimal.valueOf(num);
                            // Currency.getInstance throws IllegalArgumentException for a code that
                            // is not ISO 4217 (e.g. "twd"). Such a purchase is only logged and not
                            // sent to Facebook; the other channels still get the event.
                            Currency mCurrency = null;
                            try {
                                mCurrency = Currency.getInstance(currency);
                            } catch (IllegalArgumentException e) {
                                EfunLogUtil.logE("trackingEvent FB_Purchase currency is not an ISO 4217 code: " + currency);
                            }
                            // Amount and currency are stripped from a copy so only the remaining
                            // extras go as purchase parameters, and the caller's bundle (which
                            // AppsFlyer reads next) keeps them. For example, {purchaseAmount:4.99,
                            // currency:"TWD", level:10} becomes 4.99 TWD with {level:10}.
                            bundle = new Bundle(bundle);
                            bundle.remove("purchaseAmount");
                            bundle.remove("currency");

                            if (mCurrency != null) {
                                EfunFacebookProxy.trackingPurchaseEvent(activity, mBigDecimal, mCurrency, bundle);
                            }

                        }
                    }else {
                        EfunFacebookProxy.trackingEvent(activity, event, trackingEventEntity.getBundle());
                    }
                }
            }
            if ((trackingType & TRACK_CHANNEL_APPSFLYER) == TRACK_CHANNEL_APPSFLYER) {
                EfunLogUtil.logI("send trackingEvent to Appflyer. event : " + event);
                // This channel is gated by EfunHelper.addAppflyer rather than by the configuration
                // check used in default mode.
                if(EfunHelper.addAppflyer(activity)){
                    Bundle bundle =  trackingEventEntity.getBundle();
                    // Every bundle entry is copied into the map with its original value type. A
                    // missing bundle yields a one-entry map keyed by the event name with an empty
                    // value, for example {"levelUp": ""} for event "levelUp".
                    HashMap<String, Object> data = new HashMap<>();
                    if(bundle != null){
                        Set<String> keys = bundle.keySet();

                        for (String key : keys) {
                            data.put(key, bundle.get(key));
                        }
                    } else {
                        data.put(event,"");
                    }
                    
                    EfunAF.getInstance().addGameTrackingEvent(activity, event, data);
                }
            }

            // Adjust is gated by EfunConfigUtil and, as in default mode, receives only the event
            // name without the bundle.
            if ((trackingType & TRACK_CHANNEL_ADJUST) == TRACK_CHANNEL_ADJUST) {
                if (EfunConfigUtil.isAdjust(activity)) {
                    EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
                }
            }
        }
    }
}
