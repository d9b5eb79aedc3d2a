/*
 * Runs order checking and custom tracking events through the UniSDK instance that PushGame.sdk
 * returns, then calls the default and KR tracker classes directly. Results are read from four
 * places: the order listener, text the trackers print to standard output, Robolectric's captured
 * log lines by tag, and events the stub server recorded for a user. Each test starts its own host;
 * the web-pay test also runs PushGame.init and sets CPID before ordering, which sends checkOrder
 * to a pay page instead of ending at once.
 */
package com.talnora.google;

import static com.talnora.google.PushGame.await;
import static com.talnora.google.PushGame.idle;
import static com.talnora.google.PushGame.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.ntunisdk.base.OrderInfo;
import com.talnora.interfaces.feature.track.impl.EfunTrackDefault;
import com.talnora.interfaces.feature.track.impl.EfunTrackKR;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.stubserver.PushEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** checkOrder → pay and trackCustomEvent → tracker from the start, and the trackers' channel rules. */
@RunWith(RobolectricTestRunner.class)
public class TrackPayTest {

    private Activity host;

    @Before
    public void start() {
        host = PushGame.start();
    }

    /**
     * Joins all captured messages for a tag, one per line; a tag with no messages yields "", which
     * the channel checks compare against.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /**
     * Order for product "gem60" with count 2 at 4.99 each, so the amount to pay is 2 × 4.99 =
     * 9.98.
     */
    private static OrderInfo order(String id) {
        OrderInfo order = new OrderInfo("gem60");
        order.setOrderId(id);
        order.setCount(2);
        order.setProductCurrentPrice(4.99f);
        return order;
    }

    @Test
    public void checkOrderEndsUnpaidAndNullOrderReportsNothing() {
        List<OrderInfo> done = new ArrayList<>();
        // The listener adds each order the SDK reports back to done.
        sdk().setOrderListener(done::add, 1);
        sdk().checkOrder(order("o-1"));
        idle();
        assertEquals(1, done.size());
        assertEquals("o-1", done.get(0).getOrderId());
        // Status 3 is the value this path reports for an order left unpaid.
        assertEquals(3, done.get(0).getOrderStatus());
        // A null order must produce no callback, so the count stays at 1.
        sdk().checkOrder(null);
        idle();
        assertEquals(1, done.size());
    }

    @Test
    public void webPayOpensItsPageThenEndsUnpaid() {
        PushGame.init();
        List<OrderInfo> done = new ArrayList<>();
        sdk().setOrderListener(done::add, 1);
        // CPID 1, set after init, sends checkOrder to the web pay page.
        sdk().setPropInt("CPID", 1);
        sdk().checkOrder(order("o-2"));
        idle();
        // The pay step opens a browser view intent instead of an in-app screen.
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri uri = page.getData();
        // The page lives on the stub server, and its query carries the product and the total 9.98.
        assertTrue(uri.toString(), uri.toString().startsWith("http://127.0.0.1:18080/pay/"));
        assertEquals("gem60", uri.getQueryParameter("productId"));
        assertEquals("9.98", uri.getQueryParameter("payMoney"));
        assertEquals(3, done.get(0).getOrderStatus());
    }

    @Test
    public void customPurchaseEventReachesTheTrackerWithItsAmount() {
        // The Facebook tracker's line is printed to standard output, so the output is captured and
        // the original stream restored in finally even if the call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            sdk().ntTrackCustomEvent("fb_mobile_purchase", "{\"purchaseAmount\":\"4.99\",\"currency\":\"TWD\",\"level\":\"10\"}");
        } finally {
            System.setOut(out);
        }
        assertTrue(seen.toString(), seen.toString().contains("facebook: purchase 4.99 TWD"));
        assertTrue(logs("EfunFirebaseAnalytics").contains("event fb_mobile_purchase"));
        // The AppsFlyer log prints the event values with keys in alphabetical order.
        assertTrue(logs("EfunAF"), logs("EfunAF").contains("event fb_mobile_purchase {currency=TWD, level=10, purchaseAmount=4.99}"));
        assertTrue(logs("EfunAdjust").contains("event fb_mobile_purchase"));
    }

    @Test
    public void purchaseInACurrencyThatIsNotAnIsoCodeStillReachesTheOtherTrackers() {
        // With a lowercase currency the test asserts nothing about the Facebook line, only that
        // AppsFlyer and Adjust still get the event.
        sdk().ntTrackCustomEvent("fb_mobile_purchase", "{\"purchaseAmount\":\"4.99\",\"currency\":\"twd\"}");
        assertTrue(logs("EfunAF"), logs("EfunAF").contains("event fb_mobile_purchase {currency=twd, purchaseAmount=4.99}"));
        assertTrue(logs("EfunAdjust").contains("event fb_mobile_purchase"));
    }

    /**
     * Event for user 5001, role r1 "Hero" level 10 on server s1, with one extra value level=10,
     * sent to the channels in the bit mask.
     */
    private static EfunTrackingEventEntity event(String name, int channel) {
        Bundle values = new Bundle();
        values.putString("level", "10");
        return new EfunTrackingEventEntity.TrackingEventBuilder(name).setUserId("5001")
                .setRoleInfo("r1", "Hero", "10").setServerInfo("s1", "Server 1")
                .setTrackingChannel(channel).setExtraData(values).build();
    }

    @Test
    public void defaultTrackerSendsOnlyTheChosenChannels() {
        // Channels are bit flags, so OR-ing two selects exactly AppsFlyer and Firebase.
        new EfunTrackDefault().trackingEvent(host, event("levelUp", EfunTrackingEventEntity.TRACK_CHANNEL_APPSFLYER
                | EfunTrackingEventEntity.TRACK_CHANNEL_FIREBASE));
        assertTrue(logs("EfunAF").contains("event levelUp {level=10}"));
        assertTrue(logs("EfunFirebaseAnalytics").contains("event levelUp"));
        // Both unchosen trackers must have logged nothing, so their joined logs are empty.
        assertEquals("", logs("EfunAdjust") + logs("PerforMad"));

        // The EFUN channel posts to the stub server: createdRole is recorded under "newRole/" and
        // loginRole under "role/", each with server/role.
        new EfunTrackDefault().trackingEvent(host, event("createdRole", EfunTrackingEventEntity.TRACK_CHANNEL_EFUN));
        new EfunTrackDefault().trackingEvent(host, event("loginRole", EfunTrackingEventEntity.TRACK_CHANNEL_EFUN));
        await(() -> PushEndpoints.eventsOf("5001").size() == 2);
        assertTrue(PushEndpoints.eventsOf("5001").containsAll(List.of("newRole/createdRole@s1/r1", "role/loginRole@s1/r1")));
    }

    @Test
    public void krTrackerSendsEveryEventWithItsRole() {
        // The KR tracker logs the event with user, server and role details even though only the
        // Firebase channel is set, and Firebase Analytics logs nothing.
        new EfunTrackKR().trackingEvent(host, event("finishguide", EfunTrackingEventEntity.TRACK_CHANNEL_FIREBASE));
        String kr = logs("EfunKrAds");
        assertTrue(kr, kr.contains("event newRole/finishguide user=5001 server=s1 role=r1,Hero,10"));
        assertEquals("", logs("EfunFirebaseAnalytics"));
    }
}
