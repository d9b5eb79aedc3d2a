/*
 * Base activity that inflates one shared container layout, looking up every layout, view and
 * string id by resource name, and exposes its title, navigation, body and secondary navigation
 * regions as public fields for subclasses to fill. onCreate builds the ScreenHelper before
 * inflating the views, then records an event start time that onDestroy later reports. Subclasses
 * set the title by module id, swap the secondary navigation content with changeView, and pick a
 * list direction from the screen orientation.
 */
package com.sydelin.platform.support;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;
import com.sydelin.platform.support.utils.EventUtil;
import com.sydelin.platform.support.utils.ScreenHelper;
import com.sydelin.platform.utils.Const.WebFromType;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Title: EBaseActivity
 * <p>
 * Description : 该类作为所有activity的父类使用
 * </P>
 */
public class EBaseActivity extends FragmentActivity {
    /**
     * Root of the inflated content, found by the name layout_content_root; the parameter of
     * changeView shares this name and hides this field inside that method.
     */
    public RelativeLayout view;
    /**
     * 弹窗标题
     */
    public TextView plat_titleLayout;
    /**
     * 顶部导航栏
     */
    public LinearLayout navLayout;
    /**
     * 主体布局
     */
    public LinearLayout bodyLayout;
    /**
     * 主布局
     */
    public RelativeLayout layoutBody;
    /**
     * 根目录的副导航栏
     */
    public LinearLayout secondNavLayout;

   private ImageView closeBtn;

    /**
     * Logs the current resource configuration each time the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EfunLogUtil.logD("newConfig", "newConfig" + getResources().getConfiguration());

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRecyclerOrientation reads this helper without a null check, so it is created here,
        // ahead of the layout and before any subclass code can run.
        screenHelper = new ScreenHelper(this);
        initBaseView();
        // This start time pairs with the report sent from onDestroy.
        EventUtil.setEventStartTime(this,System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports after the activity's own teardown, passing the application context rather than
        // the activity.
        EventUtil.reportEvent(this.getApplicationContext(),true);

    }

    /**
     * 初始化基础view
     */
    private void initBaseView() {

        // Every id comes from a lookup by name, so the container layout must define each name
        // below; the close button is used without a null check.
        setContentView(EfunResourceUtil.findLayoutIdByName(this, "efun_pd_fragment_base_container"));
        view = (RelativeLayout) findViewById(EfunResourceUtil.findViewIdByName(this, "layout_content_root"));
        navLayout = (LinearLayout) findViewById(EfunResourceUtil.findViewIdByName(this, "root_nav"));
        bodyLayout = (LinearLayout) findViewById(EfunResourceUtil.findViewIdByName(this, "root_body"));
        secondNavLayout = (LinearLayout) findViewById(EfunResourceUtil.findViewIdByName(this, "root_second_nav"));

        plat_titleLayout = (TextView) findViewById(EfunResourceUtil.findViewIdByName(this, "plat_title"));
        closeBtn = (ImageView) findViewById(EfunResourceUtil.findViewIdByName(this,"title_close"));
        // Tapping the close icon finishes this activity, which then runs onDestroy and its event
        // report.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EBaseActivity.this.finish();
            }
        });


    }

    public ScreenHelper screenHelper;


    /**
     * 设置标题
     */
    public void settingTitle(int moduleId) {

        // Ids with no matching case fall to default and leave the current title text unchanged;
        // nothing happens if the layout had no plat_title view.
        if (plat_titleLayout != null) {
            switch (moduleId) {
                default:
                    break;
                case WebFromType.TYPE_PERSON_SHOP:
                    plat_titleLayout.setText(EfunResourceUtil.findStringIdByName(this, "web_title_shop"));
                    break;
                case WebFromType.TYPE_PERSON_SYS:
                    plat_titleLayout.setText(EfunResourceUtil.findStringIdByName(this, "web_title_sys"));
                    break;
                case WebFromType.TYPE_CS_SAQ:
                    plat_titleLayout.setText(EfunResourceUtil.findStringIdByName(this, "web_title_saq"));
                    break;
                case WebFromType.TYPE_CS_ONLINE:
                    plat_titleLayout.setText(EfunResourceUtil.findStringIdByName(this,"web_title_cs_online"));
                    break;
                case WebFromType.TYPE_SUMMARY:
                    plat_titleLayout.setText(EfunResourceUtil.findStringIdByName(this, "web_title_summary"));
                    break;
                case WebFromType.TYPE_LIMITY_ACTIVITY:
                    plat_titleLayout.setText(EfunResourceUtil.findStringIdByName(this, "web_title_limited_activity"));
                    break;
            }
        }
    }

    /**
     * Replaces the secondary navigation bar's content with a single view, and null clears it and
     * hides the bar with GONE so it takes no space. For example changeView(tabs) shows the bar
     * holding only tabs, and a later changeView(null) removes them. Nothing happens when the
     * layout lacks root_second_nav.
     */
    public void changeView(View view) {

        if (secondNavLayout != null) {
            if (view == null) {
                secondNavLayout.removeAllViews();
                secondNavLayout.setVisibility(View.GONE);
            } else {
                secondNavLayout.setVisibility(View.VISIBLE);
                secondNavLayout.removeAllViews();
                secondNavLayout.addView(view);
            }
        }
    }

    /**
     * 请求网络回调数据
     *
     * @param action :请求的接口
     * @param object
     */
    public void onRequestCallBack(String action, ArrayList<VideoInfoBean> object) {

    }

    /**
     * Click callback that receives an int identifier and the clicked view.
     */
    public interface ItemOnClickListener {
        void itemOnClick(int view, View v);
    }

    /**
     * 根据屏幕方向设置layoutManager
     *
     * @param recyclerView
     */
    public void setRecyclerOrientation(RecyclerView recyclerView) {
        // Portrait lays items out in a horizontal row and landscape in a vertical column;
        // screenHelper is only set in onCreate, so this must run after it.
        if (screenHelper.isPortrait()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            return;
        }else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        }
    }


}
