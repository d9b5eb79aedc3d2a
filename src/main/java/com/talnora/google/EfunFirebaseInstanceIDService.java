/*
 * Keeps this device's push token in a private SharedPreferences file and passes incoming push
 * messages to the message parser. getToken_2 reads the cached token first and asks the Firebase
 * instance ID only when the cache is empty, caching any non-empty answer. onNewToken overwrites
 * the cache when the messaging service issues a new token, so later reads see the fresh one.
 */
package com.talnora.google;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talnora.google.message.EfunMessageParse;

import java.util.HashMap;

/**
 * This device's push token, cached on the device, and the push messages delivered to it.
 */
public class EfunFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String DB_NAME = "Efun_firebase_token";
    private static final String KEY_TOKEN = "token";

    /** The cached token, fetched once from the messaging service; null while it has none. */
    public static String getToken_2(Context context) {
        String token = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            // The instance ID may not have a token yet; then null or empty is returned and nothing
            // is cached, so the next call asks again.
            token = FirebaseInstanceId.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                saveToken(context, token);
            }
        }
        return token;
    }

    private static void saveToken(Context context, String token) {
        context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).commit();
    }

    @Override
    public void onNewToken(String token) {
        // Overwrites the cached token, so getToken_2 stops returning the replaced one.
        saveToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        // A data-only message has no notification, so the parser gets false, a null title and a
        // null body, and works from the copied data map alone.
        HashMap<String, String> data = new HashMap<String, String>(message.getData());
        new EfunMessageParse().consumerData(this, notification != null,
                notification == null ? null : notification.getTitle(),
                notification == null ? null : notification.getBody(), data);
    }
}
