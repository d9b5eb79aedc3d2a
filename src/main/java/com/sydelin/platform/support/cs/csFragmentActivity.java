/*
 * Customer-support screen with four tabs: FAQ, ask a question, replies and online service. Each
 * tab click builds a new fragment, puts it in a FrameLayout added to the body under the tag
 * "stack", and swaps the secondary nav to the FAQ category list, the new/old reply switch, or
 * nothing. onCreate builds every view and the listeners before simulating a FAQ click, so that
 * click already has a container to fill. onResume asks the server for the reply status of a stored
 * user and shows a red dot when there are replies; tapping the reply tab hides the dot and clears
 * the stored flag.
 */
package com.sydelin.platform.support.cs;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.analytics.PlatGoogleAnalytics;
import com.sydelin.platform.base.StackFragment;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.ResponseProxy;
import com.sydelin.platform.http.request.CsReplyStatusRequest;
import com.sydelin.platform.http.response.CsReplyStatusResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.common.WebCommonFragment;
import com.sydelin.platform.support.cs.adapter.CsSecNacRecyclerViewAdapter;
import com.sydelin.platform.support.cs.fragment.CsAskFragment;
import com.sydelin.platform.support.cs.fragment.CsReplyNewFragment;
import com.sydelin.platform.support.cs.fragment.CsReplyOldFragment;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.sydelin.platform.support.utils.Transfer;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.sydelin.platform.utils.Const.WebFromType;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the nav views, the secondary navs and the last ask fragment; all fragment swaps go through
 * the one FragmentManager kept in manager.
 */
public class csFragmentActivity extends EBaseActivity {

