/*
 * Handles a push once it arrives. consumerData first tests the data map with
 * EfunDataParse.validData; a null or invalid map can only produce a notification. For a valid
 * message it fills a missing body from FirebaseMsg and a missing title from the app label. It then
 * picks a branch by remind type: a notice type always notifies and sends a remind notice, while
 * other types notify only when asked and send a dialog or a none notice. showMessageByType follows
 * in every valid case, and showNotification posts each notice on one shared channel with ids from
 * a process-wide counter.
 */
package com.talnora.google.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talnora.hktx.R;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Consumes a push: a local notice or a plain notification is shown in the status bar; a data
 * message is checked, classified by its FirebaseShow type and broadcast to the game.
 */
public class EfunMessageParse {

    private static final String TAG = "efunGoogle";
    private static final String CHANNEL_ID = "efun_push";
    /**
     * Seeded from the current time in seconds, then incrementAndGet gives each notice the next id;
     * with a seed of 5000 the first two notices would get 5001 and 5002.
     */
    private static final AtomicInteger NOTICE_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    /**
     * @param showNotice true to show title and body in the status bar (local notices always do)
     * @param data       the message's data, null for a local notice
     */
    public void consumerData(Context context, boolean showNotice, String title, String body,
                             HashMap<String, String> data) {
        EfunDataParse parse = new EfunDataParse();
        // A null map (a local notice) and a map failing validData take the same path with no
        // broadcast, but only the invalid map is logged.
        if (data == null || !parse.validData(data)) {
            if (data != null) {
                Log.w(TAG, "push data without FirebaseType/FirebaseMsg: " + data);
            }
            if (showNotice) {
                showNotification(context, title, body, data);
            }
            return;
        }
        if (body == null) {
            body = data.get("FirebaseMsg");
        }
        if (title == null) {
            // With no title given, the app's label from the manifest is used.
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        String remindType = parse.getRemindType(data);
        // Notice-type messages reach the status bar even when showNotice is false; every other
        // type honours showNotice.
        if (EfunDataParse.EFUN_REMIND_NOTICE.equals(remindType)) {
            showNotification(context, title, body, data);
            parse.sendRemindNotice(context, body, title, data);
        } else {
            if (showNotice) {
                showNotification(context, title, body, data);
            }
            if (EfunDataParse.EFUN_REMIND_DIALOG.equals(remindType)) {
                parse.sendRemindDialog(context, body, title, data);
            } else {
                parse.sendNoneNotice(context, body, title, data);
            }
        }
        // Runs for every valid message after the remind handling, whatever its remind type.
        parse.showMessageByType(context, data);
    }

    /** A status-bar notice that opens the game, with the message's data as extras. */
    private void showNotification(Context context, String title, String body, HashMap<String, String> data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating a channel with an existing id does not
        // add a second one, so repeating the call per notice is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.efun_push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = NOTICE_ID.incrementAndGet();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // the notice is then shown without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // NEW_TASK lets the activity start from outside an activity context, and SINGLE_TOP
            // reuses the activity if it is already on top instead of stacking another.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (data != null) {
                for (String key : data.keySet()) {
                    launch.putExtra(key, data.get(key));
                }
            }
            // The notice id doubles as the request code, so each notice keeps its own
            // PendingIntent and extras instead of overwriting another's.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(id, builder.build());
    }
}
