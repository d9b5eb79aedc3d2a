/*
 * Hosts a two-column grid of video items in a pull-to-refresh list, and leaves all data loading to
 * subclasses. The adapter must be injected through setRecylerViewAdapter before the view is
 * created. onCreateView inflates the layout and sets the host title. onViewCreated wires the
 * layout manager, listeners and adapter, then calls onFragmentCreateView. Subclasses handle
 * refresh and load-more through the abstract hooks. When their requests finish, they call
 * refreshFinish, loadMoreFinish or noMoreLoad to update the list and the paging state.
 */
package com.sydelin.platform.support.Video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.EEEBaseAdapter;
import com.sydelin.platform.support.Video.adapter.SpaceItemDecoration;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;
import com.sydelin.platform.support.utils.ToastUtils;
import com.sydelin.platform.support.widget.EEESwipeRefreshLayout;
import com.sydelin.platform.utils.L;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import android.support.v7.widget.GridLayoutManager;

import java.util.ArrayList;

/**
 * EEE视频页面基础类
 */

public abstract class VideoBaseFragment extends Fragment {

    /**
     * Assigned in onCreateView and null before it, which is why every public finisher checks it
     * first.
     */
    protected EEESwipeRefreshLayout eeeSwipeRefreshLayout;
    /**
     * Set from outside via setRecylerViewAdapter and handed unchanged to each subclass hook.
     */
    protected EEEBaseAdapter recylerViewAdapter;

    public int getOrderPosition() {
        return orderPosition;
    }

    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    /**
     * Only stored and returned here, and starts at 0.
     */
    private int orderPosition = 0;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        L.d("onCreateView");

         // The layout and view ids are looked up by resource name at runtime, so the names must
         // exist in the host package.
         LinearLayout rootLinearLayout = (LinearLayout)inflater.inflate(EfunResourceUtil.findLayoutIdByName(getActivity(), "eee_swiperefresh_recycler"), container, false);

        eeeSwipeRefreshLayout = (EEESwipeRefreshLayout) rootLinearLayout.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "eee_swipelayout_recycler_view_id"));

        // The host activity must be an EBaseActivity or this cast throws. The title is only set
        // when that activity has a title view.
        if(((EBaseActivity)getActivity()).plat_titleLayout != null)
            ((EBaseActivity)getActivity()).plat_titleLayout.setText(initTitleName());

        return rootLinearLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("onViewCreated"+getTag());

        // If no adapter was injected before this point, no layout manager, listeners or adapter
        // are attached, and onFragmentCreateView is never called.
        if (recylerViewAdapter == null || eeeSwipeRefreshLayout == null)
            return;

        eeeSwipeRefreshLayout.setLayoutManager(new GridLayoutManager(getContext(), 2));
        eeeSwipeRefreshLayout.setSwipeEnable(true);

        // Reaching the end of the list delegates paging to the subclass, passing this fragment,
        // the layout and the adapter.
        eeeSwipeRefreshLayout.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                VideoBaseFragment.this.onLoadMoreData(VideoBaseFragment.this, eeeSwipeRefreshLayout, recylerViewAdapter);
            }
        });

        eeeSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                VideoBaseFragment.this.onRecylerRefresh(VideoBaseFragment.this, eeeSwipeRefreshLayout, recylerViewAdapter);
            }
        });

        eeeSwipeRefreshLayout.addItemDecoration(new SpaceItemDecoration(30, 55));
        eeeSwipeRefreshLayout.setAdapter(recylerViewAdapter);
        // The first argument is true here and in refreshFinish and loadMoreFinish, and false only
        // in noMoreLoad. This is how further paging is kept on or turned off.
        eeeSwipeRefreshLayout.onFinishLoading(true, false);
        recylerViewAdapter.notifyDataSetChanged();
        L.d("setAdapter");

        // Runs last, after the adapter is attached, so a subclass can start its first request
        // here.
        onFragmentCreateView(this, eeeSwipeRefreshLayout, recylerViewAdapter);


    }


    /**
     * Called from the swipe-refresh listener. The subclass is expected to end the refresh through
     * refreshFinish.
     */
    protected abstract void onRecylerRefresh(VideoBaseFragment videoBaseFragment,
                                             EEESwipeRefreshLayout eeeSwipeRefreshLayout,
                                             EEEBaseAdapter recylerViewAdapter);

    protected abstract void onLoadMoreData(VideoBaseFragment videoBaseFragment,
                                           EEESwipeRefreshLayout eeeSwipeRefreshLayout,
                                           EEEBaseAdapter recylerViewAdapter);

    protected abstract void onFragmentCreateView(VideoBaseFragment videoBaseFragment,
                                                 EEESwipeRefreshLayout eeeSwipeRefreshLayout,
                                                 EEEBaseAdapter recylerViewAdapter);

    /**
     * 绑定数据
     */
    public abstract void onRequestCallBack(String msg, ArrayList<VideoInfoBean> videoInfoBeans);


    /**
     * Must be called before onViewCreated, or the list is never set up.
     */
    public void setRecylerViewAdapter(EEEBaseAdapter mRecylerViewAdapter) {
        this.recylerViewAdapter = mRecylerViewAdapter;
    }


    /**
     * Redraws the adapter, stops the refresh spinner and re-enables paging. Does nothing before
     * the view exists.
     */
    public void refreshFinish() {
        if (recylerViewAdapter == null || eeeSwipeRefreshLayout == null)
            return;
        recylerViewAdapter.notifyDataSetChanged();
        eeeSwipeRefreshLayout.setOnRefreshComplete();
        eeeSwipeRefreshLayout.onFinishLoading(true, false);
    }

    /**
     * Like refreshFinish but without stopping the refresh spinner, for the load-more path.
     */
    public void loadMoreFinish() {
        if (recylerViewAdapter == null || eeeSwipeRefreshLayout == null)
            return;
        recylerViewAdapter.notifyDataSetChanged();
        eeeSwipeRefreshLayout.onFinishLoading(true, false);
    }

    /**
     * Shows a toast and passes false so the list stops asking for more items.
     */
    public void noMoreLoad() {
        if (eeeSwipeRefreshLayout == null)
            return;

        ToastUtils.toast(getContext(), "no data any more");
        eeeSwipeRefreshLayout.onFinishLoading(false, false);
    }

    /**
     * Resolved from a string resource each time onCreateView runs. Subclasses may override it.
     */
    public String initTitleName(){
        return EfunResourceUtil.findStringByName(getActivity(),"web_title_video");
    }

}
