// Stand-in for Google Sign-In as the account screens use it: signs in one local test user.
// Settings (system properties): stub.google.user = the user's Google id (default "g1000001"),
// stub.google.fail = a message: the sign-in fails with it.
package com.talnora.tc.util;

import android.os.Handler;
import android.os.Looper;

public class GoogleUtil {

    public interface Callback {
        void onSuccess(GoogleUser user);

        void onFail(String msg);
    }

    public static class GoogleUser {
        private final String googleId;
        private final String name;
        private final String email;
        private final String photoUrl;

        GoogleUser(String googleId, String name, String email, String photoUrl) {
            this.googleId = googleId;
            this.name = name;
            this.email = email;
            this.photoUrl = photoUrl;
        }

        public String getGoogleId() {
            return googleId;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }

    public static void login(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String fail = System.getProperty("stub.google.fail");
                if (fail != null) {
                    callback.onFail(fail);
                    return;
                }
                String id = System.getProperty("stub.google.user", "g1000001");
                callback.onSuccess(new GoogleUser(id, "Google " + id, id + "@gmail.test", ""));
            }
        });
    }
}
