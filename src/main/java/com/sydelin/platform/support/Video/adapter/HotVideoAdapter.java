/*
 * Grid adapter for the videos of one category: each cell shows a title and a cover image from a
 * VideoInfoBean. A tap on a cell's play button goes to the listener set on the base adapter, along
 * with the cell's position.
 */
package com.sydelin.platform.support.Video.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.image.ImageManager;
import com.sydelin.platform.support.EEEBaseAdapter;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;

import android.support.v7.widget.RecyclerView;

public class HotVideoAdapter extends EEEBaseAdapter {

    Activity activity;
    public HotVideoAdapter(Activity activity, Fragment fragment){
        super(activity,fragment);
        this.activity = activity;
    }

    @Override
    public ItemViewHolder getItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the item root's layout_ attributes are not applied against
        // the RecyclerView.
        return   new HotVideoAdapterHolder(activity.getLayoutInflater().inflate(EfunResourceUtil.findLayoutIdByName(viewGroup.getContext(),"eee_grid_item"),null));
    }

    @Override
    public void onEEEBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HotVideoAdapterHolder hotVideoAdapterHolder = (HotVideoAdapterHolder) viewHolder;
        // Items are cast to VideoInfoBean, so the base adapter's data list must hold only those.
        VideoInfoBean v = (VideoInfoBean)getDataList().get(position);
        hotVideoAdapterHolder.titleTextView.setText(v.getVideoTitle());

        // Image loading errors are caught and printed, so one bad image does not stop the cell
        // from binding; the title is already set.
        try {
            ImageManager.displayImage(v.getVideoImagePath(),hotVideoAdapterHolder.bgImageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public class HotVideoAdapterHolder extends ItemViewHolder{
        public ImageView playImageView;
        public ImageView bgImageView;
        public TextView titleTextView;
        public HotVideoAdapterHolder(View itemView) {
            super(itemView);
            // Views are looked up by resource name through the activity, so the item layout must
            // define these three ids.
            titleTextView = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(activity,"efun_eee_video_title"));
            bgImageView = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(activity,"efun_eee_video_image"));
            playImageView = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(activity,"efun_eee_video_button_play"));
            playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's place in the current layout, which the
                    // play listener uses to index the data list.
                    if(getRecylerViewItemClickListener()!=null){
                        getRecylerViewItemClickListener().onItemClick(HotVideoAdapter.this,getLayoutPosition(),playImageView);
                    }
                }
            });
        }
    }
}
