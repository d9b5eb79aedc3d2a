/*
 * Draws a reward progress bar with a gift icon on the left and a block on the right. The right
 * block holds a marquee caption at the top, a track image across the middle and a three-part
 * explanation row at the bottom. setProgressValue fills the track by placing the progress image
 * and a transparent spacer side by side in a right-aligned row, so the spacer's width decides how
 * much track stays uncovered. setExplain and setProgressValue both write the count text, and
 * whichever runs last decides what it shows.
 */
package com.talnora.invite.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.ui.base.BaseRelativeLayout;
import com.talnora.invite.ui.base.MarqueeTextView;
import com.talnora.invite.util.EfunResourceHelper;

public class EfunProgressBar extends BaseRelativeLayout {
    TextView front;
    TextView count;
    TextView behind;
    TextView progress;
    /**
     * Spacer whose width in setProgressValue equals the unfilled share of the bar, letting the
     * track image show through.
     */
    TextView transparent; //透明view
    MarqueeTextView content;
    RelativeLayout.LayoutParams rParams;
    LinearLayout.LayoutParams lParams;
    /**
     * Horizontal row that holds the progress image and the spacer; it is rebuilt on each
     * setProgressValue call.
     */
    LinearLayout progressLayout;

    public EfunProgressBar(Context context) {
        super(context);
        init();
    }

    private void init(){

        RelativeLayout relativeLayout = new RelativeLayout(mContext);

        // Right block width of 0.48 mWidth matches the widths used in setProgressValue, so a full
        // progress image spans the track exactly.
        rParams = new LayoutParams((int) (mWidth*0.48), (int) (mHeight*0.13));
        rParams.addRule(ALIGN_PARENT_RIGHT);
        addView(relativeLayout,rParams);

        //背景进度条
        progressLayout =new LinearLayout(mContext);
        progressLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity matters: when the progress image plus spacer exceed the row width, the
        // overflow pushes the progress image off the left edge instead of pushing the spacer off
        // the right.
        progressLayout.setGravity(Gravity.RIGHT);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext,"efun_social_invitepage_invitereward_progressbar_track")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                progressLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });

        rParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight*0.04));
        rParams.addRule(CENTER_VERTICAL);
        relativeLayout.addView(progressLayout,rParams);

        //进度进度条
        progress=new TextView(mContext);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext,"efun_social_invitepage_invitereward_progressbar_progress")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                progress.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });

        //透明view
        transparent=new TextView(mContext);
        transparent.setBackgroundColor(Color.TRANSPARENT);

        //文案说明
        content =new MarqueeTextView(mContext);
        content.setTextColor(findColor("invite_fragment_text_color"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10+textAddSize);
        rParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight*0.04));
        rParams.addRule(ALIGN_PARENT_TOP);
        rParams.leftMargin=5;
        relativeLayout.addView(content, rParams);

        //下方文字说明布局
        LinearLayout explainLayout=new LinearLayout(mContext);
        explainLayout.setOrientation(LinearLayout.HORIZONTAL);
        rParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mHeight*0.05));
        rParams.addRule(ALIGN_PARENT_BOTTOM);
        rParams.addRule(CENTER_HORIZONTAL);
        relativeLayout.addView(explainLayout,rParams);

        // The three explanation texts share this one instance; setProgressValue later assigns a
        // new object to the field instead of mutating it, so these texts keep their margins and
        // bottom gravity.
        lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.leftMargin=3;
        lParams.rightMargin=3;
        lParams.gravity= Gravity.BOTTOM;

        front=new TextView(mContext);
        front.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11+textAddSize);
        front.setTextColor(findColor("invite_fragment_text_color"));
        explainLayout.addView(front,lParams);

        count=new TextView(mContext);
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11+textAddSize);
        count.setTextColor(findColor("invite_fragment_count_color"));
        explainLayout.addView(count,lParams);

        behind=new TextView(mContext);
        behind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11+textAddSize);
        behind.setTextColor(findColor("invite_fragment_text_color"));
        explainLayout.addView(behind,lParams);

        //提供礼物icon
        ImageButton imageButton=new ImageButton(mContext);
        Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext,"efun_social_invitepage_gift_icon")).into(imageButton);
        // Both sides use mHeight, so the icon is square.
        rParams = new LayoutParams((int) (mHeight*0.12), (int) (mHeight*0.12));
        rParams.addRule(ALIGN_PARENT_LEFT);
        addView(imageButton, rParams);
    }

    //设置进度
    public void setProgressValue(int storedCount ,int progressValue){
        // grayWidth is the unmet part, clamped at zero when progressValue meets or exceeds
        // storedCount.
        int grayWidth=0;
        if (storedCount>progressValue){
            grayWidth=storedCount-progressValue;
        }

        // Clears the row first, since adding progress or transparent while they still have this
        // parent would throw IllegalStateException.
        progressLayout.removeAllViews();
        lParams = new LinearLayout.LayoutParams((int) (mWidth*0.48), (int) (mHeight*0.04));
        progressLayout.addView(progress,lParams);

        // With mWidth 1000, storedCount 10 and progressValue 7, grayWidth is 3 and the spacer is
        // 144px. The 480px progress image shifts 144px left, leaving 336px of fill visible.
        lParams = new LinearLayout.LayoutParams((int) ((mWidth*0.48)*grayWidth/storedCount), (int) (mHeight*0.04));
        progressLayout.addView(transparent,lParams);

        // Overwrites any count previously set through setExplain.
        count.setText(grayWidth+"");
    }

    //设置下方说明文字
    public void setExplain(String frontString,String countString,String behindString){
        front.setText(frontString);
        count.setText(countString);
        behind.setText(behindString);
    }

    public void setContents(String contents){
        content.setText(contents);
    }

    /**
     * Reads a colour string resource by name, falls back to white when it is empty, and otherwise
     * parses it with Color.parseColor, which throws IllegalArgumentException on an unparsable
     * value.
     */
    private int findColor(String resourcesName){
        String color= EfunResourceUtil.findStringByName(mContext,resourcesName);
        return (TextUtils.isEmpty(color))?Color.WHITE: Color.parseColor(color);
    }
}
