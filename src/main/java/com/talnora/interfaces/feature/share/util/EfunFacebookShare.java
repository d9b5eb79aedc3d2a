/*
 * Creates share entities for local photos or an online link, and runs them through the Facebook
 * proxy obtained from EfunFacebookSDKApi. share wraps the entity's EfunShareCallback in a proxy
 * callback. Success becomes onShareSuccess with an empty Bundle, and both an error and a cancel
 * become onShareFail. isLocalPictures chooses between a photo share and a link share.
 */
package com.talnora.interfaces.feature.share.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.efun.EfunFacebookProxy;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Facebook shares: builds the share entities and carries them out (EfunSDK.efunShare hands them
 * here). The callback hears success, or failure with "message" (a cancel is "cancel").
 */
public class EfunFacebookShare {

    public static EfunShareEntity getFBLocalPicShareEntity(Bitmap[] pictures, EfunShareCallback callback) {
        return new EfunShareEntity(pictures, callback);
    }

    public static EfunShareEntity getFBOnlineShareEntity(String link, String picture, String caption, String description,
                                                         EfunShareCallback callback) {
        return new EfunShareEntity(link, picture, caption, description, callback);
    }

    public static void share(Activity activity, EfunShareEntity entity) {
        // The callback may be null; each path checks it, so a share without one still runs but
        // reports nothing.
        final EfunShareCallback callback = entity.getCallback();
        EfunFacebookProxy.EfunFbShareCallBack result = new EfunFacebookProxy.EfunFbShareCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onShareSuccess(new Bundle());
                }
            }

            @Override
            public void onError(String message) {
                fail(message);
            }

            @Override
            public void onCancel() {
                fail("cancel");
            }

            // Used by onError and onCancel, so both send the same Bundle shape; a null error
            // message is stored as a null value under message.
            private void fail(String message) {
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    callback.onShareFail(bundle);
                }
            }
        };
        EfunFacebookProxy proxy = EfunFacebookSDKApi.getInstance().getEfp(activity);
        // fbShare takes caption and description before link and picture, unlike the argument order
        // of getFBOnlineShareEntity.
        if (entity.isLocalPictures()) {
            proxy.fbSharePhotos(activity, result, entity.getPictures());
        } else {
            proxy.fbShare(activity, result, entity.getCaption(), entity.getDescription(), entity.getLink(), entity.getPicture());
        }
    }
}
