// Stand-in for the repackaged LinearLayoutManager (epd.android.support.v7.widget): hands on to the served recyclerview-v7 28.0.0.
package epd.android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