    /** The reply tab's nav item of this activity; simulateClickTrans clicks it. */
    private LinearLayout navReplyLay;
    /**
     * Inflated wrapper around the FAQ category RecyclerView; cutoverFragment shows it as the
     * secondary nav for the FAQ tab.
     */
    LinearLayout secNavLinearLayout;
    /**
     * Adapter fed with the FAQ config beans and the support fragment manager.
     */
    CsSecNacRecyclerViewAdapter csSecNacRecyclerViewAdapter;
    private RecyclerView secNavRecyclerView;
    private FragmentManager manager;//加载Fragment管理器
    /**
     * Only set when the ask tab is opened and never cleared when other tabs are picked;
     * onActivityResult forwards matching results to it.
     */
    private Fragment csFragment;
    private LinearLayout navFAQLay;//常见问题
    private LinearLayout navAskLay;//我要提问
    private LinearLayout navOnlineLay;//在线客服
    private FrameLayout container;//fragment 切换包裹层
    private String from;
    /**
     * FAQ config entries; the entry with isSelect equal to 1 picks the URL the FAQ tab loads.
     */
    private ArrayList<ConfigInfoBean> SAQBeans;
    /**
     * Reused by every requestStatus call, so each onResume sends a fresh status request through
     * the same proxy.
     */
    private RequestProxy newReplyStatuePro;
    private ImageView csReplyRedPoint;
    /**
     * Saved to the instance state under "KEY_COLLECTION" and given the target under
     * "KEY_TO_FRAGMENT" before it is put in a fragment's arguments.
     */
    private HashMap<String, Object> map;
    /**
     * Only read and written through its accessors; onBackPressed finishes without consulting it.
     */
    private boolean isCanOnBack = true;
    private View SAQView;
    private View replyView;
    private ConfigInfoBean onlineBean;
    /**
     * Index 0 is the new-reply title and index 1 the old-reply title, matching the indices passed
     * to changeNavBg.
     */
    private String[] csReplyTitles;
    private View mSAQViews[];
    /**
     * Filled by createSecondNavTitle only when it receives this exact csReplyTitles array.
     */
    private View mCsReplyViews[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onlineBean = ProcessDatasUtils.getCsOnlineInfo();
        SAQBeans = ProcessDatasUtils.getCSSQAInfos();
        // Must be set before the adapter is built and before the first tab click commits a
        // transaction.
        manager = getSupportFragmentManager();
        // Adds the tab bar to the base class's nav area; the four tab views and the red dot below
        // are found by resource name.
        navLayout.addView(LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this,
                        "efun_pd_cs_nav"), null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        navFAQLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "cs_nav_faq"));
        navAskLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "cs_nav_ask"));
        navReplyLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "cs_nav_reply"));
        navOnlineLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "cs_nav_online"));
        csReplyRedPoint = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "item_cs_reply_red_point"));
        // The id "child_fragment" is the target of every replace() in this class, so the container
        // must be in bodyLayout before navFAQLay.performClick runs.
        container = new FrameLayout(this);
        container.setId(EfunResourceUtil.findViewIdByName(this, "child_fragment"));
        RelativeLayout.LayoutParams paramsLandspace = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bodyLayout.addView(container, paramsLandspace);
        csReplyTitles = new String[]{EfunResourceUtil.findStringByName(this, "efun_pd_cs_new_reply"),
                EfunResourceUtil.findStringByName(this, "efun_pd_cs_old_reply")};
        secNavLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this,
                "eee_nav_recycler"), null);
        secNavRecyclerView = (RecyclerView) secNavLinearLayout.findViewById(EfunResourceUtil.findViewIdByName(this,
                "eee_nav_recycler_view_id"));
        setRecyclerOrientation(secNavRecyclerView);
        csSecNacRecyclerViewAdapter = new CsSecNacRecyclerViewAdapter(this, manager);
        csSecNacRecyclerViewAdapter.setLimitedItemBeanArrayList(SAQBeans);
        secNavRecyclerView.setAdapter(csSecNacRecyclerViewAdapter);
        // Runs after csReplyTitles is assigned, because createSecondNavTitle checks the array by
        // reference to fill mCsReplyViews.
        replyView = createSecondNavTitle(csReplyTitles);
        newReplyStatuePro = new RequestProxy(this);
        map = new HashMap<>();
        // Listeners go on before the simulated click; without them the FAQ tab would not load and
        // no fragment would show.
        addListeners();
        // Opens the FAQ tab by default, which also selects its nav item.
        navFAQLay.performClick();
        // The online tab is for VIP users only; with no user stored it stays hidden, as onResume
        // also checks getUser() for null first.
        if (GameToPlatformParamsSaveUtil.getInstanse().getUser() != null
                && GameToPlatformParamsSaveUtil.getInstanse().getUser().getBaseInfo().isVip()) {
            navOnlineLay.setVisibility(View.VISIBLE);
        }else{
            navOnlineLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so the back button never pops entries that
        // addFragment(Fragment, String) pushed on the back stack.
        finish();
    }

    public boolean isCanOnBack() {
        return isCanOnBack;
    }

    public void setCanOnBack(boolean isCanOnBack) {
        this.isCanOnBack = isCanOnBack;
    }

    /**
     * Looks in the child manager of the fragment tagged "stack" and returns true only when a child
     * with the given tag exists but is not visible; it returns false when there is no such child.
     */
    private boolean isVisible(String tag) {
        boolean flag = false;
        if (((StackFragment) manager.findFragmentByTag("stack")).getChildFragmentManager().findFragmentByTag(tag) != null) {
            flag = !((StackFragment) manager.findFragmentByTag("stack")).getChildFragmentManager().findFragmentByTag(tag).
                    isVisible();
        }
        return flag;
    }

    /**
     * Replaces the container's content and adds the change to the back stack, unlike tab switches,
     * then hands the activity to Transfer.replaceFragment.
     */
    public void addFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(EfunResourceUtil.findViewIdByName(this, "child_fragment"), fragment, tag);
        ft.addToBackStack(null);
        ft.commit();
        Transfer.replaceFragment(this);
    }

    /**
     * Casts whatever fragment is tagged "stack" to StackFragment.
     */
    public StackFragment getCurrentStackFragment() {
        return (StackFragment) manager.findFragmentByTag("stack");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // requestStatus reads getUser().getToken(), so the status request is only sent when a user
        // is stored.
        if (GameToPlatformParamsSaveUtil.getInstanse().getUser() != null) {
            requestStatus();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EfunLogUtil.logI("platform", "======FragmentContainer:onSaveInstanceState");
        // onCreate never reads savedInstanceState, so this saved map is not read back by this
        // class.
        outState.putSerializable("KEY_COLLECTION", map);
    }

    private void addListeners() {
        navFAQLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab passes 0 as the unused index and sets selected on exactly one of the
                // four nav items.
                cutoverFragment("faq", 0);
                navFAQLay.setSelected(true);
                navAskLay.setSelected(false);
                navReplyLay.setSelected(false);
                navOnlineLay.setSelected(false);
            }
        });
        navAskLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutoverFragment("ask", 0);
                navFAQLay.setSelected(false);
                navAskLay.setSelected(true);
                navReplyLay.setSelected(false);
                navOnlineLay.setSelected(false);
            }
        });
        navReplyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutoverFragment("reply_new", 0);
                navFAQLay.setSelected(false);
                navAskLay.setSelected(false);
                navReplyLay.setSelected(true);
                navOnlineLay.setSelected(false);
                // Opening the replies counts as reading them, so the dot is hidden and the stored
                // new-reply flag cleared; a later onResume can set both again.
                csReplyRedPoint.setVisibility(View.GONE);
                GameToPlatformParamsSaveUtil.getInstanse().setNewCsReplyStatus(false);
            }
        });
        navOnlineLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutoverFragment("online", 0);
                navFAQLay.setSelected(false);
                navAskLay.setSelected(false);
                navReplyLay.setSelected(false);
                navOnlineLay.setSelected(true);
            }
        });
    }

    private StackFragment stack = null; // cs fragmentContainer
    private Bundle bundle = null;

    private void addFragment(String to) {
        map.put("KEY_TO_FRAGMENT", to);
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putSerializable("KEY_COLLECTION", map);
        stack.setArguments(bundle);
        EfunLogUtil.logI("platform", "id1:" + EfunResourceUtil.findViewIdByName(csFragmentActivity.this, "child_fragment"));
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(EfunResourceUtil.findViewIdByName(csFragmentActivity.this, "child_fragment"), stack, "stack");
        ft.commit();
    }

    /**
     * Builds the fragment for the target and sets the secondary nav, then replaces the container
     * under the tag "stack" without a back stack entry, so tab switches do not pile up. For FAQ
     * beans A (isSelect 0), B (isSelect 1) and C (isSelect 1), the loop keeps overwriting, so C's
     * URL loads; with no bean selected, the first bean's URL is used.
     */
    private void cutoverFragment(String to, int index) {
        Fragment newFragment = null;
        if (to.equals("faq")) {
            if (SAQBeans != null) {
                for (ConfigInfoBean c : SAQBeans) {
                    if (c.getIsSelect() == 1) {
                        newFragment = new WebCommonFragment(WebFromType.TYPE_CS_SAQ, c.getUrl());
                    }
                }
                if (newFragment == null) {
                    newFragment = new WebCommonFragment(WebFromType.TYPE_CS_SAQ, SAQBeans.get(0).getUrl());
                }
            } else {
                // With no FAQ config at all, a WebCommonFragment made with its no-argument
                // constructor is shown.
                newFragment = new WebCommonFragment();
            }
            changeView(secNavLinearLayout);
        } else if (to.equals("ask")) {
            newFragment = new CsAskFragment();
            // Kept so onActivityResult can reach the ask fragment, which can start activities
            // whose results come back to this activity.
            csFragment = newFragment;
            changeView(null);
        } else if (to.equals("reply_new")) {
            newFragment = new CsReplyNewFragment();
            // Highlights the new-reply item of the reply switch; reply_old below highlights index
            // 1.
            changeNavBg(0, mCsReplyViews);
            changeView(replyView);
        } else if (to.equals("reply_old")) {
            newFragment = new CsReplyOldFragment();
            changeNavBg(1, mCsReplyViews);
            changeView(replyView);
        } else if (to.equals("online")) {
            if (onlineBean != null) {
                // The online tab loads the online config URL, or falls back to a WebCommonFragment
                // made with its no-argument constructor when that config is missing.
                newFragment = new WebCommonFragment(WebFromType.TYPE_CS_ONLINE, onlineBean.getUrl());
            } else {
                newFragment = new WebCommonFragment();
            }
            changeView(null);
        } else if (to.equals("web_common")) {
            changeView(secNavLinearLayout);
        }
        FragmentTransaction ft = manager.beginTransaction();

        // Every tab reuses the tag "stack", so findFragmentByTag("stack") returns whichever tab
        // fragment was committed last.
        ft.replace(EfunResourceUtil.findViewIdByName(csFragmentActivity.this, "child_fragment"), newFragment, "stack");
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EfunLogUtil.logI("platform", "============caAcitivity:result");
        // Results from the listed request codes go to the ask fragment. The last test checks
        // resultCode, so any request that returns 724 is forwarded too.
        if (requestCode == 711 || requestCode == 712 || requestCode == 714 || requestCode == 715 || requestCode == 716
                || requestCode == 717 || requestCode == 718 || resultCode == 724) {
            if (csFragment != null) {
                csFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void createNavTitle(String[] titles) {
        if (titles != null && titles.length > 0) {
            // Wraps a vertical list of items in a ScrollView and adds it to navLayout; the item
            // click listeners have empty bodies.
            ScrollView mScrollView = new ScrollView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mScrollView.setLayoutParams(params);
            LinearLayout mNavLayout = new LinearLayout(this);
            ViewGroup.LayoutParams navLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mNavLayout.setOrientation(LinearLayout.VERTICAL);
            mScrollView.addView(mNavLayout, navLayoutParams);
            for (int i = 0; i < titles.length; i++) {
                View view = LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this,
                        "efun_pd_person_nav_base"), null);
                ImageView navIcon = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "nav_item_icon"));
                TextView navTitle = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "nav_item_title"));
                navTitle.setText(titles[i]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                mNavLayout.addView(view);
            }
            navLayout.addView(mScrollView);
        }
    }

    /**
     * Returns null for a null or empty array. Otherwise it builds one row of tappable text items
     * that is horizontal in portrait and vertical in landscape; both branches use the same layout
     * params.
     */
    private View createSecondNavTitle(String[] titles) {
        LinearLayout layout = null;
        if (titles != null && titles.length > 0) {
            layout = new LinearLayout(this);
            layout.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams params;
            if (screenHelper.isPortrait()) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.VERTICAL);
            }
            layout.setLayoutParams(params);
            // Arrays use reference equality here, so only the csReplyTitles field itself, not a
            // copy with the same strings, records its item views.
            if (titles.equals(csReplyTitles)) {
                mCsReplyViews = new View[csReplyTitles.length];
            }
            for (int i = 0; i < titles.length; i++) {
                // Copied into a local so the anonymous listener can use the loop position.
                int index = i;
                View view = LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this,
                        "eee_text_line"), null);
                TextView navTitle = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "eee_text_line_id"));
                navTitle.setText(titles[i]);
                if (titles.equals(csReplyTitles)) {
                    mCsReplyViews[i] = view;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlatGoogleAnalytics platGoogleAnalytics = new PlatGoogleAnalytics(csFragmentActivity.this);

                        // The tapped title is matched against the resource strings to choose the
                        // target; cutoverFragment already calls changeNavBg with the same index,
                        // so the call after it sets the same selection again.
                        if (titles[index].equals(
                                EfunResourceUtil.findStringByName(csFragmentActivity.this, "efun_pd_cs_new_reply"))) {
                            cutoverFragment("reply_new", 0);
                            changeNavBg(index, mCsReplyViews);
                            // Each tap sends an analytics event whose label names the reply list
                            // that was opened.
                            platGoogleAnalytics.googleTrackerEvent_REPLY_LIST("最新回復");
                        } else if (titles[index].equals(
                                EfunResourceUtil.findStringByName(csFragmentActivity.this, "efun_pd_cs_old_reply"))) {
                            cutoverFragment("reply_old", 0);
                            changeNavBg(index, mCsReplyViews);
                            platGoogleAnalytics.googleTrackerEvent_REPLY_LIST("歷史問題");
                        }
                    }
                });
                layout.addView(view);
            }
        }
        return layout;
    }

    /**
     * Selects views[index] and deselects the rest; a null or empty array is a no-op, and an index
     * outside the array deselects every item. For two views and index 1, the states are false,
     * true.
     */
    private void changeNavBg(int index, View[] views) {
        if (views != null && views.length > 0) {
            for (int i = 0; i < views.length; i++) {
                if (i == index) {
                    views[i].setSelected(true);
                } else {
                    views[i].setSelected(false);
                }
            }
        }
    }

    /**
     * Acts on this activity's reply tab, which onCreate sets up.
     */
    public void simulateClickTrans() {
        // A real click runs the reply listener, so the reply fragment loads, the red dot hides and
        // the stored flag clears, just as after a user tap.
        navReplyLay.performClick();
    }

    private void requestStatus() {
        // Dereferences the stored user without a check; onResume guards the call with a null test.
        CsReplyStatusRequest request = new CsReplyStatusRequest(GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken());
        request.setReqType(62);
        newReplyStatuePro.setRequestBean(request);
        newReplyStatuePro.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend command) {
                ResponseProxy response = command.getResponse();
                // A null response does nothing. Only code "1000" with a count above 0 sets the
                // flag and shows the dot; a count of 0 leaves the dot as it was.
                if (response != null) {
                    CsReplyStatusResponse statusResponse = (CsReplyStatusResponse) response.
                            getBaseResponseBean();
                    if (statusResponse.getData() != null && statusResponse.getData().getCode().equals("1000")) {
                        if (statusResponse.getData().getCount() > 0) {
                            GameToPlatformParamsSaveUtil.getInstanse().setNewCsReplyStatus(true);
                            // Guards against a layout that has no red dot view, where the lookup
                            // in onCreate returns null.
                            if (null != csReplyRedPoint)
                                csReplyRedPoint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
}
