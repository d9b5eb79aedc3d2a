/*
 * Cutout implementation that always reports no cutout and returns empty arrays, not the
 * interface's zero-filled WH and BOUNDS.
 */
package com.netease.ntunisdk.base.utils.cutout;

import android.content.Context;

public class CutoutAndroidP implements CutoutInterface {
    @Override
    public boolean hasCutout(Context context) {
        return false;
    }

    @Override
    public int[] getCutoutSize() {
        return new int[0];
    }

    @Override
    public int[] getCutoutBounds() {
        return new int[0];
    }
}
