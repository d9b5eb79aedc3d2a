/*
 * Adapter for the category navigation list: each row shows a ConfigInfoBean's name and is drawn as
 * selected when that bean's isSelect is 1. Clicking a row clears every flag, sets the clicked
 * bean's flag, calls the listener given by setRecylerViewItemClickListener with the row index,
 * then rebinds all rows so the highlight follows the click. Selection is stored on the beans
 * themselves, not in the adapter, so the list passed in is changed in place.
 */
package com.sydelin.platform.support.Video.adapter;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.callback.RecylerViewItemClickListener;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class VideoRecylerViewAdapter extends RecyclerView.Adapter<VideoRecylerViewAdapter.VideoRecylerViewHolder> {
    private final EBaseActivity eBaseActivity;
    private final LayoutInflater mLayoutInflater;
    private ArrayList<ConfigInfoBean> infoBeanArrayList;
    private FragmentManager manager;
    private RecylerViewItemClickListener recylerViewItemClickListener;

    public VideoRecylerViewAdapter( EBaseActivity activity, FragmentManager manager) {
        mLayoutInflater = LayoutInflater.from(activity);
        eBaseActivity = activity;
        this.manager = manager;
    }

    @Override
    public VideoRecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // RecyclerView.
        return new VideoRecylerViewHolder(mLayoutInflater.
                inflate(EfunResourceUtil.findLayoutIdByName(parent.getContext(),"eee_text_line_video"),parent, false));
    }

    /**
     * Clears every bean's flag and selects the first one. The beans are changed in place, so the
     * caller's list sees the flags too. A null or empty list leaves the item count at 0.
     */
    public void setInfoBeanArrayList(ArrayList<ConfigInfoBean> infoBeanArrayList){
        if(infoBeanArrayList!=null&&!infoBeanArrayList.isEmpty()){
            for(ConfigInfoBean configInfoBean:infoBeanArrayList){
                configInfoBean.setIsSelect(0);
            }
            infoBeanArrayList.get(0).setIsSelect(1);
        }

        this.infoBeanArrayList = infoBeanArrayList;
    }

    public void setRecylerViewItemClickListener(RecylerViewItemClickListener recylerViewItemClickListener) {
        this.recylerViewItemClickListener = recylerViewItemClickListener;
    }

    @Override
    public void onBindViewHolder(VideoRecylerViewHolder holder, int position) {

        // Selection comes from the bean: 1 means selected and any other value clears it, so a
        // recycled row never keeps an old highlight.
        holder.mTextView.setText(infoBeanArrayList.get(position).getName());
        if (infoBeanArrayList.get(position).getIsSelect() == 1) {
            holder.itemParentView.setSelected(true);
        } else {

            holder.itemParentView.setSelected(false);
        }

    }

    /**
     * A null list counts as zero rows, so the adapter can be attached before a list is set.
     */
    @Override
    public int getItemCount() {
        return infoBeanArrayList == null ? 0 : infoBeanArrayList.size();
    }

    public class VideoRecylerViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        View itemParentView;
        public VideoRecylerViewHolder(final View itemView) {
            super(itemView);
            itemParentView = itemView;
            mTextView = (TextView)itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(),"eee_video_text_line_id"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reset all flags, then set the one for this row; e.g. with three categories
                    // and the third tapped, the flags become 0,0,1.
                    if (infoBeanArrayList != null) {
                        for (ConfigInfoBean bean : infoBeanArrayList) {
                            bean.setIsSelect(0);
                        }

                        infoBeanArrayList.get(getLayoutPosition()).setIsSelect(1);
                        // The listener is called without a null check, so it must be set before
                        // any row can be clicked.
                        recylerViewItemClickListener.onItemClick(VideoRecylerViewAdapter.this,getLayoutPosition(),itemView);

                    }
                    // Rebinds every row, so the previously selected row loses its highlight and
                    // the clicked row gains it.
                    notifyDataSetChanged();
                }
            });
        }

    }
}
