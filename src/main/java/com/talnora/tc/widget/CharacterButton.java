/*
 * Builds a rounded login-style button whose icon, label, text color and pressed/normal background
 * are all chosen from a string type key. Unknown keys fall to a default look. The constructor
 * stores the key and the long flag, then init assembles the child views: the "google" key gets its
 * own layout and every other key shares another. getText, getTextColor, getIconId and
 * getBgDrawable each map the key to one resource or color. A click hands the view and its key to
 * whatever HomeOnClickListener is set at that moment.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.tc.R;
import com.talnora.tc.modules.home.HomeOnClickListener;

/**
 * 主要按钮
 */

public class CharacterButton extends RelativeLayout {
    private Context context;
    private HomeOnClickListener listener;
    /**
     * When true, selects the strings with the _l suffix and 15 dip text instead of 12, and in the
     * "google" layout makes the text margin four times wider.
     */
    private boolean isLong;
    /**
     * Key read by every lookup below and passed back to the listener on click; it must not be
     * null, since switching on a null string throws NullPointerException.
     */
    private String type;

    public CharacterButton(Context context, String type) {
        this(context, type, false);
    }

    /**
     * All styling is decided here at construction from type and isLong, which have no setters.
     */
    public CharacterButton(Context context, String type, boolean isLong) {
        super(context);
        this.context = context;
        this.type = type;
        this.isLong = isLong;
        init();
    }

