// Stand-in for ptrrv's PullToRefreshRecyclerView (not served): a pull-to-refresh RecyclerView that asks for the next page at the list's end; called members only.
package com.lhh.ptrrv.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PullToRefreshRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private PagingableListener pagingableListener;
    private boolean hasMoreItems;
    private boolean loading;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setSwipeEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setPagingableListener(PagingableListener pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    /** Ends a refresh. */
    public void setOnRefreshComplete() {
        setRefreshing(false);
    }

    /** Ends a page load; with hasMoreItems false no further page is asked for. */
    public void onFinishLoading(boolean hasMoreItems, boolean needSetSelection) {
        this.hasMoreItems = hasMoreItems;
        loading = false;
        if (needSetSelection && recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    private void checkLoadMore() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!hasMoreItems || loading || pagingableListener == null || adapter == null
            || adapter.getItemCount() == 0 || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            loading = true;
            pagingableListener.onLoadMoreItems();
        }
    }

    public interface PagingableListener {
        void onLoadMoreItems();
    }
}
