/*
 * Reports a cutout when the Java system property ro.miui.notch equals "1", which defaults to "0"
 * when absent. The size is the fixed pair {324, 80} and the bounds are the shared zero array.
 */
package com.netease.ntunisdk.base.utils.cutout;

import android.content.Context;

public class CutoutOppo implements CutoutInterface {
    private static final int[] THIS_WH = new int[]{324, 80};

    @Override
    public boolean hasCutout(Context context) {
        return System.getProperty("ro.miui.notch", "0").equals("1");
    }

    @Override
    public int[] getCutoutSize() {
        return THIS_WH;
    }

    @Override
    public int[] getCutoutBounds() {
        return BOUNDS;
    }
}
