/*
 * Cutout query contract with shared zero-filled defaults: a size of two entries and bounds of
 * four.
 */
package com.netease.ntunisdk.base.utils.cutout;

import android.content.Context;

public interface CutoutInterface {
    int[] WH = new int[]{0, 0};
    int[] BOUNDS = new int[]{0, 0, 0, 0};
    boolean hasCutout(Context context);
    int[] getCutoutSize();
    int[] getCutoutBounds();
}
