/*
 * Turns each push message with non-empty text into a system notification. Tapping the notification
 * reopens the app's launch activity with the message's title, text and extra data attached as
 * intent extras.
 */
package com.netease.messiah;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;

public class PushReceiver extends PushClientReceiver {

	/**
	 * Static, so it counts notifications for the life of the process and is shown as the
	 * notification number; nothing here resets it.
	 */
	private static int numMessages = 0;

	@Override
	public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
		// Messages with empty text are skipped, but a null text does not equal the empty string
		// and so still goes on to the builder.
		if(!"".equals(notifyMessage.getMsg())) {

			// 每个应用都有唯一id，通知id只在某应用有效
			int idx = 100;
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// 自定义通知打开行为
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("title", notifyMessage.getTitle());
			intent.putExtra("msg", notifyMessage.getMsg());
			intent.putExtra("ext", notifyMessage.getExt());

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
			// extras with the latest message's.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			int iconId = context.getResources().getIdentifier("icon_silhouette", "drawable", context.getPackageName());
			mBuilder.setSmallIcon(iconId);
			mBuilder.setGroup("txtw");
			mBuilder.setContentTitle(notifyMessage.getTitle());
			mBuilder.setContentText(notifyMessage.getMsg());
			mBuilder.setNumber(++numMessages);
			mBuilder.setDefaults( 0 );
			mBuilder.setAutoCancel( true );
			mBuilder.setTicker( notifyMessage.getMsg() );
			mBuilder.setStyle( new NotificationCompat.BigTextStyle()
								.bigText( notifyMessage.getMsg())
					);

			// 设置通知点击对应的行为
			mBuilder.setContentIntent(contentIntent);

			Notification notification = mBuilder.build();
			// The fixed id 100 makes each new message replace the previous notification instead of
			// adding another.
			notificationManager.notify(idx, notification);
		};
	};

}
