/*
 * Detects a cutout once, at construction, by reflectively calling the static isFeatureSupport(int)
 * on android.util.FtFeature with 0x20, then caches the result. Size and bounds are always the
 * shared zero defaults WH and BOUNDS.
 */
package com.netease.ntunisdk.base.utils.cutout;

import android.content.Context;

import com.netease.ntunisdk.base.UniSdkUtils;

import java.lang.reflect.Method;

public class CutoutVivo implements CutoutInterface {
    private final static String TAG = "CutoutVivo";
    private boolean has = false;

    public CutoutVivo() {
        try {
            Class clazz = Class.forName("android.util.FtFeature");
            Method method = clazz.getDeclaredMethod("isFeatureSupport", int.class);
            has = (boolean) method.invoke(null, 0x20);
        }
        catch (Throwable t) {
            // Any failure, including the class being absent, is logged and leaves has false.
            UniSdkUtils.w(TAG, "" + t.getMessage());
        }

    }

    @Override
    public boolean hasCutout(Context context) {
        return has;
    }

    @Override
    public int[] getCutoutSize() {
        return WH;
    }

    @Override
    public int[] getCutoutBounds() {
        return BOUNDS;
    }
}
