/*
 * Shows a list of LimitedItemBean entries as navigation rows, each a text label whose selected
 * state comes from the bean's isSelect flag. setLimitedItemBeanArrayList resets those flags so
 * that only the first entry starts selected, and it keeps the caller's list itself, so the flags
 * live in beans shared with the caller. A row click passes the row's layout position and view to
 * an optional ItemOnClickListener and then rebinds every row, so any isSelect changes made to the
 * beans become visible.
 */
package com.sydelin.platform.support.summary.adapter;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.summary.bean.LimitedItemBean;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 二级互动页adapter
 */
public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.NormalTextViewHolder>{

    /**
     * Used to build the inflater and to look up view ids by name when each holder is created.
     */
    private final EBaseActivity eBaseActivity;
    /**
     * Optional; while it is null a click only triggers the rebind.
     */
    EBaseActivity.ItemOnClickListener itemOnClickListener;
    ArrayList<LimitedItemBean> limitedItemBeanArrayList;

    public void setItemOnClickListener(EBaseActivity.ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }
    private final LayoutInflater mLayoutInflater;
    private FragmentManager manager;
    public NormalRecyclerViewAdapter(EBaseActivity activity, FragmentManager manager)
    {
        eBaseActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        this.manager = manager;
    }

    /**
     * Clears every flag and then selects index 0, so a list flagged [1,0,1] becomes [1,0,0]. A
     * null or empty list is stored unchanged, and a null list then gives zero rows.
     */
    public void setLimitedItemBeanArrayList(ArrayList<LimitedItemBean> limitedItemBeanArrayList) {
        if(limitedItemBeanArrayList != null && !limitedItemBeanArrayList.isEmpty())
        {
            for (LimitedItemBean infoBean :limitedItemBeanArrayList)
            {
                infoBean.setIsSelect(0);
            }
            limitedItemBeanArrayList.get(0).setIsSelect(1);
        }
        this.limitedItemBeanArrayList = limitedItemBeanArrayList;
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EfunLogUtil.logI("efun","onCreateViewHolder");
        // The row layout is found by name at runtime; attachToRoot is false because the
        // RecyclerView attaches the row itself.
        return new NormalTextViewHolder(mLayoutInflater.inflate(EfunResourceUtil.findLayoutIdByName(parent.getContext(),"efun_pd_summary_nav_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, int position) {
        holder.mTextView.setText(limitedItemBeanArrayList.get(position).getActivityName());
        if(limitedItemBeanArrayList != null)
        {
            // Only a flag value of 1 counts as selected; any other value draws the row unselected.
            if(limitedItemBeanArrayList.get(position).getIsSelect()==1) {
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
        return limitedItemBeanArrayList == null ? 0 : limitedItemBeanArrayList.size();
    }

    public  class NormalTextViewHolder extends RecyclerView.ViewHolder{
        TextView mTextView;
        View itemParentView;
        public NormalTextViewHolder(View itemView) {
            super(itemView);
            itemParentView = itemView;
            // The label id is resolved by name through the activity held by the outer adapter.
            mTextView = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(eBaseActivity,"summary_nav_title"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EfunLogUtil.logI("plat","getLayoutPosition:"+getLayoutPosition());
                    if (itemOnClickListener != null){
                        // getLayoutPosition gives the row's index as currently laid out, which is
                        // the index into limitedItemBeanArrayList.
                        itemOnClickListener.itemOnClick(getLayoutPosition(),itemView);
                    }
                    // Rebinds all rows after the listener returns, so the whole list redraws its
                    // selected states even if only one bean changed.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 设置导航栏
     */
    private LinearLayout secNavViewLayout;
    public void setSecNavRecyclerView(LinearLayout secNavRecyclerView){
        secNavViewLayout = secNavRecyclerView;
    }
}
