/*
 * Shows second-level navigation tabs built from ConfigInfoBean names, with selection kept in each
 * bean's isSelect flag. setLimitedItemBeanArrayList selects the first entry; until it is called
 * the adapter reports zero rows. Tapping a tab sends an analytics event with the tab's name, makes
 * that tab the only selected one, rebinds all rows, and replaces the content of the child_fragment
 * container with a WebCommonFragment for the tab's URL, using the FragmentManager passed to the
 * constructor.
 */
package com.sydelin.platform.support.summary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.analytics.PlatGoogleAnalytics;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.common.WebCommonFragment;
import com.sydelin.platform.utils.Const.WebFromType;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 2级导航适配器
 */
public class SecNacRecyclerViewAdapter extends RecyclerView.Adapter<SecNacRecyclerViewAdapter.SecNavTextViewHolder>{

    private final EBaseActivity eBaseActivity;
    ArrayList<ConfigInfoBean> infoBeanArrayList;
    private final LayoutInflater mLayoutInflater;
    private FragmentManager manager;
    /**
     * Created once per adapter in the constructor and reused for every tap.
     */
    PlatGoogleAnalytics platGoogleAnalytics;//报着统计

    public SecNacRecyclerViewAdapter(EBaseActivity activity, FragmentManager manager)
    {
        eBaseActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        this.manager = manager;
        platGoogleAnalytics = new PlatGoogleAnalytics(activity);
    }

    /**
     * Same reset as the first-level adapter: every flag is set to 0 and index 0 is set to 1, and
     * the caller's list is kept rather than copied.
     */
    public void setLimitedItemBeanArrayList(ArrayList<ConfigInfoBean> secTitleBeans) {
        if(secTitleBeans != null && !secTitleBeans.isEmpty())
        {
            for (ConfigInfoBean infoBean :secTitleBeans)
            {
                infoBean.setIsSelect(0);
            }
            secTitleBeans.get(0).setIsSelect(1);
        }
        this.infoBeanArrayList = secTitleBeans;
    }

    @Override
    public SecNavTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EfunLogUtil.logI("efun","onCreateViewHolder");
        // The inflated layout must contain the view named eee_text_line_id, which the holder looks
        // up.
        return new SecNavTextViewHolder(mLayoutInflater.inflate(EfunResourceUtil.findLayoutIdByName(parent.getContext(),"eee_text_line"), parent, false));
    }

    @Override
    public void onBindViewHolder(SecNavTextViewHolder holder, int position) {
        holder.mTextView.setText(infoBeanArrayList.get(position).getName());
        if(infoBeanArrayList != null)
        {
            // A flag value of 1 draws the tab selected; any other value draws it unselected.
            if(infoBeanArrayList.get(position).getIsSelect()==1) {
                holder.itemParentView.setSelected(true);
            }else{
                holder.itemParentView.setSelected(false);
            }
            EfunLogUtil.logI("efun","onBindViewHolder position:"+position);
        }

    }

    @Override
    public int getItemCount() {
        EfunLogUtil.logI("efun","getItemCount");
        return infoBeanArrayList == null ? 0 : infoBeanArrayList.size();
    }

    public  class SecNavTextViewHolder extends RecyclerView.ViewHolder{
        TextView mTextView;
        View itemParentView;
        public SecNavTextViewHolder(View itemView) {
            super(itemView);
            itemParentView = itemView;
            mTextView = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(eBaseActivity,"eee_text_line_id"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EfunLogUtil.logI("plat","getLayoutPosition:"+getLayoutPosition());
                    // The event is sent with the tapped entry's name before the selection flags
                    // change.
                    platGoogleAnalytics.googleTrackerEvent_SUMMARY(infoBeanArrayList.get(getLayoutPosition()).getName());
                    if(infoBeanArrayList  != null)
                    {
                        // Clearing all flags before setting one keeps exactly one tab selected;
                        // tapping index 2 of [1,0,0] gives [0,0,1].
                        for (ConfigInfoBean infoBean :infoBeanArrayList)
                        {
                            infoBean.setIsSelect(0);
                        }
                        infoBeanArrayList.get(getLayoutPosition()).setIsSelect(1);
                        notifyDataSetChanged();
                    }
                    Fragment newFragment ;
                    if(infoBeanArrayList != null)
                    {
                        newFragment = new WebCommonFragment(WebFromType.TYPE_SUMMARY, infoBeanArrayList.get(getLayoutPosition()).getUrl());
                    }else{
                        // Used only when no list has been set, so no URL is available.
                        newFragment = new WebCommonFragment();
                    }
                    // replace swaps out whatever fragment is in the container under the tag
                    // "stack"; the transaction is not added to the back stack, so Back does not
                    // return to the previous tab's page.
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(EfunResourceUtil.findViewIdByName(eBaseActivity,"child_fragment"), newFragment,"stack");
                    ft.commit();
                }
            });
        }
    }
}
