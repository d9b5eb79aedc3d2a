/*
 * Builds the root screen of the invite page: a column the size of the screen, centred, holding a
 * title bar above a row with a selection bar on the left and a frame for fragments on the right.
 * Backgrounds load asynchronously through Glide. Callers use the getters to reach the title, the
 * selection bar and the container, and to get the container id that fragment transactions need.
 */
package com.talnora.invite.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.invite.ui.base.BaseRelativeLayout;
import com.talnora.invite.ui.widget.SelectBar;
import com.talnora.invite.ui.widget.TitleView;

public class InviteActivityView extends BaseRelativeLayout {

    /**
     * Fragment transactions find the container by this id, so it must not clash with any other
     * view id in the same hierarchy.
     */
    private int FragmentContainer_id = 12345;//默认id
    FrameLayout fragmentContainer;
    LinearLayout.LayoutParams lparams;
    RelativeLayout.LayoutParams rparams;
    SelectBar selectBar;
    TitleView titleView;
    LinearLayout layout, containerLayout;

    public InviteActivityView(Context context) {
        super(context);

        init();
    }

    private void init() {
        layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        Glide.with(mContext).load(findDrawable("efun_social_main_view_bg")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                layout.setBackgroundDrawable(new BitmapDrawable(resource));
            }
        });
        // The inner column takes the full measured screen size and is centred in this layout.
        rparams = new RelativeLayout.LayoutParams(mWidth, mHeight);
        rparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(layout, rparams);
        titleView = new TitleView(mContext);
        // The title takes 10% of the height and the row below it takes the remaining 90%.
        lparams = new LinearLayout.LayoutParams(mWidth, (int) (0.1 * mHeight));
        layout.addView(titleView, lparams);
        containerLayout = new LinearLayout(mContext);
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        lparams = new LinearLayout.LayoutParams(mWidth, (int) (0.9 * mHeight));
        layout.addView(containerLayout, lparams);
        selectBar = new SelectBar(mContext);
        lparams = new LinearLayout.LayoutParams((int) (0.195 * mWidth), (int) (0.9 * mHeight));
        containerLayout.addView(selectBar, lparams);
        fragmentContainer = new FrameLayout(mContext);
        fragmentContainer.setId(FragmentContainer_id);
        Glide.with(mContext).load(findDrawable("efun_social_main_view_right")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                fragmentContainer.setBackgroundDrawable(new BitmapDrawable(resource));
            }
        });
        // The widths 0.195 and 0.793 add up to 0.988 of the screen, and the container's 86.5%
        // height sits vertically centred in the 90% row.
        lparams = new LinearLayout.LayoutParams((int) (0.793 * mWidth), (int) (0.865 * mHeight));
        lparams.gravity = Gravity.CENTER_VERTICAL;
        containerLayout.addView(fragmentContainer, lparams);
    }

    public FrameLayout getFragmentContainer() {
        return fragmentContainer;
    }

    public int getFragmentContainer_id() {
        return FragmentContainer_id;
    }

    public TitleView getTitleView() {
        return titleView;
    }

    public SelectBar getSelectBar() {
        return selectBar;
    }
}
