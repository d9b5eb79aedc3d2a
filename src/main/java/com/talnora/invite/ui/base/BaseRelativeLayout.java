/*
 * Does the same as the linear base layout, but for a RelativeLayout. It records the screen width,
 * height, landscape flag and text-size offset when it is built, and can look up drawable ids by
 * name.
 */
package com.talnora.invite.ui.base;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.talnora.invite.util.EfunResourceHelper;
import com.talnora.invite.util.EfunScreenUtil;

public class BaseRelativeLayout extends RelativeLayout {
    public int mWidth;
    public int mHeight;
    public EfunScreenUtil efunScreenUtil;
    public Context mContext;
    public float textAddSize;
    public boolean isLandscape;

    public BaseRelativeLayout(Context context) {
        super(context);
        this.mContext = context;
        // The context must be an Activity for this cast to succeed.
        efunScreenUtil = new EfunScreenUtil((Activity) context);
        mWidth = efunScreenUtil.getmWidth();
        mHeight = efunScreenUtil.getmHeight();
        //根据屏幕的尺寸进行调整
        textAddSize = (float) (0.7 * (efunScreenUtil.getScreenSize() - 5));
        isLandscape = efunScreenUtil.isLandscape();
    }

    public int findDrawable(String filename) {
        return EfunResourceHelper.findDrawableIdByName(mContext, filename);
    }
}
