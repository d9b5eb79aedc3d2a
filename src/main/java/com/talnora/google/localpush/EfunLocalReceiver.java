package com.talnora.google.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnora.google.message.EfunMessageParse;

/**
 * Handles both fired alarms and boot completion. AlarmManager alarms are lost on reboot, so they
 * are rescheduled from stored data.
 */
public class EfunLocalReceiver extends BroadcastReceiver {
	public static final String LOCAL_ACTION = "com.egame.local.NOTICE";
	private static final String ACTION_BOOT="android.intent.action.BOOT_COMPLETED";
	@Override
	public void onReceive(Context context, Intent intent) {
		EfunLocalPushImpl impl = new EfunLocalPushImpl();
		if(LOCAL_ACTION.equals(intent.getAction())){
			String title = intent.getStringExtra(EfunLocalPushImpl.INTENT_TITLE);
			String body = intent.getStringExtra(EfunLocalPushImpl.INTENT_BODY);
			String key = intent.getStringExtra(EfunLocalPushImpl.INTENT_KEY);
			EfunMessageParse httpmsgparse = new EfunMessageParse();
			httpmsgparse.consumerData(context, true, title, body, null);
			// The alarm has already fired, so only the stored entry is dropped and it is not
			// rescheduled on the next boot.
			if(impl.hasKey(context, key)){
				impl.destoryNoticeByKey(context, key,false);
			}
		}else if(ACTION_BOOT.equals(intent.getAction())){
			impl.deviceRestar(context);
		}
	}

}
