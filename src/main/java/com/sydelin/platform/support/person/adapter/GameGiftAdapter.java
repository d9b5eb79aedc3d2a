/*
 * Backs a ListView-style list of gift rows. The caller fills it through refresh or appendGifts,
 * and both end in notifyDataSetChanged so the list redraws. getView binds each GiftItemBean to a
 * recycled row. Unclaimed rows get a clickable reward button whose taps are reported by position
 * to the giftGetNowOnClick passed to the constructor, and claimed rows show a grey, non-clickable
 * button. Layouts, view ids and strings are resolved by name at runtime through EfunResourceUtil.
 */
package com.sydelin.platform.support.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.AndroidScape;
import com.sydelin.platform.support.person.bean.GiftItemBean;

import java.util.ArrayList;

public class GameGiftAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list and is only added to or cleared, never replaced, so getCount is zero
     * until the first append.
     */
    private ArrayList<GiftItemBean> gifts = new ArrayList<GiftItemBean>();
    /**
     * Must not be null if any unclaimed row can be tapped, because the reward button's click
     * handler calls it directly.
     */
    private giftGetNowOnClick mGetNowOnClick;

    public GameGiftAdapter(Context context, giftGetNowOnClick mGetNowOnClick) {
        this.context = context;
        this.mGetNowOnClick = mGetNowOnClick;
    }

    /**
     * Adds to the end of the current rows and keeps the earlier ones; a null argument adds nothing
     * but still triggers a redraw.
     */
    public void appendGifts(ArrayList<GiftItemBean> gifts) {
        if (this.gifts != null && gifts != null) {
            this.gifts.addAll(gifts);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears first and then appends, so a null argument leaves the list empty: refresh(null) after
     * three rows gives getCount 0.
     */
    public void refresh(ArrayList<GiftItemBean> newGifts){
        gifts.clear();
        appendGifts(newGifts);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row position doubles as its id, so an item's id changes when rows are cleared or
        // inserted before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and searched for its four TextViews; a recycled row carries
        // its holder in its tag, so the lookups are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(EfunResourceUtil.findLayoutIdByName(context,
                    "efun_pd_gift_item"), null);
            holder.giftTitle = (TextView) convertView.findViewById((EfunResourceUtil.findViewIdByName(context,
                    "game_gift_title")));
            holder.giftDes = (TextView) convertView.findViewById((EfunResourceUtil.findViewIdByName(context,
                    "game_gift_content")));
            holder.giftRemain = (TextView) convertView.findViewById((EfunResourceUtil.findViewIdByName(context,
                    "game_gift_remain")));
            holder.giftReward = (TextView) convertView.findViewById((EfunResourceUtil.findViewIdByName(context,
                    "game_gift_reward_btn")));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Setting a listener makes the whole row clickable, so taps on the row outside the button
        // are absorbed here and do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        GiftItemBean giftItemBean = gifts.get(position);
        holder.giftTitle.setText(giftItemBean.getGoodsTypeName());
        holder.giftDes.setText(giftItemBean.getAwardDesc());
        // The remaining count sits between two localized strings: a count of 5 gives the prefix
        // string, then "5", then the suffix string.
        holder.giftRemain.setText(EfunResourceUtil.findStringByName(context,
                "efun_pd_gift_has_remain")
                + giftItemBean.getRemainGifts()
                + EfunResourceUtil.findStringByName(context,
                "efun_pd_gift_ge"));
        // Only a value of exactly 1 counts as claimed; any other value shows the claim button.
        if (giftItemBean.getUserHasGot() == 1) {
            holder.giftReward.setText(EfunResourceUtil.findStringByName(context,
                    "efun_pd_gift_gift_has_get"));
            // Both branches set text, clickability and background, so a recycled row does not keep
            // the look of the item it showed before.
            holder.giftReward.setClickable(false);
            holder.giftReward
                    .setBackgroundResource(AndroidScape.E_drawable.efun_pd_a6a6a6_rectangle_bg);
        } else {
            holder.giftReward.setText(EfunResourceUtil.findStringByName(context,
                    "efun_pd_gift_gift_get"));
            holder.giftReward.setClickable(true);
            holder.giftReward.setBackgroundResource(AndroidScape.E_drawable.efun_pd_00a0e9_rectangle_bg);
            // The listener captures this bind's position and is replaced on each bind, so a
            // recycled row reports the position it currently shows.
            holder.giftReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGetNowOnClick.onClickItem(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's four TextViews so getView reaches them through the row's tag instead of
     * searching the view tree on every bind.
     */
    public static class ViewHolder {

        private TextView giftTitle;
        private TextView giftDes;
        private TextView giftRemain;
        private TextView giftReward;
    }

    /**
     * Receives the adapter position of the tapped reward button, which the caller can pass to
     * getItem to find the gift.
     */
    public interface giftGetNowOnClick {
        void onClickItem(int position);
    }

}
