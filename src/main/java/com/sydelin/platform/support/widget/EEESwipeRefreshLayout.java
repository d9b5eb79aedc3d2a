package com.sydelin.platform.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

/** The platform's pull-to-refresh list with paging (the video lists). */
public class EEESwipeRefreshLayout extends PullToRefreshRecyclerView {
    public EEESwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
