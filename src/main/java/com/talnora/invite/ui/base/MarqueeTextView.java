/*
 * Shows a single-line text view whose overflow text scrolls as a marquee.
 */
package com.talnora.invite.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setHorizontallyScrolling(true);
        setGravity(Gravity.LEFT);
        setPadding(5, 0, 5, 0);
        // Marquee scrolling only works on a single line that has focus, which is why the settings
        // above are needed.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    // always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        super.isFocused();
        return true;
    }
}
