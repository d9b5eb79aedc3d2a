// Stand-in for Firebase Cloud Messaging's message: the data and notification parts of a delivery.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<String, String>();
    private final Notification notification;

    /** A delivery as the messaging intent carries it: gcm.notification.* keys, the rest is data. */
    public RemoteMessage(Bundle extras) {
        String title = null;
        String body = null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if ("gcm.notification.title".equals(key)) {
                title = String.valueOf(value);
            } else if ("gcm.notification.body".equals(key)) {
                body = String.valueOf(value);
            } else if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
