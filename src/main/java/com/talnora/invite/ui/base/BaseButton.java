package com.talnora.invite.ui.base;

import android.content.Context;
import android.widget.ImageView;

import com.talnora.invite.util.EfunResourceHelper;

/**
 * A tab button of the select bar: shows its highlight drawable when selected and its normal one
 * otherwise, both found by name.
 */
public class BaseButton extends ImageView {
    private final int highlightId;
    private final int normalId;

    public BaseButton(Context context, String highlightDrawableName, String normalDrawableName) {
        super(context);
        highlightId = EfunResourceHelper.findDrawableIdByName(context, highlightDrawableName);
        normalId = EfunResourceHelper.findDrawableIdByName(context, normalDrawableName);
        setScaleType(ScaleType.FIT_XY);
        setNormal();
    }

    public void setHighlight() {
        setSelected(true);
        setImageResource(highlightId);
    }

    public void setNormal() {
        setSelected(false);
        setImageResource(normalId);
    }
}
