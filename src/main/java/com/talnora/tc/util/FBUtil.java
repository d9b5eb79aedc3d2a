/*
 * Wraps EfunFacebookProxy's login in a smaller Callback. On success the proxy user becomes a
 * FacebookUser, and both an error and a cancel arrive as onFail. bind runs exactly the same login
 * flow.
 */
package com.talnora.tc.util;

import android.app.Activity;

import com.facebook.efun.EfunFacebookProxy;

/** Facebook login for the Home screen and for binding a Facebook login to an account. */
public class FBUtil {

    public interface Callback {
        void onSuccess(FacebookUser user);

        void onFail(String msg);
    }

    /**
     * Takes the four values at construction, so callers never hold the proxy user itself.
     */
    public static class FacebookUser {
        private final String fbId;
        private final String name;
        private final String gender;
        private final String businessId;

        FacebookUser(EfunFacebookProxy.User user) {
            fbId = user.getUserId();
            name = user.getName();
            gender = user.getGender();
            businessId = user.getBusinessId();
        }

        public String getFbId() {
            return fbId;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getBusinessId() {
            return businessId;
        }
    }

    /**
     * A new proxy is created on each call. callback must not be null, because every outcome calls
     * it.
     */
    public static void login(Activity activity, final Callback callback) {
        new EfunFacebookProxy(activity).fbLogin(activity, new EfunFacebookProxy.EfunFbLoginCallBack() {
            @Override
            public void onSuccess(EfunFacebookProxy.User user) {
                callback.onSuccess(new FacebookUser(user));
            }

            @Override
            public void onError(String message) {
                callback.onFail(message);
            }

            @Override
            public void onCancel() {
                // A cancel arrives as the text "cancel", so that text is the only way callers can
                // tell it from an error.
                callback.onFail("cancel");
            }
        });
    }

    /** Binding needs the same signed-in Facebook user as a login. */
    public static void bind(Activity activity, Callback callback) {
        login(activity, callback);
    }
}
