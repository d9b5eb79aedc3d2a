/*
 * Overrides setClickable to rebuild the background on every call, with a teal fill when clickable
 * and grey when not, both using the medium corner radius. setEnabled alone leaves the colour
 * unchanged, while setting a click listener on a non-clickable button calls setClickable(true) and
 * turns it teal.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.talnora.tc.R;

/** A confirm button that turns grey while it is not clickable. */
public class ConfirmButton extends Button {

    public ConfirmButton(Context context) {
        super(context);
    }

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(clickable ? "#01d1c1" : "#bfbfbf"));
        drawable.setCornerRadius(getResources().getDimension(R.dimen.e_twui4_radius_m));
        setBackground(drawable);
    }
}
