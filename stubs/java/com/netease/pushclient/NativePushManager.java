// Stand-in for NetEase's push client (com.netease.pushclient): local alarms, scheduled with AlarmManager.
package com.netease.pushclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Local alarms: each has a title, message and ext, a time of day in a time zone and one rule:
 * a week mask (Monday=1 .. Sunday=64), a month-day mask (day d = bit d-1), a month-day mask
 * counted from the month's end (last day = bit 0), one date, or some seconds from the start; with
 * no rule it fires once at the next time of day. startAlarm schedules the next firing with
 * AlarmManager; a firing posts {@link PushClientReceiver#ACTION_MESSAGE} to the app's receiver
 * and a repeating alarm is scheduled again. Alarms are kept in the app's preferences.
 */
public class NativePushManager {
    private static final String TAG = "NGPush";
    static final int NONE = 0, WEEK = 1, MONTH = 2, MONTH_BACK = 3, ONCE = 4, LATER = 5;
    private static Map<String, JSONObject> alarms;
    private static Context loadedFrom;

    private static synchronized Map<String, JSONObject> alarms(Context context) {
        if (alarms == null || loadedFrom != context.getApplicationContext()) {
            loadedFrom = context.getApplicationContext();
            alarms = new HashMap<>();
            for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
                try {
                    alarms.put(e.getKey(), new JSONObject((String) e.getValue()));
                } catch (Exception ignored) {
                }
            }
        }
        return alarms;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("netease_push_alarms", Context.MODE_PRIVATE);
    }

    private static synchronized boolean edit(String id, String... keyValues) {
        Context context = PushManager.context;
        if (context == null || id == null) {
            return false;
        }
        JSONObject a = alarms(context).get(id);
        if (a == null) {
            return false;
        }
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                a.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (Exception e) {
            return false;
        }
        prefs(context).edit().putString(id, a.toString()).apply();
        return true;
    }

    public static synchronized boolean newAlarm(String id, String title, String msg, String ext) {
        Context context = PushManager.context;
        if (context == null || id == null) {
            return false;
        }
        cancel(context, id);
        try {
            alarms(context).put(id, new JSONObject().put("title", title).put("msg", msg).put("ext", ext)
                    .put("time", "0:0:0").put("tz", "").put("rule", NONE).put("value", "0"));
        } catch (Exception e) {
            return false;
        }
        return edit(id);
    }

    public static boolean setAlarmTime(String id, int hour, int minute, int second, String timeZone) {
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59) {
            return false;
        }
        return edit(id, "time", hour + ":" + minute + ":" + second, "tz", timeZone == null ? "" : timeZone);
    }

    public static boolean setWeekRepeat(String id, int week) {
        return (week & 127) != 0 && edit(id, "rule", "" + WEEK, "value", "" + (week & 127));
    }

    public static boolean setMonthRepeat(String id, int monthDays) {
        return monthDays != 0 && edit(id, "rule", "" + MONTH, "value", "" + monthDays);
    }

    public static boolean setMonthRepeatBackwards(String id, int monthDays) {
        return monthDays != 0 && edit(id, "rule", "" + MONTH_BACK, "value", "" + monthDays);
    }

    public static boolean setOnce(String id, int year, int month, int day) {
        return month >= 1 && month <= 12 && day >= 1 && day <= 31
                && edit(id, "rule", "" + ONCE, "value", year + "-" + month + "-" + day);
    }

    public static boolean setOnceLater(String id, int second) {
        return second >= 0 && edit(id, "rule", "" + LATER, "value", "" + second);
    }

    /** Schedules the next firing; false when the alarm is unknown or will never fire again. */
    public static synchronized boolean startAlarm(String id) {
        return schedule(id, System.currentTimeMillis());
    }

    /** Schedules the firing after the time from. */
    private static boolean schedule(String id, long from) {
        Context context = PushManager.context;
        if (context == null || id == null || alarms(context).get(id) == null) {
            return false;
        }
        JSONObject a = alarms(context).get(id);
        long at = next(a, from);
        if (at < 0) {
            return false;
        }
        edit(id, "due", "" + at);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setExact(AlarmManager.RTC_WAKEUP, at, intent(context, id, a));
        Log.d(TAG, "alarm " + id + " at " + at);
        return true;
    }

    /** Stops the scheduled firing; the alarm stays and can be started again. */
    public static synchronized boolean stopPush(String id) {
        Context context = PushManager.context;
        if (context == null || id == null || alarms(context).get(id) == null) {
            return false;
        }
        cancel(context, id);
        return true;
    }

    public static synchronized boolean removeAlarm(String id) {
        Context context = PushManager.context;
        if (!stopPush(id)) {
            return false;
        }
        alarms(context).remove(id);
        prefs(context).edit().remove(id).apply();
        return true;
    }

    public static synchronized boolean removeAllAlarms() {
        Context context = PushManager.context;
        if (context == null) {
            return false;
        }
        for (String id : alarms(context).keySet()) {
            cancel(context, id);
        }
        alarms(context).clear();
        prefs(context).edit().clear().apply();
        return true;
    }

    /** Called when an alarm fired: a repeating one is scheduled for its next time. */
    static synchronized void onAlarmFired(Context context, String id) {
        if (PushManager.context == null) {
            PushManager.context = context.getApplicationContext();
        }
        JSONObject a = alarms(context).get(id);
        if (a != null) {
            int rule = a.optInt("rule");
            if (rule == WEEK || rule == MONTH || rule == MONTH_BACK) {
                // after the firing that was due, so an early delivery does not bring it back
                schedule(id, Math.max(System.currentTimeMillis(), a.optLong("due")));
            }
        }
    }

    private static PendingIntent intent(Context context, String id, JSONObject a) {
        Intent i = new Intent(PushClientReceiver.ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushClientReceiver.EXTRA_ALARM_ID, id);
        if (a != null) {
            i.putExtra("title", a.optString("title")).putExtra("msg", a.optString("msg"))
                    .putExtra("ext", a.optString("ext"));
        }
        return PendingIntent.getBroadcast(context, id.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void cancel(Context context, String id) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(intent(context, id, null));
    }

    /** The alarm's next firing after now (ms), or -1 when there is none. */
    static long next(JSONObject a, long now) {
        String tz = a.optString("tz");
        Calendar c = Calendar.getInstance(tz.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(tz));
        c.setTimeInMillis(now);
        String[] t = a.optString("time").split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
        c.set(Calendar.SECOND, Integer.parseInt(t[2]));
        c.set(Calendar.MILLISECOND, 0);
        String value = a.optString("value");
        switch (a.optInt("rule")) {
            case LATER:
                return now + Long.parseLong(value) * 1000L;
            case ONCE: {
                String[] d = value.split("-");
                c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                return c.getTimeInMillis() > now ? c.getTimeInMillis() : -1;
            }
            case NONE:
                if (c.getTimeInMillis() <= now) {
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                return c.getTimeInMillis();
            default:
                int mask = Integer.parseInt(value);
                for (int i = 0; i < 400; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                    if (c.getTimeInMillis() > now && (mask & bit(a.optInt("rule"), c)) != 0) {
                        return c.getTimeInMillis();
                    }
                }
                return -1;
        }
    }

    /** The day's bit in the rule's mask. */
    private static int bit(int rule, Calendar c) {
        int dom = c.get(Calendar.DAY_OF_MONTH);
        if (rule == WEEK) {
            return 1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        }
        if (rule == MONTH) {
            return 1 << (dom - 1);
        }
        return 1 << (c.getActualMaximum(Calendar.DAY_OF_MONTH) - dom);
    }
}
