package com.talnora.tc.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Which ads and push services the game uses: string settings addAppflyer, addAdWords,
 * addEfunAlarmPush, addFacebook ("true" turns one on), and the timed push alarm.
 */
public class EfunHelper {

    public static final String ACTION_ALARM_PUSH = "com.talnora.tc.ALARM_PUSH";

    private static boolean flag(Context context, String name) {
        return "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, name));
    }

    public static boolean addAppflyer(Context context) {
        return flag(context, "addAppflyer");
    }

    public static boolean addAdWords(Context context) {
        return flag(context, "addAdWords");
    }

    public static boolean addEfunAlarmPush(Context context) {
        return flag(context, "addEfunAlarmPush");
    }

    public static boolean addFacebook(Context context) {
        return flag(context, "addFacebook");
    }

    /** A broadcast {@link #ACTION_ALARM_PUSH} first after {@code minute} minutes, then every {@code cycle} minutes. */
    public static void setAlarmPush(Context context, int minute, int cycle) {
        Intent intent = new Intent(ACTION_ALARM_PUSH).setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + minute * 60000L, cycle * 60000L, pi);
    }
}
