package com.sydelin.platform.support.Video.adapter;

import android.graphics.Rect;
import android.view.View;

import android.support.v7.widget.RecyclerView;

/** Gaps around the cells of the video grid: horizontal space split on both sides, vertical space below. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int bottomSpace;

    public SpaceItemDecoration(int space, int bottomSpace) {
        this.space = space;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent,
                               android.support.v7.widget.RecyclerView.State state) {
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = bottomSpace;
    }
}
