package com.talnora.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.stubserver.PushEndpoints;
import com.talnora.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** N1–N5: local notices, user push, language, data messages, switches. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private Activity activity;
    private EfunFirebaseManager push;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notices;

    @Before
    public void start() {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        push = new EfunFirebaseManager();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notices = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private EfunLocalPushEntity delayed(String key, String title, long seconds) {
        return new EfunLocalPushEntity.BuilderDelayedPush(key).setTitle(title).setBody(title + " body")
                .setWaitTime(seconds).build();
    }

    private List<String> noticeTitles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : notices.getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localNoticesScheduleComeBackAfterRebootFireAndCancel() {
        push.efunLoginRole(activity, "1001", "s1", "r1");
        push.efunLocalNoticeSendMessage(activity, delayed("daily", "Daily", 60));
        push.efunLocalNoticeSendMessage(activity, delayed("boss", "Boss", 3600));
        assertEquals(2, alarms.getScheduledAlarms().size());

        // a reboot drops the alarms; the boot broadcast sets them again from what was stored
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }
        assertEquals(0, alarms.getScheduledAlarms().size());
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms.getScheduledAlarms().size());
        long inAnHour = System.currentTimeMillis() + 3600 * 1000L;
        assertTrue(Math.abs(alarms.getScheduledAlarms().get(1).getTriggerAtMs() - inAnHour) < 5000);

        // the first alarm fires and shows its notice
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Daily"), noticeTitles());

        // the second is cancelled by its key
        push.efunLocalNoticeRemoveByKey(activity, new EfunLocalPushEntity.BuilderDelayedPush("boss").build());
        assertEquals(0, alarms.getScheduledAlarms().size());
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing left to reschedule", 0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void localNoticeRulesKeysImmediateAndRoleOwnership() {
        push.efunLoginRole(activity, "1001", "s1", "r1");
        push.efunLocalNoticeSendMessage(activity, delayed("", "NoKey", 60));
        push.efunLocalNoticeSendMessage(activity, delayed("mydata", "Reserved", 60));
        assertEquals(0, alarms.getScheduledAlarms().size());

        // the same key replaces the pending notice
        push.efunLocalNoticeSendMessage(activity, delayed("daily", "Daily", 60));
        push.efunLocalNoticeSendMessage(activity, delayed("daily", "Daily2", 120));
        assertEquals(1, alarms.getScheduledAlarms().size());

        // no wait: shown at once
        push.efunLocalNoticeSendMessage(activity,
                new EfunLocalPushEntity.BuilderImmediatelyPush().setTitle("Now").setBody("now").build());
        assertEquals(List.of("Now"), noticeTitles());

        // the same role logging in again keeps its notices; another role drops them
        push.efunLoginRole(activity, "1001", "s1", "r1");
        assertEquals(1, alarms.getScheduledAlarms().size());
        push.efunLoginRole(activity, "1001", "s1", "r2");
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void userPushBindsTokenOnLoginAndUnbindsOnLogout() {
        String token = EfunFirebaseInstanceIDService.getToken_2(activity);
        push.efunLogin(activity, "2001", "google");
        await(() -> PushEndpoints.tokensOf("2001").contains(token));
        push.efunLogout(activity);
        await(() -> PushEndpoints.tokensOf("2001").isEmpty());
    }

    @Test
    public void languageChangeReachesPushAndServer() {
        push.efunLogin(activity, "3001", "google");
        await(() -> !PushEndpoints.tokensOf("3001").isEmpty());
        push.efunGuildInit(activity, "3001", "s1", "r1", "g1");
        EfunResConfiguration.setSDKLanguage(activity, "ko_KR");
        push.efunChangeLanguage(activity, "3001");
        await(() -> "ko_KR".equals(PushEndpoints.languageOf("3001"))
                && "true".equals(PushEndpoints.switchesOf("3001").get("guild:s1/r1/g1")));
    }

    @Test
    public void dataMessageIsValidatedClassifiedAndBroadcast() {
        List<Intent> received = new ArrayList<>();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.talnora.firebase.push.received"));

        deliver(message("FirebaseType", "dialog", "FirebaseMsg", "Guild war at 8", "FirebaseShow", "notice"));
        deliver(message("FirebaseType", "url", "FirebaseMsg", "http://127.0.0.1/x"));
        deliver(message("FirebaseMsg", "no type"));

        assertEquals(2, received.size());
        assertEquals("Guild war at 8", received.get(0).getStringExtra("efun_firebase_message_body"));
        HashMap<?, ?> data = (HashMap<?, ?>) received.get(0).getSerializableExtra("efun_firebase_message_data");
        assertEquals("notice", data.get("FirebaseShow"));
        // only the "notice" one goes to the status bar
        assertEquals(1, notices.getAllNotifications().size());
    }

    private static Intent message(String... kv) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        for (int i = 0; i < kv.length; i += 2) {
            intent.putExtra(kv[i], kv[i + 1]);
        }
        return intent;
    }

    private void deliver(Intent intent) {
        Robolectric.buildService(EfunFirebaseInstanceIDService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushSwitchesAreKeptAndReported() {
        assertTrue(push.efunNoticeGetState(activity));
        push.efunLogin(activity, "4001", "google");
        boolean[] answered = new boolean[2];
        push.efunNoticeResetState(activity, "4001", false, (ok, response) -> {
            answered[0] = true;
            answered[1] = ok;
        });
        assertFalse(push.efunNoticeGetState(activity));
        await(() -> answered[0]);
        assertTrue(answered[1]);
        assertEquals("false", PushEndpoints.switchesOf("4001").get("global"));

        push.efunGroupJoin(activity, "4001", "s1", "r1", "world");
        assertTrue(push.efunGuildInit(activity, "4001", "s1", "r1", "g7"));
        push.efunGuildResetState(activity, "4001", "s1", "r1", "g7", false, false, null);
        assertFalse(push.efunGuildGetState(activity, "4001", "s1", "r1", "g7"));
        await(() -> "s1/r1".equals(PushEndpoints.switchesOf("4001").get("topic:world"))
                && "false".equals(PushEndpoints.switchesOf("4001").get("guild:s1/r1/g7")));
        assertNull(PushEndpoints.switchesOf("4001").get("guild:s1/r1/g8"));
    }
}
