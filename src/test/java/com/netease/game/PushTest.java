/*
 * Tests the local alarms that native code manages through Push's static methods. An alarm is
 * created by name, given a time of day in a named zone, given an optional repeat rule, then
 * started, which schedules it with AlarmManager. When the scheduled PendingIntent fires, a
 * notification is posted whose content intent opens MessiahNativeActivity with the alarm's extra
 * string in "ext", and a repeating alarm is scheduled for its next date. The second test covers
 * the month, backwards-month and one-off rules, the bit masks from the helper getters, rejected
 * input, and stopping and removing alarms.
 */
package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.netease.messiah.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The engine's local alarms are scheduled, fire as a notification that opens the game, and repeat by their masks. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A fixed offset keeps the expected trigger times independent of the host's zone.
     */
    private static final TimeZone TZ = TimeZone.getTimeZone("GMT+08:00");

    @Test
    public void weeklyAlarmFiresAsANotificationAndComesBackNextWeek() throws Exception {
        MessiahNativeActivity a = Host.start();
        // The push device id is 32 lowercase hex digits.
        assertTrue(Push.getPushDevId().matches("[0-9a-f]{32}"));
        Calendar when = day(1, 9, 30);
        // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes the name array, and the
        // weekly rule is set to tomorrow's weekday.
        int weekday = Push.getWeekConstant(new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"}[when.get(Calendar.DAY_OF_WEEK) - 1]);

        assertTrue(Push.newAlarm("castle", "Castle", "Your castle is ready", "{\"k\":1}"));
        assertTrue(Push.setAlarmTime("castle", 9, 30, 0, "GMT+08:00"));
        assertTrue(Push.setWeekRepeat("castle", weekday));
        // The alarm's name, time and repeat rule must be set before it is started.
        assertTrue(Push.startAlarm("castle"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Tomorrow is the first matching weekday, so the first trigger is tomorrow at 9:30 in
        // GMT+8.
        assertEquals(when.getTimeInMillis(), alarm.getTriggerAtMs());

        alarm.operation.send();
        // Sending the operation delivers the alarm broadcast, and draining the looper lets the
        // notification be posted.
        Host.engine();
        List<Notification> shown = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Castle", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your castle is ready", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessiahNativeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("{\"k\":1}", open.getStringExtra("ext"));
        when.add(Calendar.DAY_OF_MONTH, 7);
        // Firing a weekly alarm schedules it again exactly seven days later.
        assertEquals(when.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void repeatRulesPickTheirNextDay() throws Exception {
        MessiahNativeActivity a = Host.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        Push.newAlarm("m", "t", "m", "");
        Push.setAlarmTime("m", 12, 0, 0, "GMT+08:00");

        Calendar in2 = day(2, 12, 0);
        // A month rule set to the day-of-month two days ahead triggers on that date at noon.
        assertTrue(Push.setMonthRepeat("m", Push.getMonthDay(in2.get(Calendar.DAY_OF_MONTH))));
        assertTrue(Push.startAlarm("m"));
        assertEquals(in2.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        Calendar last = day(0, 12, 0);
        // Counting backwards, day 1 is the last day of the month, so the expected time is this
        // month's last day at noon, or next month's if that has passed.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (last.getTimeInMillis() <= System.currentTimeMillis()) {
            // The day is moved to the 1st before adding a month, so a date such as Jan 31 cannot
            // spill over; the last day is then taken from the new month.
            last.set(Calendar.DAY_OF_MONTH, 1);
            last.add(Calendar.MONTH, 1);
            last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        assertTrue(Push.setMonthRepeatBackwards("m", Push.getMonthDay(1)));
        assertTrue(Push.startAlarm("m"));
        assertEquals(last.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        assertTrue(Push.setOnce("m", 2001, 1, 1));
        // A one-off date in the past is rejected when the alarm starts.
        assertFalse(Push.startAlarm("m"));
        assertTrue(Push.setOnceLater("m", 60));
        long now = System.currentTimeMillis();
        assertTrue(Push.startAlarm("m"));
        // setOnceLater counts in seconds, so 60 gives now + 60000 ms; the 1000 ms tolerance covers
        // the gap between reading the clock and starting.
        assertEquals(now + 60_000, alarms.getNextScheduledAlarm().getTriggerAtMs(), 1000);

        // Day d maps to bit d-1, so days 5 to 7 give 16 + 32 + 64 = 112, which is 0b1110000.
        assertEquals(0b1110000, Push.getMonthDayRange(5, 7));
        assertEquals(0, Push.getMonthDay(32));
        // WEEKEND is bits 5 and 6 (32 + 64 = 96), and names are case-sensitive, so lowercase
        // "monday" gives 0.
        assertEquals(96, Push.getWeekConstant("WEEKEND"));
        assertEquals(0, Push.getWeekConstant("monday"));
        // An hour of 25 is rejected, and so is a rule set on an alarm name that was never created.
        assertFalse(Push.setAlarmTime("m", 25, 0, 0, ""));
        assertFalse(Push.setWeekRepeat("nope", 1));

        assertTrue(Push.startAlarm("m"));
        // Stopping cancels the scheduled alarm but keeps its definition; only removeAlarm makes a
        // later start fail.
        assertTrue(Push.stopPush("m"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(Push.removeAlarm("m"));
        assertFalse(Push.startAlarm("m"));
    }

    /** Today + days, at h:m in GMT+8. */
    private static Calendar day(int days, int h, int m) {
        // The time fields are set after adding the days, and seconds and milliseconds are zeroed
        // so the result can be compared exactly with trigger times.
        Calendar c = Calendar.getInstance(TZ);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
