// Stand-in for the repackaged GridLayoutManager (epd.android.support.v7.widget): hands on to the served recyclerview-v7 28.0.0.
package epd.android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
