/*
 * Shows a list of ConfigInfoBean titles with a single selection. setItemData marks the first item
 * as selected. A row tap moves the selected flag to the tapped item, tells the optional
 * ItemOnClickListener, and rebinds every row so that onBindViewHolder shows the selection through
 * the row view's selected state. The selection lives in each bean's isSelect field, so it is
 * shared with anyone who holds the same list.
 */
package com.sydelin.platform.support.person.adapter;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class SecRecyclerViewAdapter extends RecyclerView.Adapter<SecRecyclerViewAdapter.SecNavViewHolder>{

      /**
       * Holds the caller's list by reference, so isSelect changes made by a tap are seen in the
       * caller's list too.
       */
      ArrayList<ConfigInfoBean> infoBeanArrayList;

    EBaseActivity.ItemOnClickListener itemOnClickListener;
    private final EBaseActivity eBaseActivity;


    public void setItemOnClickListener(EBaseActivity.ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    public SecRecyclerViewAdapter(EBaseActivity activity, FragmentManager manager){
        eBaseActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        this.manager = manager;
    }
    private FragmentManager manager;
    private final LayoutInflater mLayoutInflater;

    /**
     * Resets every flag to 0 and then sets the first to 1, so [a,b,c] becomes 1,0,0. A null or
     * empty list is stored as is. No notify call is made here, so the caller must trigger a redraw
     * if the adapter is already attached.
     */
    public void setItemData(ArrayList<ConfigInfoBean> secTitleBeans){
        if(secTitleBeans!= null && !secTitleBeans.isEmpty()){
            for(ConfigInfoBean ib: secTitleBeans){
                ib.setIsSelect(0);
            }
            secTitleBeans.get(0).setIsSelect(1);
        }
        infoBeanArrayList = secTitleBeans;
    }

    @Override
    public SecNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EfunLogUtil.logI("efun","onCreateViewHolder");
        // Inflates with attachToRoot false because RecyclerView adds the item view to the parent
        // itself.
        return new SecNavViewHolder(mLayoutInflater.inflate(EfunResourceUtil.findLayoutIdByName(parent.getContext(),"eee_text_line"),parent,false));
    }

    @Override
    public void onBindViewHolder(SecNavViewHolder holder, int position) {
        holder.mTextView.setText(infoBeanArrayList.get(position).getName());
        if(infoBeanArrayList != null){
            // Sets the selected state both ways because holders move between positions and would
            // otherwise keep an old selection.
            if(infoBeanArrayList.get(position).getIsSelect() == 1){
                holder.itemParentView.setSelected(true);
            }else{
                holder.itemParentView.setSelected(false);
            }
            EfunLogUtil.logI("efun","onBindViewHolder position:" + position);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        EfunLogUtil.logI("efun","getItemCount");
        return infoBeanArrayList == null? 0:infoBeanArrayList.size();
    }


    public class SecNavViewHolder extends RecyclerView.ViewHolder{
        TextView mTextView;
        View itemParentView;
        /**
         * The click listener is set once per holder and reads getLayoutPosition at click time, so
         * it reports the row's current position, not the position it had when the holder was
         * created.
         */
        public SecNavViewHolder(final View itemView) {
            super(itemView);
            itemParentView = itemView;
            mTextView = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(),"eee_text_line_id"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EfunLogUtil.logI("plat","getLayoutPosition:" + getLayoutPosition());
                    if(infoBeanArrayList != null){
                        // Clears every flag before setting the tapped one, which keeps exactly one
                        // item selected.
                        for(ConfigInfoBean b:infoBeanArrayList){
                            b.setIsSelect(0);
                        }
                        infoBeanArrayList.get(getLayoutPosition()).setIsSelect(1);
                    }
                    if(itemOnClickListener!= null)
                    itemOnClickListener.itemOnClick(getLayoutPosition(),itemView);
                    // Rebinds all rows so the previously selected row loses its selected state and
                    // the tapped row gains it.
                    notifyDataSetChanged();
                }
            });
        }
    }


}
