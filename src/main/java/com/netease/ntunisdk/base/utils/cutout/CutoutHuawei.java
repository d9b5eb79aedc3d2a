/*
 * Queries a device-specific utility class through reflection, once at construction, for whether
 * the screen has a notch and what size it is, then returns those cached values. Bounds are always
 * the shared zero BOUNDS.
 */
package com.netease.ntunisdk.base.utils.cutout;

import android.content.Context;

import com.netease.ntunisdk.base.UniSdkUtils;

import java.lang.reflect.Method;

public class CutoutHuawei implements CutoutInterface {
    private final static String TAG = "CutoutHuawei";
    private boolean has = false;
    private int[] wh = WH;

    public CutoutHuawei() {
        try {
            Class clazz = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            Method method = clazz.getDeclaredMethod("hasNotchInScreen");
            has = (boolean) method.invoke(null);
            // If this second lookup fails, has may already be true while wh remains the zero WH.
            method = clazz.getDeclaredMethod("getNotchSize");
            wh = (int[]) method.invoke(null);
        }
        catch (Throwable t) {
            // On any failure the fields keep their defaults: no cutout, and the shared WH.
            UniSdkUtils.w(TAG, "" + t.getMessage());
        }

    }

    @Override
    public boolean hasCutout(Context context) {
        return has;
    }

    @Override
    public int[] getCutoutSize() {
        return wh;
    }

    @Override
    public int[] getCutoutBounds() {
        return BOUNDS;
    }
}
