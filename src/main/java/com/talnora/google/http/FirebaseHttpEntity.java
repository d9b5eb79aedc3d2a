/*
 * Collects the form parameters of one push-server request, together with the Context and callback,
 * into an entity made through the nested Builder. The Builder puts userId and the app's package
 * name first. Each setter then goes through put, which drops null values, so an optional field is
 * simply absent. The map is a LinkedHashMap, so parameters keep the order they were added in.
 * build hands the Builder's own map to the entity without a copy, so a put on the same Builder
 * after build also shows up in the entity.
 */
package com.talnora.google.http;

import android.content.Context;

import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.base.EfunHttpOperationEnum;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one push server request and the callback that gets its answer.
 */
public class FirebaseHttpEntity {

    private final Context context;
    private final Map<String, String> params;
    private final EfunFirebaseCallback callback;

    private FirebaseHttpEntity(Builder builder) {
        context = builder.context;
        params = builder.params;
        callback = builder.callback;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public EfunFirebaseCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private final Context context;
        /**
         * Insertion order is kept: normally userId, then packageName, then whatever the setters
         * add.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private EfunFirebaseCallback callback;

        public Builder(Context context, String userId) {
            this.context = context;
            // A null userId is skipped by put, so the map then starts with packageName, and a
            // later setUserId adds userId after it.
            setUserId(userId);
            params.put("packageName", context.getPackageName());
        }

        public Builder setUserId(String userId) {
            return put("userId", userId);
        }

        public Builder setToken(String token) {
            return put("token", token);
        }

        public Builder setLanguage(String language) {
            return put("language", language);
        }

        public Builder setTimestamp(String timestamp) {
            return put("timestamp", timestamp);
        }

        public Builder setOperationType(EfunHttpOperationEnum operationType) {
            // operationType must not be null, since getValue is called on it before put can filter
            // anything.
            return put("operationType", operationType.getValue());
        }

        public Builder setCallback(EfunFirebaseCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A repeated key overwrites the earlier value but keeps its first position in the
         * LinkedHashMap.
         */
        public Builder put(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public FirebaseHttpEntity build() {
            return new FirebaseHttpEntity(this);
        }
    }
}
