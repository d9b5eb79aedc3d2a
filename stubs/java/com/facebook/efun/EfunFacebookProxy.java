// Stand-in for the Facebook login fork (com.facebook.efun) as the account screens use it: signs in
// one local test user. Settings (system properties): stub.facebook.user = the user's Facebook id
// (default "fb1000001"), stub.facebook.fail = a message: the login fails with it.
package com.facebook.efun;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class EfunFacebookProxy {

    public EfunFacebookProxy(Activity activity) {
    }

    public void fbLogin(Activity activity, final EfunFbLoginCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String fail = System.getProperty("stub.facebook.fail");
                if (fail != null) {
                    callBack.onError(fail);
                    return;
                }
                String id = System.getProperty("stub.facebook.user", "fb1000001");
                callBack.onSuccess(new User(id, "Facebook " + id, "male", "biz-" + id));
            }
        });
    }

    public static class User {
        private final String userId;
        private String name;
        private final String gender;
        private final String businessId;

        public User(String userId, String name, String gender, String businessId) {
            this.userId = userId;
            this.name = name;
            this.gender = gender;
            this.businessId = businessId;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        /** The user's token for business (one id across the maker's apps). */
        public String getBusinessId() {
            return businessId;
        }
    }

    public interface EfunFbLoginCallBack {
        void onSuccess(User user);

        void onError(String message);

        void onCancel();
    }
}
