/*
 * Shows a fixed, untitled notice dialog: a white rounded card centered on a transparent window. A
 * message fills the top 70% of the card and a tappable blue strip fills the bottom 30%. Everything
 * is built in code by init during construction. Tapping the strip cancels the dialog, but touches
 * outside the card do not.
 */
package com.talnora.tc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.tc.R;

/**
 * 预先权限对话框
 */

public class PrePermissionDialog extends Dialog{

    public PrePermissionDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Only outside touches are blocked; the back key can still cancel, since cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the rounded card visible instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to run before setContentView installs the window decor; calling it
        // afterwards throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(layout);
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        float radius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_l);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(radius);
        card.setBackgroundDrawable(gradientDrawable);

        // Both sizes come from dimensions and are truncated to int; with a height of 200 px the
        // message area is 140 px and the strip 60 px.
        int dialogHeight = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_height);
        int dialogWidth = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_width);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(card, layoutParams);

        RelativeLayout textRl = new RelativeLayout(getContext());
        textRl.setBackgroundColor(Color.TRANSPARENT);
        card.addView(textRl,new LinearLayout.LayoutParams(dialogWidth,(int) (dialogHeight*0.7)));
        TextView text = new TextView(getContext());
        text.setText(getContext().getString(R.string.e_twui4_pd_pre_content));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#4c4c4c"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, and keep wrapped text off the card edges.
        textParams.leftMargin = 10;
        textParams.rightMargin = 10;
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textRl.addView(text,textParams);


        // Only the bottom corners are rounded, so the strip follows the card's rounded bottom
        // while its top edge stays square against the message area.
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadii(new float[]{
                0,0,//top_left
                0,0,//top_right
                radius,radius,//bottom_right
                radius,radius//bottom_left
        });
        normal.setColor(Color.parseColor("#57a7ee"));
        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadii(new float[]{
                0,0,//top_left
                0,0,//top_right
                radius,radius,//bottom_right
                radius,radius//bottom_left
        });
        pressed.setColor(Color.parseColor("#3991de"));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Pressed goes first because StateListDrawable picks the first matching entry, and the
        // empty set matches any state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{}, normal);
        RelativeLayout btnRl = new RelativeLayout(getContext());
        btnRl.setBackgroundDrawable(stateListDrawable);
        card.addView(btnRl, new LinearLayout.LayoutParams(dialogWidth,(int) (dialogHeight*0.3)));

        TextView mTxt = new TextView(getContext());
        mTxt.setText(R.string.e_twui4_d_goon);
        mTxt.setTextColor(Color.WHITE);
        mTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTxt.setGravity(Gravity.CENTER);
        mTxt.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnRl.addView(mTxt,txtParams);

        ImageView img = new ImageView(getContext());
        Glide.with(getContext()).load(R.drawable.e_twui4_dialog_goon).into(img);
        // The image is sized from the card height: at 200 px it is 40x40, placed 20 px from the
        // right and 10 px from the top of the 60 px strip, leaving 10 px below it.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams((int) (dialogHeight * 0.2), (int) (dialogHeight * 0.2));
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgParams.rightMargin = (int) (dialogHeight * 0.1);
        imgParams.topMargin = (int) (dialogHeight * 0.05);
        btnRl.addView(img,imgParams);
        // The whole strip is the tap target; cancel() dismisses the dialog and also notifies any
        // cancel listener a caller has set.
        btnRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