    private void init() {
        if ("google".equals(type)) {
            setBackground(getBgDrawable(type));
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setBackgroundColor(Color.TRANSPARENT);
            // The inner row fills the whole button, so its start-aligned icon and text sit at the
            // left edge, vertically centered.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(layout,layoutParams);

            // One dimension unit scales the whole row: with a value of 2 px the icon is 22x22 with
            // a 3 px left margin, and the text margin is 2 px short or 8 px long.
            int size = (int) getContext().getResources().getDimension(R.dimen.e_twui4_home_google_padding);
            ImageView icon = new ImageView(getContext());
            // Glide loads the icon into the view itself, so the image may appear after the first
            // layout pass.
            Glide.with(getContext()).load(R.drawable.e_twui4_home_google_icon).into(icon);
            LinearLayout.LayoutParams icon_lp = new LinearLayout.LayoutParams(size * 11, size * 11);
            icon_lp.leftMargin = (int) (size * 1.5);
            layout.addView(icon, icon_lp);

            TextView mText = new TextView(getContext());
            mText.setText(getText(type));
            mText.setAllCaps(false);
            mText.setPadding(0, 0, 0, 0);
            mText.setGravity(Gravity.CENTER_VERTICAL);
            // The pressed entry must come before the empty catch-all set, because a ColorStateList
            // returns the first matching entry. The gray text turns white while the button passes
            // its pressed state to its non-clickable children, matching the blue pressed
            // background.
            ColorStateList colorStateList = new ColorStateList(new int[][]{
                    {android.R.attr.state_pressed},
                    {}
            }, new int[]{
                    Color.WHITE,
                    Color.parseColor("#757575")
            });
            mText.setTextColor(colorStateList);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLong ? 15 : 12);
            LinearLayout.LayoutParams txt_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txt_lp.leftMargin = isLong ? size * 4 : size;
            layout.addView(mText, txt_lp);
        } else {
            setBackground(getBgDrawable(type));
            // Other keys use a row sized to its content and centered in the button, so icon and
            // label stay together in the middle.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setBackgroundColor(Color.TRANSPARENT);

            ImageView mImg = new ImageView(context);
            mImg.setImageResource(getIconId(type));
            // The icon is half the configured button height, cast to int; a 40 px height gives a
            // 20x20 icon with raw 6 px margins on each side.
            int iconSize = (int) (getResources().getDimension(R.dimen.e_twui4_home_btn_height) * 0.5);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            imgParams.gravity = Gravity.CENTER_VERTICAL;
            imgParams.setMargins(6, 0, 6, 0);
            layout.addView(mImg, imgParams);
            TextView mText = new TextView(context);
            mText.setAllCaps(false);
            mText.setText(getText(type));
            mText.setGravity(Gravity.CENTER);
            mText.setTextColor(getTextColor(type));
            mText.setPadding(0, 0, 0, 0);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLong ? 15 : 12);
            // MATCH_PARENT inside the wrap-content row lets the label take the row's height, so
            // CENTER gravity centers it vertically beside the icon.
            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            txtParams.gravity = Gravity.CENTER_VERTICAL;
            layout.addView(mText, txtParams);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(layout,layoutParams);
        }
        // The listener field is read at click time, so setHomeOnClickListener may be called at any
        // point after construction; with no listener set the click is ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, type);
                }
            }
        });
    }

    public void setHomeOnClickListener(HomeOnClickListener listener) {
        this.listener = listener;
    }


    /**
     * Maps the key to an icon drawable; any key not listed gets the default icon.
     */
    private int getIconId(String type) {
        int id;
        switch (type) {
            case "google":id = R.drawable.e_twui4_home_google_icon;break;
            case "fb":id = R.drawable.e_twui4_home_fb_icon;break;
            case "baha":id = R.drawable.e_twui4_home_baha_icon;break;
            case "mac":id = R.drawable.e_twui4_home_mac_icon;break;
            case "efun_register":id = R.drawable.e_twui4_home_register_icon;break;
            default:id=R.drawable.e_twui4_home_efun_icon;break;
        }
        return id;
    }

    /**
     * isLong picks the longer label variants; within each set an unlisted key falls to the default
     * label.
     */
    private String getText(String type) {
        String text;
        if(isLong){
            switch (type) {
                case "google":text = getResources().getString(R.string.e_twui4_home_google_l);break;
                case "fb":text = getResources().getString(R.string.e_twui4_home_fb_l);break;
                case "baha":text = getResources().getString(R.string.e_twui4_home_baha_l);break;
                case "mac":text = getResources().getString(R.string.e_twui4_home_mac_l);break;
                case "efun_register":text = getResources().getString(R.string.e_twui4_home_register_l);break;
                default:text = getResources().getString(R.string.e_twui4_home_efun_l);break;
            }
        }else{
            switch (type) {
                case "google":text = getResources().getString(R.string.e_twui4_home_google);break;
                case "fb":text = getResources().getString(R.string.e_twui4_home_fb);break;
                case "baha":text = getResources().getString(R.string.e_twui4_home_baha);break;
                case "mac":text = getResources().getString(R.string.e_twui4_home_mac);break;
                case "efun_register":text = getResources().getString(R.string.e_twui4_home_register);break;
                default:text = getResources().getString(R.string.e_twui4_home_efun);break;
            }
        }
        return text;
    }

    /**
     * The default label sits in the middle of the switch, and "fb" and "baha" fall through into
     * it, so they and any unlisted key get white text. "mac" and "efun_register" still match their
     * own later cases, since case order does not affect matching.
     */
    private int getTextColor(String type) {
        int color;
        switch (type) {
            case "google":color = Color.parseColor("#757575");break;
            case "fb":
            case "baha":
            default:color = Color.WHITE;break;
            case "mac":color = Color.parseColor("#57a7ee");break;
            case "efun_register":color =  Color.parseColor("#ffbf13");break;
        }
        return color;
    }

    /**
     * Builds normal and pressed shapes with corners at 0.4 of the medium radius. For a 10 px
     * radius the corners are 4 px, the "google" stroke is 4 px and the "mac" and "efun_register"
     * strokes are 2 px. The pressed state is added before the empty state set because
     * StateListDrawable uses the first matching entry, and an empty set matches every state.
     */
    private StateListDrawable getBgDrawable(String type) {
        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable bg_norm = new GradientDrawable();
        GradientDrawable bg_press =new GradientDrawable();
        bg_norm.setCornerRadius(radius*0.4f);
        bg_press.setCornerRadius(radius*0.4f);
        switch (type) {
            case "google":
                bg_norm.setColor(Color.WHITE);
                bg_norm.setStroke((int) (radius*0.4), Color.parseColor("#c6dafb"));
                bg_press.setColor(Color.parseColor("#4285f4"));
                bg_press.setStroke((int) (radius*0.4), Color.WHITE);
                break;
            case "fb":
                bg_norm.setColor(Color.parseColor("#4482de"));
                bg_press.setColor(Color.parseColor("#2063c5"));
                break;
            case "baha":
                bg_norm.setColor(Color.parseColor("#00c8b8"));
                bg_press.setColor(Color.parseColor("#01b6a8"));
                break;
            case "mac":
                bg_norm.setColor(Color.WHITE);
                bg_norm.setStroke((int) (radius*0.2), Color.parseColor("#57a7ee"));
                bg_press.setColor(Color.parseColor("#d2eaff"));
                bg_press.setStroke((int) (radius*0.2), Color.parseColor("#57a7ee"));
                break;
            case "efun_register":
                bg_norm.setColor(Color.WHITE);
                bg_norm.setStroke((int) (radius*0.2), Color.parseColor("#ffbf13"));
                bg_press.setColor(Color.parseColor("#fff1cb"));
                bg_press.setStroke((int) (radius*0.2),Color.parseColor("#ffbf13"));
                break;
            default:
                bg_norm.setColor(Color.parseColor("#32b4ff"));
                bg_press.setColor(Color.parseColor("#0d9aed"));
                break;
        }
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, bg_press);
        sld.addState(new int[]{}, bg_norm);
        return sld;
    }

    /**
     * setBackground exists only from API 16, so older devices go through the deprecated
     * setBackgroundDrawable; both branches of init rely on this override.
     */
    @Override
    public void setBackground(Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }
}
