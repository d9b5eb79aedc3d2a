/*
 * Drives the push feature through EfunPush against a Robolectric host activity and a stub server,
 * and checks three kinds of result: alarms scheduled in the shadow AlarmManager, notifications
 * posted to the shadow NotificationManager, and what the stub's PushEndpoints recorded for a user.
 * Each test gets a fresh host from PushGame.start, and the two shadows are taken from that host's
 * system services, so counts read from them reflect only this test's calls. Local-notice tests log
 * a role in before scheduling, because that role owns the pending notices. Server-side checks poll
 * with await because binding and switch reports arrive asynchronously.
 */
package com.talnora.google;

import static com.talnora.google.PushGame.await;
import static com.talnora.google.PushGame.idle;
import static com.talnora.google.PushGame.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.talnora.interfaces.feature.push.EfunPush;
import com.talnora.sdk.entrance.entity.EfunPushEntity;
import com.talnora.stubserver.PushEndpoints;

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

/** Push from the start: local notices, user push, language, data messages, switches. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Context for every push call and the source of the alarm and notification services the
     * shadows wrap.
     */
    private Activity host;
    /**
     * JUnit builds a new test instance per test, so this EfunPush is never shared between tests.
     */
    private final EfunPush push = new EfunPush();
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notices;

    @Before
    public void start() {
        host = PushGame.start();
        alarms = shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE));
        notices = shadowOf((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Entity for user "1001" on server "s1" with the given role id; passing it to onLoginRole sets
     * which role owns local notices.
     */
    private static EfunPushEntity role(String roleId) {
        return new EfunPushEntity.Builder("1001").roleInfo("s1", roleId).build();
    }

    /**
     * Local notice for role r1 whose body is the title plus " body" and whose delay is in seconds:
     * notice("boss", "Boss", 3600) gives body "Boss body" and an alarm about an hour away.
     */
    private static EfunPushEntity notice(String key, String title, long seconds) {
        return new EfunPushEntity.Builder("1001").roleInfo("s1", "r1")
                .localNotice(key, title, title + " body", seconds).build();
    }

    /**
     * Collects the title extra of each posted notification; the tests compare the result with
     * one-element lists.
     */
    private List<String> noticeTitles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : notices.getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    /**
     * Cancels every scheduled alarm first, so any alarm seen afterwards was rebuilt by the boot
     * handling and not left over from before.
     */
    private void reboot() {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            ((AlarmManager) host.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }
        // setPackage limits the boot broadcast to this app's own receivers; idle() then runs the
        // queued receiver work on the main looper.
        host.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(host.getPackageName()));
        idle();
    }

    @Test
    public void localNoticesComeBackAfterRebootFireAndCancel() {
        push.onLoginRole(host, role("r1"));
        push.efunPushScheduleLocal(host, notice("daily", "Daily", 60));
        push.efunPushScheduleLocal(host, notice("boss", "Boss", 3600));
        // One alarm per key.
        assertEquals(2, alarms.getScheduledAlarms().size());

        reboot();
        assertEquals(2, alarms.getScheduledAlarms().size());
        // After the reboot, the second alarm in the list must still trigger about an hour from
        // now, within 5 seconds, so its time was rebuilt from the stored delay.
        long inAnHour = System.currentTimeMillis() + 3600 * 1000L;
        assertTrue(Math.abs(alarms.getScheduledAlarms().get(1).getTriggerAtMs() - inAnHour) < 5000);

        // Fires the earliest alarm, the 60-second "daily" one, so only its title may appear.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertEquals(List.of("Daily"), noticeTitles());

        // Cancelling needs only the key, so the title is null and the delay 0.
        push.efunPushCancelLocal(host, notice("boss", null, 0));
        // Zero here means the fired notice left no alarm behind and the cancel removed "boss".
        assertEquals(0, alarms.getScheduledAlarms().size());
        reboot();
        assertEquals("fired and cancelled notices stay gone", 0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void localNoticeRulesKeysImmediateAndRoleOwnership() {
        push.onLoginRole(host, role("r1"));
        // An empty key and the key "mydata" are both refused, so neither schedules an alarm.
        push.efunPushScheduleLocal(host, notice("", "NoKey", 60));
        push.efunPushScheduleLocal(host, notice("mydata", "Reserved", 60));
        assertEquals(0, alarms.getScheduledAlarms().size());

        push.efunPushScheduleLocal(host, notice("daily", "Daily", 60));
        push.efunPushScheduleLocal(host, notice("daily", "Daily2", 120));
        assertEquals("the same key replaces the pending notice", 1, alarms.getScheduledAlarms().size());

        // A zero delay posts at once and is accepted with an empty key, unlike the delayed notice
        // above; the pending "Daily2" is not shown.
        push.efunPushScheduleLocal(host, notice("", "Now", 0));
        assertEquals(List.of("Now"), noticeTitles());

        push.onLoginRole(host, role("r1"));
        assertEquals("the same role keeps its notices", 1, alarms.getScheduledAlarms().size());
        push.onLoginRole(host, role("r2"));
        assertEquals("another role drops them", 0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void overdueNoticeShowsAtOnceAfterReboot() {
        push.onLoginRole(host, role("r1"));
        // Schedules the notice, then overwrites its stored record with a start time and wait far
        // below the current time, so the notice is overdue when the reboot reads it; commit()
        // writes synchronously before reboot() runs.
        push.efunPushScheduleLocal(host, notice("soon", "Soon", 1));
        host.getSharedPreferences("Efun_Local_Time_num", Context.MODE_PRIVATE).edit()
                .putString("soondata", "{\"startTime\":1,\"waitTime\":1,\"title\":\"Soon\",\"body\":\"b\"}").commit();
        reboot();
        // An overdue notice is posted during boot handling and not rescheduled.
        assertEquals(List.of("Soon"), noticeTitles());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void loginBindsTheDeviceTokenAndLogoutUnbindsIt() {
        String uid = PushGame.initAndLogin(host);
        // The device token the service reports; login must bind this same token to the user on the
        // server.
        String token = EfunFirebaseInstanceIDService.getToken_2(host);
        await(() -> PushEndpoints.tokensOf(uid).contains(token));
        push.onLogout(host);
        await(() -> PushEndpoints.tokensOf(uid).isEmpty());
    }

    @Test
    public void languageChangeReachesPushAndServer() {
        String uid = PushGame.initAndLogin(host);
        // Waits for the login binding first, so the language and switch checks below run for a
        // user the server already knows.
        await(() -> !PushEndpoints.tokensOf(uid).isEmpty());
        // Guild g1 starts switched on.
        assertTrue(push.efunPushGuildState(host, new EfunPushEntity.Builder(uid).roleInfo("s1", "r1")
                .guild("g1", true, false).build()));
        // The language code "KO" set through the SDK reaches the server as "ko_KR", and the same
        // update reports the guild switch for s1/r1/g1 as "true".
        sdk().setPropStr("LANGUAGE_CODE", "KO");
        sdk().extendFunc("{\"methodId\":\"setLanguage\"}");
        await(() -> "ko_KR".equals(PushEndpoints.languageOf(uid))
                && "true".equals(PushEndpoints.switchesOf(uid).get("guild:s1/r1/g1")));
    }

    @Test
    public void dataMessageIsValidatedClassifiedAndBroadcast() {
        // Collects every broadcast the messaging service sends for a data message it accepts.
        List<Intent> received = new ArrayList<>();
        host.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.talnora.firebase.push.received"));

        // Three messages: one shown as a notice, one url type, and one with no FirebaseType, which
        // must be dropped.
        deliver(message("FirebaseType", "dialog", "FirebaseMsg", "Guild war at 8", "FirebaseShow", "notice"));
        deliver(message("FirebaseType", "url", "FirebaseMsg", "http://127.0.0.1/x"));
        deliver(message("FirebaseMsg", "no type"));

        // Two broadcasts, as the message lacking a type is rejected.
        assertEquals(2, received.size());
        assertEquals("Guild war at 8", received.get(0).getStringExtra("efun_firebase_message_body"));
        // The data extra carries every key of the message, including FirebaseShow.
        HashMap<?, ?> data = (HashMap<?, ?>) received.get(0).getSerializableExtra("efun_firebase_message_data");
        assertEquals("notice", data.get("FirebaseShow"));
        assertEquals("only the notice type goes to the status bar", 1, notices.getAllNotifications().size());
    }

    /**
     * Builds a messaging intent from key/value pairs at even and odd positions;
     * message("FirebaseMsg", "no type") gives one extra, and an odd count would run past the array
     * end.
     */
    private static Intent message(String... kv) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        for (int i = 0; i < kv.length; i += 2) {
            intent.putExtra(kv[i], kv[i + 1]);
        }
        return intent;
    }

    private static void deliver(Intent intent) {
        // Starts the service with the message intent as Android would (flags 0, start id 1), then
        // idles so its posted work runs.
        Robolectric.buildService(EfunFirebaseInstanceIDService.class, intent).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void pushSwitchesAreKeptAndReported() {
        // The global switch starts on.
        assertTrue(push.efunPushGlobalState(host));
        // Slot 0 records that the callback ran and slot 1 its ok flag; an array is used because
        // the lambda can only capture effectively final locals.
        boolean[] answered = new boolean[2];
        push.efunPushTriggerGlobal(host, new EfunPushEntity.Builder("4001").noticeState(false)
                .callback((ok, response) -> {
                    answered[0] = true;
                    answered[1] = ok;
                }).build());
        // The local state flips at once, before the server answers.
        assertFalse(push.efunPushGlobalState(host));
        await(() -> answered[0]);
        assertTrue(answered[1]);
        assertEquals("false", PushEndpoints.switchesOf("4001").get("global"));

        // Activating topic "world" makes the stub record it under the role path "s1/r1".
        push.efunPushActiveGroup(host, new EfunPushEntity.Builder("4001").roleInfo("s1", "r1").topic("world").build());
        EfunPushEntity guild = new EfunPushEntity.Builder("4001").roleInfo("s1", "r1").guild("g7", false, false).build();
        // A guild not seen before reports on, and one trigger turns it off locally and on the
        // server.
        assertTrue("a new guild starts on", push.efunPushGuildState(host, guild));
        push.efunPushTriggerGuild(host, guild);
        assertFalse(push.efunPushGuildState(host, guild));
        await(() -> "s1/r1".equals(PushEndpoints.switchesOf("4001").get("topic:world"))
                && "false".equals(PushEndpoints.switchesOf("4001").get("guild:s1/r1/g7")));
        // Triggering with the third guild flag set removes the guild switch from the server's
        // record entirely.
        push.efunPushTriggerGuild(host, new EfunPushEntity.Builder("4001").roleInfo("s1", "r1").guild("g7", false, true).build());
        await(() -> !PushEndpoints.switchesOf("4001").containsKey("guild:s1/r1/g7"));
    }
}
