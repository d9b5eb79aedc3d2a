/*
 * Builds a fixed-size confirmation panel holding a background image, a centred message from a
 * string resource and a centred row of cancel and confirm buttons. Glide loads the panel and
 * button images asynchronously and applies them as backgrounds once each bitmap is ready. The
 * class attaches no click handling, so callers take the buttons from the two getters and decide
 * what each press does.
 */
package com.talnora.invite.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

public class RemovoBindingDialogView  extends BaseLinearLayout {
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Scratch params reassigned before each addView, so every child keeps its own instance.
     */
    private LinearLayout.LayoutParams lParams;


    public RemovoBindingDialogView(Context context) {
        super(context);
        init();
    }

    private void init(){
        // Declared final so the anonymous Glide target can capture it and set its background when
        // the bitmap arrives.
        final LinearLayout layout = new LinearLayout(mContext);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext ,"efun_social_removebandingpage_removebanding_alert")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        layout.setOrientation(LinearLayout.VERTICAL);
        // Panel size is a fixed fraction of the screen metrics, 0.45 of mWidth by 0.33 of mHeight.
        lParams= new LinearLayout.LayoutParams((int) (mWidth*0.45), (int) (mHeight*0.33));
        addView(layout,lParams);

        TextView label=new TextView(mContext);
        label.setText(findString("com_talnora_invite_removebinding_dialog_text"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12+textAddSize);
        label.setTextColor(findColor("removebinding_dialog_text_color"));
        lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top and bottom margins space the message away from the panel top and from the button
        // row.
        lParams.topMargin=(int) (mHeight*0.08);
        lParams.bottomMargin=(int) (mHeight*0.06);
        lParams.gravity= Gravity.CENTER_HORIZONTAL;
        layout.addView(label,lParams);

        LinearLayout buttonLayout=new LinearLayout(mContext);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.gravity= Gravity.CENTER_HORIZONTAL;
        layout.addView(buttonLayout,lParams);

        cancelButton=new Button(mContext);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext,"efun_social_removebandingpage_cancel")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                cancelButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        // Each button is 0.145 of mWidth with 0.01 margins on both sides, so the row is 0.31 wide
        // and fits inside the 0.45 panel.
        lParams = new LinearLayout.LayoutParams((int) (mWidth*0.145), (int) (mHeight*0.07));
        lParams.leftMargin=(int) (mWidth*0.01);
        lParams.rightMargin=(int) (mWidth*0.01);
        buttonLayout.addView(cancelButton,lParams);

        confirmButton=new Button(mContext);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext,"efun_social_removebandingpage_comfirm")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                confirmButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        lParams = new LinearLayout.LayoutParams((int) (mWidth*0.145), (int) (mHeight*0.07));
        lParams.leftMargin=(int) (mWidth*0.01);
        lParams.rightMargin=(int) (mWidth*0.01);
        buttonLayout.addView(confirmButton,lParams);


    }

    /**
     * Exposed so the caller can attach the cancel behaviour; the panel itself reacts to no clicks.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    /**
     * Exposed so the caller can attach the confirm behaviour.
     */
    public Button getConfirmButton() {
        return  confirmButton;
    }


}
