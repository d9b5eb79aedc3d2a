/*
 * Shows a video category screen: a navigation list of categories from ProcessDatasUtils and, in
 * the body, one HotVideoFragment for each category opened so far. onCreate builds the navigation
 * adapter, puts the list in the portrait or the landscape nav area, and adds a first fragment for
 * category 0. Tapping a category reuses the fragment found under tag videofragment_ plus its
 * index, or builds a new one with its own HotVideoAdapter. currentHotVideoFragment and
 * previousHotVideoFragment track which fragment to show and which to hide, and request results are
 * passed to the current one. Tapping a video's play button ends the activity with that video's URL
 * as its result.
 */
package com.sydelin.platform.support.Video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.eee.request.EEEReuqestDao;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.AndroidScape;
import com.sydelin.platform.analytics.PlatGoogleAnalytics;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.EEEBaseAdapter;
import com.sydelin.platform.support.Video.adapter.HotVideoAdapter;
import com.sydelin.platform.support.Video.adapter.VideoRecylerViewAdapter;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;
import com.sydelin.platform.support.Video.fragment.HotVideoFragment;
import com.sydelin.platform.support.Video.fragment.VideoBaseFragment;
import com.sydelin.platform.support.callback.RecylerViewItemClickListener;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.sydelin.platform.support.utils.ToastUtils;
import com.sydelin.platform.utils.L;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class VideoInfoActivity extends EBaseActivity {

    /**
     * Category list read once in onCreate; the navigation adapter and the fragments index into it
     * by nav position.
     */
    ArrayList<ConfigInfoBean> configInfoBeens;
    PlatGoogleAnalytics platGoogleAnalytics;
    /**
     * Prefix for fragment tags; the full tag is this plus the category index, e.g.
     * videofragment_3, which is how a revisited category finds its existing fragment.
     */
    public static final String videofragmentTag = "videofragment_";
    private FragmentManager manager;
    VideoRecylerViewAdapter videoRecylerViewAdapter;

    /**
     * The fragment shown now and the one shown before it; both are updated before changeFragment
     * runs, and changeFragment hides the previous one.
     */
    HotVideoFragment currentHotVideoFragment;
    HotVideoFragment previousHotVideoFragment;


    /**
     * Adapter of the most recent fragment built from a nav click.
     */
    EEEBaseAdapter currentEeeBaseAdapter;
    EEEReuqestDao eeeReuqestDao;




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not call super, so no instance state is saved
    }
    private RecyclerView videoNavRecyclerView;
    private  LinearLayout rootNavLinearLayout;

    /**
     * Handles taps on the navigation list, where i is the tapped category index.
     */
    private RecylerViewItemClickListener recylerViewItemClickListener = new RecylerViewItemClickListener() {

        @Override
        public void onItemClick(RecyclerView.Adapter adapter, int i, View view) {

            L.d("onItemClick:"+i);
            // The size check keeps the analytics call from reading past the list; the event uses
            // the category name as its label.
            if(configInfoBeens!=null&&configInfoBeens.size()>i){
                platGoogleAnalytics.googleTrackerEvent("视讯", configInfoBeens.get(i).getName());
            }

            // Fragments are added with a tag of prefix plus order position, so a hit means this
            // category was opened before and its loaded content can be shown again.
            HotVideoFragment hotVideoFragment = (HotVideoFragment) manager.findFragmentByTag(videofragmentTag + i);

            if (hotVideoFragment != null) {
                previousHotVideoFragment = currentHotVideoFragment;
                currentHotVideoFragment = hotVideoFragment;
                changeFragment(hotVideoFragment,previousHotVideoFragment);
            } else {

                // Keep the outgoing fragment before replacing the reference, so the one-argument
                // changeFragment can hide it.
                previousHotVideoFragment = currentHotVideoFragment;

                currentHotVideoFragment = new HotVideoFragment();
                currentHotVideoFragment.setOrderPosition(i);
                currentHotVideoFragment.setConfigInfoBean(configInfoBeens.get(i));


                // Each new fragment gets its own adapter, wired to playItemClickListener, so a
                // play tap in any category ends in startPlay.
                currentEeeBaseAdapter = new HotVideoAdapter(VideoInfoActivity.this, currentHotVideoFragment);
                currentEeeBaseAdapter.setRecylerViewItemClickListener(playItemClickListener);
                currentHotVideoFragment.setRecylerViewAdapter(currentEeeBaseAdapter);
                changeFragment(currentHotVideoFragment);
                currentEeeBaseAdapter.notifyDataSetChanged();
            }

        }
    };


    /**
     * Handles play button taps inside a category grid; the adapter's data list holds VideoInfoBean
     * items, so position picks the tapped video.
     */
    private RecylerViewItemClickListener playItemClickListener = new RecylerViewItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.Adapter adapter, int position, View view) {
            VideoInfoBean videoInfoBean = (VideoInfoBean) ((HotVideoAdapter) adapter).getDataList().get(position);
            startPlay(videoInfoBean.getVideoUrl());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getSupportFragmentManager();
        AndroidScape.setContext(this.getApplicationContext());
        configInfoBeens = ProcessDatasUtils.getVideoInfo();
        platGoogleAnalytics = new PlatGoogleAnalytics(VideoInfoActivity.this);
        // Inflated with no parent; it is attached below to whichever nav container the orientation
        // uses.
        rootNavLinearLayout = (LinearLayout)LayoutInflater.from(VideoInfoActivity.this).inflate(EfunResourceUtil.findLayoutIdByName(VideoInfoActivity.this,"eee_nav_recycler"),null);
        videoNavRecyclerView = (RecyclerView) rootNavLinearLayout.findViewById(EfunResourceUtil.findViewIdByName(VideoInfoActivity.this,"eee_nav_recycler_view_id"));

        setRecyclerOrientation( videoNavRecyclerView);

        // setInfoBeanArrayList also marks the first category as selected, which matches the
        // fragment for index 0 added at the end of onCreate.
        videoRecylerViewAdapter = new VideoRecylerViewAdapter(VideoInfoActivity.this, manager);
        videoRecylerViewAdapter.setInfoBeanArrayList(configInfoBeens);
        videoRecylerViewAdapter.setRecylerViewItemClickListener(recylerViewItemClickListener);
        videoNavRecyclerView.setAdapter(videoRecylerViewAdapter);

        // Portrait hides the main nav area and puts the list in the second one; landscape does the
        // reverse, so only one container holds the list.
        if(screenHelper.isPortrait()){
            navLayout.setVisibility(View.GONE);
            secondNavLayout.addView(rootNavLinearLayout);
        }else {
            secondNavLayout.setVisibility(View.GONE);
            navLayout.addView(rootNavLinearLayout);
        }

        // On a newly created activity this field is still null, so the first fragment is made
        // here.
        if(currentHotVideoFragment==null){
            currentHotVideoFragment = new HotVideoFragment();
        }

        EEEBaseAdapter firstHotAdapter = new HotVideoAdapter(VideoInfoActivity.this,currentHotVideoFragment);
        currentHotVideoFragment.setRecylerViewAdapter(firstHotAdapter);
        firstHotAdapter.setRecylerViewItemClickListener(playItemClickListener);
        eeeReuqestDao = new EEEReuqestDao();
        // With no categories the first fragment is still added, but without a config bean, and the
        // user is told the data could not be loaded.
        if(configInfoBeens!=null&&!configInfoBeens.isEmpty()) {
            currentHotVideoFragment.setConfigInfoBean(configInfoBeens.get(0));
        }else{
            ToastUtils.toast(VideoInfoActivity.this,"無法加載數據");
        }
        changeFragment(currentHotVideoFragment);
    }



    /**
     * Passes results to whichever fragment is current when the result arrives.
     */
    @Override
    public void onRequestCallBack(String whichRequest, ArrayList<VideoInfoBean> postInfoBeanArrayList) {
        currentHotVideoFragment.onRequestCallBack(whichRequest,postInfoBeanArrayList);
    }

    /**
     * Adds a fragment not yet in the manager under tag prefix plus order position, hiding
     * previousHotVideoFragment in the same transaction; if it is already added, it is only shown.
     */
    public void changeFragment(VideoBaseFragment hotVideoFragment) {
        L.d("添加新的的HotVideoFragment: " + hotVideoFragment.getOrderPosition());
        FragmentTransaction ft = manager.beginTransaction();
        if (!hotVideoFragment.isAdded()) { // 先判断是否被add过
            if(previousHotVideoFragment!=null)
                ft.hide(previousHotVideoFragment);
            ft.add(bodyLayout.getId(), hotVideoFragment, videofragmentTag+hotVideoFragment.getOrderPosition());
            // 隐藏当前的fragment，add下一个到Activity中
            L.d("manager.getBackStackEntryCount():"+manager.getBackStackEntryCount());
            ft.commit(); // 提交
        } else {
            ft.show(hotVideoFragment).commit();
        }
    }

    /**
     * Switches between two fragments that are both already added by hiding one and showing the
     * other in one transaction; if either is not added, it falls back to the one-argument form,
     * which adds the new one.
     */
    public void changeFragment(VideoBaseFragment hotVideoFragment,VideoBaseFragment previousFragment) {
        L.d("切换已存在的HotVideoFragment" + hotVideoFragment.getOrderPosition());
        if (hotVideoFragment.isAdded()&&previousFragment.isAdded()) {
            manager.beginTransaction().hide(previousFragment).show(hotVideoFragment).commit();
        } else {
            changeFragment(hotVideoFragment);
        }
    }
    /**
     * Extra key and result code that the calling activity reads from the returned intent.
     */
    public static final String EEE_VIDEO_PLAY_URL_EXTRA="EEE_VIDEO_PLAY_URL_EXTRA";
    public static final int VIDEO_PLAYER_ACTIVITY_REQUEST_CODE = 202;
    public static final int VIDEO_PLAYER_ACTIVITY_RESULT_CODE = 201;
    /**
     * Returns the URL to the activity that started this one and closes this screen; nothing is
     * played here.
     */
    public void startPlay(String videoPlayUrl){
        Intent i = new Intent();
        i.putExtra(EEE_VIDEO_PLAY_URL_EXTRA,videoPlayUrl);
        setResult(VIDEO_PLAYER_ACTIVITY_RESULT_CODE,i);
        finish();
    }
}
