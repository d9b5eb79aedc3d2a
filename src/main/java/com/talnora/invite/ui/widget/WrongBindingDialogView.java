/*
 * Builds the body of a warning dialog: a vertical panel with an alert background, a red message,
 * the user's round avatar and a row holding cancel and remove buttons. The constructor stores the
 * message and the Facebook id first because init reads both fields while building the views. Sizes
 * and margins are fractions of the base layout's mWidth and mHeight. Every image is fetched by
 * Glide, so backgrounds appear once loading finishes. No listeners are set on the buttons here;
 * the owner gets them through the two getters.
 */
package com.talnora.invite.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.invite.ui.base.BaseLinearLayout;
import com.talnora.invite.util.EfunResourceHelper;
import com.facebook.internal.ImageRequest;

public class WrongBindingDialogView extends BaseLinearLayout {
    private String labeltext, fbiconid;
    private TextView label;
    private CircleImageView fbicon;
    private Button cancelButton, confirmButton;
    private LinearLayout.LayoutParams lParams;

    public WrongBindingDialogView(Context context, String label, String fbid) {
        super(context);
        labeltext = label;
        fbiconid = fbid;
        init();
    }

    private void init() {
        // Declared final so the Glide callback below can set its background once the bitmap loads.
        final LinearLayout layout = new LinearLayout(mContext);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_removebandingpage_removebanding_alert"))
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout);

        label = new TextView(mContext);
        label.setText(labeltext);
        // textAddSize is inherited from the base layout and is added to the 12 sp base size.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F + textAddSize);
        label.setTextColor(Color.parseColor("#FF445A"));
        lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // All four margins use mHeight, the side margins included. With mHeight 600 this gives 48
        // pixels above, 12 below and 36 on each side.
        lParams.topMargin = (int) (mHeight * 0.08);
        lParams.bottomMargin = (int) (mHeight * 0.02);
        lParams.rightMargin = (int) (mHeight * 0.06);
        lParams.leftMargin = (int) (mHeight * 0.06);
        lParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(label, lParams);

        fbicon = new CircleImageView(mContext);
        // With an id, the profile picture URI is requested at 96 by 96, and the default icon is
        // shown if that load fails. With a null or empty id, the default icon is loaded directly.
        if(!TextUtils.isEmpty(fbiconid)){
            Glide.with(mContext).load(ImageRequest.getProfilePictureUri(fbiconid, 96, 96))
                    .error(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_facebook_user_default_icon"))
                    .into(fbicon);
        }else{
            Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_facebook_user_default_icon"))
                    .into(fbicon);
        }
        // The avatar is a square of 0.1 × mHeight, which is 60 pixels when mHeight is 600, with
        // 0.03 × mHeight of space below it.
        lParams = new LinearLayout.LayoutParams((int) (mHeight*0.1), (int) (mHeight*0.1));
        lParams.bottomMargin = (int) (mHeight * 0.03);
        lParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(fbicon, lParams);

        LinearLayout btnContainer = new LinearLayout(mContext);
        btnContainer.setOrientation(LinearLayout.HORIZONTAL);
        lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER_HORIZONTAL;
        lParams.bottomMargin = (int) (mHeight*0.08);
        layout.addView(btnContainer, lParams);

        cancelButton = new Button(mContext);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_removebandingpage_cancel"))
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                cancelButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        // Each button is 14.5% of the width by 7% of the height, with 1% side margins. With mWidth
        // 1000 and mHeight 600 that is 145 by 42 pixels, with a 20-pixel gap between the two
        // buttons.
        lParams = new LinearLayout.LayoutParams((int) (mWidth * 0.145), (int) (mHeight * 0.07));
        lParams.leftMargin = (int) (mWidth * 0.01);
        lParams.rightMargin = (int) (mWidth * 0.01);
        btnContainer.addView(cancelButton, lParams);

        confirmButton = new Button(mContext);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_removebandingpage_remove"))
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                confirmButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        lParams = new LinearLayout.LayoutParams((int) (mWidth * 0.145), (int) (mHeight * 0.07));
        lParams.leftMargin = (int) (mWidth * 0.01);
        lParams.rightMargin = (int) (mWidth * 0.01);
        btnContainer.addView(confirmButton, lParams);
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
