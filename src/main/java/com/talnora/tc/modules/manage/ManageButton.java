/*
 * Builds one outlined button for a management menu, with its content chosen by the type string
 * given to the constructor. A logout type shows a centred text label in red tones. The other five
 * types show an icon followed by a label in blue tones, centred as one row. The background is a
 * state list of two rounded outlines, one for pressed and one for every other state, coloured by
 * the same logout check.
 */
package com.talnora.tc.modules.manage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.tc.R;

public class ManageButton extends RelativeLayout {

    /**
     * Accepted type values; any other string falls into the icon-and-label branch with no image
     * and no text.
     */
    public static final String TYPE_BAHA = "type_baha";
    public static final String TYPE_FACEBOOK = "type_facebook";
    public static final String TYPE_OFFICIAL_WEBSITE = "type_official_website";
    public static final String TYPE_BIND = "type_bind";
    public static final String TYPE_CHANGE = "type_change";
    public static final String TYPE_LOGOUT = "type_logout";

    /**
     * Read by init and createStateListDrawable, so it must be assigned before init runs, as the
     * constructor does.
     */
    private String type;

    public ManageButton(Context context, String type) {
        super(context);
        this.type = type;
        init();
    }

    private void init() {
        setBackgroundDrawable(createStateListDrawable());
        // Icon width and height in pixels from a dimension resource; it also sets the gap after
        // the icon.
        int size = (int) getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_icon);
        if (TYPE_LOGOUT.equals(type)) {
            TextView logout = new TextView(getContext());
            logout.setBackgroundColor(Color.TRANSPARENT);
            logout.setText(getContext().getResources().getString(R.string.e_twui4_manage_logout));
            // The pressed colour comes first and the empty state set last, because a
            // ColorStateList picks the first matching entry and the empty set matches every state.
            logout.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{Color.parseColor("#fa0000"), Color.parseColor("#ff9191")}));
            // Scaled pixels, so the label follows the user's font-size setting.
            logout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(logout, layoutParams);
        } else {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setBackgroundColor(Color.TRANSPARENT);
            ImageView icon = new ImageView(getContext());
            TextView textView = new TextView(getContext());
            textView.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{Color.parseColor("#60d9ff"), Color.parseColor("#60acef")}));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Each known type sets both the icon and the label. An unmatched type leaves both
            // empty but still adds a size-by-size icon slot below.
            if (TYPE_BAHA.equals(type)) {
                icon.setImageResource(R.drawable.e_twui4_manage_baha_selector);
                textView.setText(R.string.e_twui4_manage_baha);
            } else if (TYPE_FACEBOOK.equals(type)) {
                icon.setImageResource(R.drawable.e_twui4_manage_facebook_selector);
                textView.setText(R.string.e_twui4_manage_facebook);
            } else if (TYPE_OFFICIAL_WEBSITE.equals(type)) {
                icon.setImageResource(R.drawable.e_twui4_manage_home_selector);
                textView.setText(R.string.e_twui4_manage_web);
            } else if (TYPE_BIND.equals(type)) {
                icon.setImageResource(R.drawable.e_twui4_manage_efun_selector);
                textView.setText(R.string.e_twui4_manage_bind);
            } else if (TYPE_CHANGE.equals(type)) {
                icon.setImageResource(R.drawable.e_twui4_manage_change_selector);
                textView.setText(R.string.e_twui4_manage_change);
            }
            {
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(size, size);
                // Integer division: a 40-pixel icon gets an 8-pixel gap, and a 42-pixel icon also
                // gets 8.
                iconLayoutParams.rightMargin = size / 5;
                layout.addView(icon, iconLayoutParams);
            }
            {
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.addView(textView, textViewLayoutParams);
            }
            // The row wraps its content and is centred in this layout, like the logout label.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(layout, layoutParams);
        }
    }

    private StateListDrawable createStateListDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        // Stroke width 2 and corner radius 5 are raw pixels, not dp, so they do not scale with
        // screen density.
        drawable.setStroke(2, Color.parseColor(TYPE_LOGOUT.equals(type) ? "#ff9191" : "#60acef"));
        drawable.setCornerRadius(5);

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(Color.TRANSPARENT);
        pressDrawable.setStroke(2, Color.parseColor(TYPE_LOGOUT.equals(type) ? "#fa0000" : "#60d9ff"));
        pressDrawable.setCornerRadius(5);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state must be added before the empty default, because StateListDrawable uses
        // the first matching state set and the empty set matches everything.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, drawable);
        return stateListDrawable;
    }
}
