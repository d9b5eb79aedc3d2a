/*
 * Hosts a summary screen with a navigation area, a second-level navigation list and a body that
 * shows one fragment at a time under the tag "stack". onCreate builds the navigation by
 * orientation: in portrait, a two-button bar that opens the limited-activity list in a
 * PopupWindow; in landscape, the list itself, headed by a local summary entry. onCreate then shows
 * a StackFragment and requests limited activities from the server, appending the results to the
 * shared list and refreshing its adapter. Choosing an entry replaces the body with a
 * WebCommonFragment, either for the activity's URL or, through goToSummary, for the selected
 * summary function.
 */
package com.sydelin.platform.support.summary;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.base.StackFragment;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.ResponseProxy;
import com.sydelin.platform.http.request.LimitedActivityRequest;
import com.sydelin.platform.http.response.LimitedActivityResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.common.WebCommonFragment;
import com.sydelin.platform.support.summary.adapter.NormalRecyclerViewAdapter;
import com.sydelin.platform.support.summary.adapter.SecNacRecyclerViewAdapter;
import com.sydelin.platform.support.summary.bean.LimitedItemBean;
import com.sydelin.platform.support.utils.AppUtils;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.sydelin.platform.utils.Const.WebFromType;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class summaryFragmentActivity extends EBaseActivity{

    private boolean isCanOnBack = true;


    private FrameLayout container;
    private StackFragment stack = null;
    private FragmentManager manager;
    /**
     * Carries the "KEY_TO_FRAGMENT" target into the StackFragment's arguments, and is also written
     * into the saved instance state.
     */
    private HashMap<String, Object> map ;
    private RequestProxy limitedReqPro;

    /**
     * Read from the launching intent; when true, onDestroy fires the registered summary-close
     * callback.
     */
    private boolean isSingleBindPhone = false;

    /**
     * Created on first use and then reused, so repeated addFragment calls update one arguments
     * Bundle.
     */
    private Bundle bundle = null;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra leaves the flag false.
        if(getIntent() != null ){
            isSingleBindPhone = getIntent().getBooleanExtra("isSingleBindPhone",false);
        }
        manager = this.getSupportFragmentManager();

        LinearLayout portraitNavLinearLayout = null;
        summarySecBeans = ProcessDatasUtils.getSummaryFunctions();
        // Only in portrait are the two nav buttons inflated; in landscape they stay null and
        // initRootNav is not called.
        if(screenHelper.isPortrait()){
            portraitNavLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this,"efun_pd_summary_nav"),null);
            limitActivityView = (LinearLayout) portraitNavLinearLayout.findViewById(EfunResourceUtil.findViewIdByName(this,"limit_nav_view_id"));
            summaryView = (TextView) portraitNavLinearLayout.findViewById(EfunResourceUtil.findViewIdByName(this,"summary_nav_view_id"));
        }

        //用于二级目录显示
        secNavLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this,"eee_nav_recycler"),null);
        secNavRecyclerView = (RecyclerView) secNavLinearLayout.findViewById(EfunResourceUtil.findViewIdByName(this,"eee_nav_recycler_view_id"));
        setRecyclerOrientation(secNavRecyclerView);

        //纵向列表当前活动展示（横屏显示资讯）
            limitedItemBeanArrayList = new ArrayList<>();
            // In landscape the root list starts with a local entry named by the summary string.
            // itemOnClickListener treats position 0 in landscape as this entry, so server results
            // begin at index 1.
            if(!screenHelper.isPortrait()){
                LimitedItemBean zixun = new LimitedItemBean();
                zixun.setActivityName(getResources().getString(EfunResourceUtil.findStringIdByName(this,"efun_pd_summary_text")));
                limitedItemBeanArrayList.add(zixun);
        }

        //纵向列表当前活动展示（竖屏显示活动）
        rootNavLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this,"eee_nav_recycler"),null);
        rootNavRecyclerView = (RecyclerView) rootNavLinearLayout.findViewById(EfunResourceUtil.findViewIdByName(this,"eee_nav_recycler_view_id"));
        rootNavRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // requestLimited appends into this same list object and notifies this adapter, so
        // limitedItemBeanArrayList must not be replaced with a new list.
        normalRecyclerViewAdapter = new NormalRecyclerViewAdapter(this,manager);
        normalRecyclerViewAdapter.setLimitedItemBeanArrayList(limitedItemBeanArrayList);
        rootNavRecyclerView.setAdapter(normalRecyclerViewAdapter);

        int scrollPosition = 0;

        // 如果已经滚到某一位置，则记忆该位置
        if (rootNavRecyclerView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) rootNavRecyclerView
                    .getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        rootNavRecyclerView.scrollToPosition(scrollPosition);

        // The second-level list shows summarySecBeans, the same list goToSummary scans for the
        // selected entry.
        SecNacRecyclerViewAdapter secNacRecyclerViewAdapter = new SecNacRecyclerViewAdapter(this,manager);
        secNacRecyclerViewAdapter.setLimitedItemBeanArrayList(summarySecBeans);
        secNavRecyclerView.setAdapter(secNacRecyclerViewAdapter);

        normalRecyclerViewAdapter.setSecNavRecyclerView(secNavLinearLayout);
        normalRecyclerViewAdapter.setItemOnClickListener(itemOnClickListener);
        secondNavLayout.addView(secNavLinearLayout);

        // Portrait puts the two-button bar in the nav area and leaves rootNavLinearLayout detached
        // until the popup uses it as content; landscape places the root list directly.
        if(screenHelper.isPortrait()){
            navLayout.addView(portraitNavLinearLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //条目限时活动跳转处理
            initRootNav();
        }else{
            navLayout.addView(rootNavLinearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }


        //FrameLayout用于将页面刷在最上面
        container = new FrameLayout(this);
        // The container takes the id resolved from "child_fragment", the id changeFragment
        // replaces into, so it must be in bodyLayout before addFragment runs its first
        // transaction.
        container.setId(EfunResourceUtil.findViewIdByName(this, "child_fragment"));
        RelativeLayout.LayoutParams paramsLandspace = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bodyLayout.addView(container, paramsLandspace);
        // The request runs after the root adapter is attached, so results that arrive later appear
        // through notifyDataSetChanged.
        limitedReqPro = new RequestProxy(this);
        map = new HashMap<String,Object>();
            stack = new StackFragment();
            addFragment("summary");



        //请求限时活动并展示出来
            requestLimited();
    }


    LinearLayout limitActivityView;
    TextView summaryView;

    PopupWindow pw;
    /**
     * Portrait only. The limited-activity button toggles a popup listing the activities, the
     * summary button shows the summary body, and summary starts selected.
     */
    private void initRootNav(){
        limitActivityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens while the list is empty, which in portrait means before
                // requestLimited has added results.
                if(limitedItemBeanArrayList == null || limitedItemBeanArrayList.size() < 1){
                    return;
                }
                limitActivityView.setSelected(true);
                summaryView.setSelected(false);
                // The popup is created once and reused, so a second tap while it is showing
                // dismisses it.
                if(pw == null){
                    pw = new PopupWindow(summaryFragmentActivity.this);
                }
                if(pw.isShowing()){
                    pw.dismiss();
                }else{
                    int[] location = new int[2];
                    limitActivityView.getLocationOnScreen(location);

                    pw.setOutsideTouchable(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }else {
                        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    // Dismissing clears every item's selection flag, so the list reopens with
                    // nothing marked.
                    pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            for(LimitedItemBean b:limitedItemBeanArrayList){
                                b.setIsSelect(0);
                            }
                        }
                    });
                    rootNavLinearLayout.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(summaryFragmentActivity.this,"efun_limit_bottom_bg"));
                    pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Height grows with the item count: with a measured button height of 100, one
                    // item gives (100+30)*2 = 260 and three items give (100+60)*3 = 480.
                    if(limitedItemBeanArrayList.size()== 1){
                        pw.setHeight((limitActivityView.getMeasuredHeight() + 30)*2);
                    }else{
                        pw.setHeight((limitActivityView.getMeasuredHeight() + 60)*limitedItemBeanArrayList.size());
                    }

                    pw.setContentView(rootNavLinearLayout);

                    EfunLogUtil.logI("pw.getHeight()","pw.getHeight():" + rootNavRecyclerView.getHeight());

                    // Places the popup 20 px right of the button's left edge with its bottom 20 px
                    // above the button's top, using the height set above; a button at (50, 800)
                    // with height 480 gives (70, 300).
                    pw.showAtLocation(limitActivityView,Gravity.NO_GRAVITY, location[0] + 20,location[1] - pw.getHeight()- 20);
                    // The fixed height is used only for this placement; afterwards the stored
                    // height goes back to WRAP_CONTENT.
                    pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }

            }
        });
        summaryView.setSelected(true);

        summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    summaryView.setSelected(true);
                    limitActivityView.setSelected(false);
                // Passing null lets goToSummary choose the selected summary function, or the first
                // one if none is selected.
                changeFragment(goToSummary(null));
            }
        });

    }
    /**
     * Back finishes the activity instead of popping fragments, whatever isCanOnBack holds.
     */
    @Override
    public void onBackPressed() {
        finish();//直接退出activty
    }

    public boolean isCanOnBack() {
        return isCanOnBack;
    }

    public void setCanOnBack(boolean canOnBack) {
        isCanOnBack = canOnBack;
    }

    /**
     * True only when a child fragment tagged rule exists in the "stack" fragment's child manager
     * and is not visible; false when no such fragment exists.
     */
    private boolean isVisible(String rule) {
        return ((StackFragment)manager.findFragmentByTag("stack")).getChildFragmentManager().findFragmentByTag(rule) != null
                ? !((StackFragment)manager.findFragmentByTag("stack")).getChildFragmentManager().findFragmentByTag(rule).isVisible()
                : false;
    }
    /**
     * Looks up the body fragment by the tag that changeFragment gives every fragment it shows.
     */
    public StackFragment getCurrentStackFragment() {
        return (StackFragment) manager.findFragmentByTag("stack");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Writes the target into map, stores map under "KEY_COLLECTION" in the shared bundle, and sets
     * that bundle as the StackFragment's arguments before the transaction attaches the fragment.
     */
    private void addFragment(String to) {
        map.put("KEY_TO_FRAGMENT", to);

        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("KEY_COLLECTION", map);
        stack.setArguments(bundle);
        EfunLogUtil.logI("platform", "id1:"+EfunResourceUtil.findViewIdByName(this, "child_fragment"));
        changeFragment(stack);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EfunLogUtil.logI("platform", "======FragmentContainer:onSaveInstanceState");

        // Saves map under the same key that the fragment arguments use.
        outState.putSerializable("KEY_COLLECTION", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EfunLogUtil.logI("platform", "summaryFragmentAct-->destory");
        // Fires only for launches marked as single bind-phone, and only when a callback has been
        // registered.
        if(isSingleBindPhone && GameToPlatformParamsSaveUtil.getInstanse().getmPageSummaryCloseCallback() != null){
            EfunLogUtil.logI("platform", "limited-->callback");
            GameToPlatformParamsSaveUtil.getInstanse().getmPageSummaryCloseCallback().callBack();
        }
    }


    /**
     * Builds the request from the stored server code, game code and app version plus fixed values,
     * and runs it through limitedReqPro with the result handled in the callback.
     */
    private void requestLimited(){
        LimitedActivityRequest request = new LimitedActivityRequest(
                GameToPlatformParamsSaveUtil.getInstanse().getServerCode(),"103",GameToPlatformParamsSaveUtil.getInstanse().getGameCode(),
                AppUtils.getAppVersionName(this),"tw");
        request.setReqType(95);
        limitedReqPro.setRequestBean(request);
        limitedReqPro.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend command) {
                ResponseProxy response = command.getResponse();
                // Results are added only for a non-null response whose data code equals "1000"; a
                // null or empty result list leaves the nav unchanged.
                if(response!=null){
                    LimitedActivityResponse limitedResponse =(LimitedActivityResponse) response.getBaseResponseBean();
                    if(limitedResponse.getData().getCode().equals("1000")){
                        ArrayList<LimitedItemBean> beanArrayList = limitedResponse.getData().getResults();
                        if(beanArrayList!= null && !beanArrayList.isEmpty()){
                            // Appends instead of replacing, so in landscape the local summary
                            // entry stays at index 0.
                            for(LimitedItemBean b:beanArrayList){
                                limitedItemBeanArrayList.add(b);
                            }
                            normalRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }


    private NormalRecyclerViewAdapter normalRecyclerViewAdapter;

    private RecyclerView rootNavRecyclerView,secNavRecyclerView;
    LinearLayout rootNavLinearLayout,secNavLinearLayout;

    private ArrayList<ConfigInfoBean> summarySecBeans;

    /**
     * Marks only the tapped item as selected, then chooses the body fragment. Landscape position 0
     * is the local entry and goes to goToSummary; any other position opens that item's activity
     * URL. The position indexes limitedItemBeanArrayList directly, so it must match what the root
     * adapter shows.
     */
    ItemOnClickListener itemOnClickListener = new ItemOnClickListener() {
        @Override
        public void itemOnClick(int position, View itemView) {
            if(limitedItemBeanArrayList != null){
                for(LimitedItemBean b:limitedItemBeanArrayList){
                    b.setIsSelect(0);
                }
                limitedItemBeanArrayList.get(position).setIsSelect(1);
            }
            Fragment newFragment = null;
            if(limitedItemBeanArrayList != null){
                if(!screenHelper.isPortrait() && position == 0){
                    newFragment = goToSummary(newFragment);
                }else{
                    newFragment = new WebCommonFragment(WebFromType.TYPE_LIMITY_ACTIVITY,limitedItemBeanArrayList.get(position).getActivityUrl());
                }

            }else{
                newFragment = new WebCommonFragment();
                changeView(null);

            }
            changeFragment(newFragment);
        }
    };
    private ArrayList<LimitedItemBean> limitedItemBeanArrayList;

    /**
     * Replaces whatever is in the child_fragment container and tags the new fragment "stack".
     * commit only schedules the transaction, so the new fragment cannot be found by that tag until
     * the transaction has run.
     */
    private void changeFragment(Fragment newFragment) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(EfunResourceUtil.findViewIdByName(this, "child_fragment"), newFragment, "stack");
        // Commit the transaction
        ft.commit();
    }

    @NonNull
    private Fragment goToSummary(Fragment newFragment) {
        if(summarySecBeans!= null && !summarySecBeans.isEmpty()){
            for(ConfigInfoBean c:summarySecBeans){
                if(c.getIsSelect() == 1){
                    newFragment = new WebCommonFragment(WebFromType.TYPE_SUMMARY,c.getUrl());
                }
            }
            if(newFragment == null){
                newFragment = new WebCommonFragment(WebFromType.TYPE_SUMMARY,summarySecBeans.get(0).getUrl());
            }
            changeView(secNavLinearLayout);
        }else{
            newFragment = new WebCommonFragment();
        }
        return newFragment;
    }

}
