/*
 * Callback for a list item click, receiving the adapter, the item's position and the clicked view.
 */
package com.sydelin.platform.support.callback;

import android.view.View;

import android.support.v7.widget.RecyclerView;

/**
 * recylerview item点击监听
 */


public interface RecylerViewItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter,
                                 int position,
                                 View view);
}
