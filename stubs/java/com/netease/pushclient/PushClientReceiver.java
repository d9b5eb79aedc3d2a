// Stand-in for NetEase's push client (com.netease.pushclient): the app's message receiver base.
package com.netease.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;

/**
 * Receives {@link #ACTION_MESSAGE} (a push message, or a local alarm firing, which carries
 * {@link #EXTRA_ALARM_ID}) and hands it to onReceiveNotifyMessage. A fired alarm is scheduled
 * again when it repeats.
 */
public class PushClientReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.netease.pushclient.MESSAGE";
    public static final String EXTRA_ALARM_ID = "alarm_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String alarmId = intent.getStringExtra(EXTRA_ALARM_ID);
        if (alarmId != null) {
            NativePushManager.onAlarmFired(context, alarmId);
        }
        onReceiveNotifyMessage(context, new NotifyMessage(intent.getStringExtra("title"),
                intent.getStringExtra("msg"), intent.getStringExtra("ext")));
    }

    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
    }
}
