/*
 * Serves as a base vertical or horizontal layout that reads screen metrics once, when it is built,
 * for subclasses that size children as fractions of mWidth and mHeight and add textAddSize to base
 * text sizes. It also looks up drawable ids, strings and colours by resource name.
 */
package com.talnora.invite.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.util.EfunResourceHelper;
import com.talnora.invite.util.EfunScreenUtil;

public class BaseLinearLayout extends LinearLayout {
    public int mWidth;
    public int mHeight;
    public EfunScreenUtil efunScreenUtil;
    public Context mContext;
    public float textAddSize;
    public boolean isLandscape;

    public BaseLinearLayout(Context context) {
        super(context);
        this.mContext = context;
        // The cast means the context must be an Activity, or construction throws
        // ClassCastException.
        efunScreenUtil = new EfunScreenUtil((Activity) context);
        mWidth = efunScreenUtil.getmWidth();
        // Below, textAddSize grows by 0.7 for each unit of getScreenSize() above 5: a value of 7
        // gives 1.4 and a value of 4 gives -0.7, so text shrinks on smaller screens.
        mHeight = efunScreenUtil.getmHeight();
        //根据屏幕的尺寸进行调整
        textAddSize = (float) (0.7 * (efunScreenUtil.getScreenSize() - 5));
        isLandscape = efunScreenUtil.isLandscape();
    }

    public int findDrawable(String filename) {
        return EfunResourceHelper.findDrawableIdByName(mContext, filename);
    }

    public String findString(String filename) {
        return EfunResourceHelper.findStringByName(mContext, filename);
    }

    /**
     * 获得颜色
     */
    protected int findColor(String resourcesName) {
        String color = EfunResourceUtil.findStringByName(mContext, resourcesName);
        int intcolor = Color.WHITE;
        // A missing or empty string falls back to white; any other value goes to Color.parseColor,
        // which throws IllegalArgumentException if it cannot parse it.
        if (TextUtils.isEmpty(color)) {
            intcolor = Color.WHITE;
        } else {
            intcolor = Color.parseColor(color);
        }
        return intcolor;
    }
}
