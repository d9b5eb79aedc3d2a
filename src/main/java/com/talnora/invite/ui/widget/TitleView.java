/*
 * Builds a header bar with a centered title view and a square close view at the right, both sized
 * from the base layout's mWidth and mHeight. The constructor lays out both views and fills a table
 * from fragment states to drawable names. setTitleBackgrund then looks up a state in that table
 * and loads the matching image as the title's background. Glide fetches every image
 * asynchronously, so a view has no background until its bitmap is ready.
 */
package com.talnora.invite.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.ui.base.BaseRelativeLayout;
import com.talnora.invite.util.EfunResourceHelper;

import java.util.HashMap;

public class TitleView extends BaseRelativeLayout {
    public static final String InviteFriends = "efun_social_top_title_invitefriends";
    public static final String FriendsPresent = "efun_social_top_title_friendspresent";
    public static final String RemoveBinding = "efun_social_top_title_removebinding";
    public static final String StoredReward = "efun_social_top_title_storedreward";
    private TextView title, close;
    /**
     * Keys are FragmentState values and values are drawable names. Only the four states put here
     * resolve; any other key gives null.
     */
    private HashMap<String,String> map = new HashMap<String,String>();
    private RelativeLayout.LayoutParams params;

    public TitleView(Context context){
        super(context);
        title = new TextView(mContext);
        // The title is 54% of the width and 10% of the height. With mWidth 1000 and mHeight 600
        // that is 540 by 60 pixels.
        params = new RelativeLayout.LayoutParams((int)(mWidth*0.54), (int)(mHeight*0.1));
        params.addRule(CENTER_IN_PARENT);
        addView(title, params);
        close = new TextView(mContext);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext,"efun_social_view_close_normal"))
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                close.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        // A new params object is needed because addView keeps the one passed in, and changing the
        // old one would also move the title. The close view is square, 0.1 × mHeight on each side.
        params = new RelativeLayout.LayoutParams((int)(mHeight*0.1), (int)(mHeight*0.1));
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(close, params);

        map.put(FragmentState.Fragment_State_InviteFriends, InviteFriends);
        map.put(FragmentState.Fragment_State_FriendsPresent, FriendsPresent);
        map.put(FragmentState.Fragment_State_RemoveBinding, RemoveBinding);
        map.put(FragmentState.Fragment_State_StoredReward, StoredReward);
    }

    public void setTitleBackgrund(String fragstate){
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext,map.get(fragstate)))
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                title.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
    }

    public TextView getClose(){
        return close;
    }
}
