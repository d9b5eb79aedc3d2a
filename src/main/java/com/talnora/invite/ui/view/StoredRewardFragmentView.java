/*
 * Builds the stored-reward screen as a vertical stack: a progress row with a reward button, a top
 * divider, a caption, an empty list container, a hidden bottom divider, a hidden receive-count
 * caption and a hidden row of receive and send buttons. Glide loads all images asynchronously and
 * sets them when ready. After construction, a caller passes a survey bean to initProgressBar,
 * which drives the EfunProgressBar and returns a reward code. It also calls
 * setOneKeyButtonVisibility, which is what actually places the ListView on screen and reveals the
 * lower parts. The getters hand out the interactive views so the caller can attach listeners and
 * an adapter.
 */
package com.talnora.invite.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.invite.task.bean.FrQueryPromotionSurveyBean;
import com.talnora.invite.task.bean.StoredGiftBean;
import com.talnora.invite.ui.base.BaseLinearLayout;
import com.talnora.invite.ui.widget.EfunProgressBar;

public class StoredRewardFragmentView extends BaseLinearLayout{
    private EfunProgressBar progressBar;
    private Button friendsStoredAward;
    private ListView listView;
    private ImageView bottomSeparationline;

    private Button receive;
    private Button send;

    /**
     * Scratch LayoutParams reused across the builder; a new instance is assigned before every
     * addView because each child keeps the instance it was given, and mutating an old one would
     * change an already added view.
     */
    private LinearLayout.LayoutParams lParams;

    private LinearLayout progressLayout;
    private LinearLayout buttonLayout;
    /**
     * Starts empty; setOneKeyButtonVisibility clears it and re-adds the list at one of two
     * heights.
     */
    private LinearLayout listviewContainer;

    private TextView receiveCountLabel;
    public StoredRewardFragmentView(Context context) {
        super(context);
        init();
    }

    private void init(){
        //整体进度条
        setOrientation(VERTICAL);
        progressLayout =new LinearLayout(mContext);
        progressLayout.setOrientation(HORIZONTAL);

        // Row width 0.74 of mWidth exactly fits its children: the 0.555 bar, the 0.02 gap and the
        // 0.165 button sum to 0.74.
        lParams = new LinearLayout.LayoutParams((int) (mWidth*0.74), (int) (mHeight*0.13));
        lParams.leftMargin=(int) (mWidth*0.03);
        lParams.topMargin=(int) (mHeight*0.03);
        addView(progressLayout,lParams);

        progressBar = new EfunProgressBar(mContext);
        lParams = new LinearLayout.LayoutParams((int) (mWidth*0.555), (int) (mHeight*0.13));
        progressLayout.addView(progressBar,lParams);

        friendsStoredAward =new Button(mContext);
        // The background is applied only when Glide delivers the bitmap, so the button shows the
        // platform default background until then; initProgressBar may start a second load that
        // swaps in the selected image.
        Glide.with(mContext).load(findDrawable("efun_social_invitepage_invitationaward_nomal")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                friendsStoredAward.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        lParams =new LinearLayout.LayoutParams((int) (mWidth*0.165), (int) (mHeight*0.13));
        lParams.leftMargin=(int) (mWidth*0.02);
        progressLayout.addView(friendsStoredAward, lParams);

        //第一条分隔线
        ImageView separationline=new ImageView(mContext);
        Glide.with(mContext).load(findDrawable("efun_social_storereward_shadow_separationline_top")).into(separationline);
        lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight*0.026));
        lParams.topMargin=(int) (mHeight*0.025);//各元素间的间距
        addView(separationline,lParams);

        //进度条下面的说明
        TextView label=new TextView(mContext);
        label.setText(findString("com_talnora_invite_storedreward_label_text"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10+textAddSize);
        label.setTextColor(findColor("invite_fragment_text_color"));
        label.setPadding(0,0,0,0);
        lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.gravity= Gravity.CENTER_HORIZONTAL;
        lParams.bottomMargin=(int) (mHeight*0.01);
        lParams.topMargin=(int) (mHeight*0.01);
        addView(label,lParams);

        //listview容器
        listviewContainer=new LinearLayout(mContext);
        listviewContainer.setOrientation(VERTICAL);
        // The list container is added empty so its slot in the vertical order sits between the
        // caption and the bottom divider.
        lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.leftMargin=(int) (mWidth*0.03);
        addView(listviewContainer,lParams);

        //listview
        listView =new ListView(mContext);
        // Created but not attached here; until setOneKeyButtonVisibility adds it to
        // listviewContainer, the list is not on screen. A zero divider height removes gaps between
        // rows.
        listView.setDividerHeight(0);

        //第二条分隔线
        bottomSeparationline=new ImageView(mContext);
        // Hidden at build time; both branches of setOneKeyButtonVisibility make it visible.
        bottomSeparationline.setVisibility(GONE);
        Glide.with(mContext).load(findDrawable("efun_social_invitepage_shadow_separationline_bottom")).into(bottomSeparationline);
        lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight*0.026));
        lParams.topMargin=(int) (mHeight*0.025);//各元素间的间距
        addView(bottomSeparationline,lParams);

        receiveCountLabel=new TextView(mContext);
        // Stays hidden and empty until setReceiveRewardCount fills it and
        // setOneKeyButtonVisibility(true) shows it.
        receiveCountLabel.setVisibility(GONE);
        receiveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10+textAddSize);
        receiveCountLabel.setTextColor(findColor("invite_fragment_text_color"));
        receiveCountLabel.setPadding(0,0,0,0);
        lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.gravity= Gravity.CENTER_HORIZONTAL;
        lParams.topMargin=(int) (mHeight*0.01);
        lParams.bottomMargin=(int) (mHeight*0.02);
        addView(receiveCountLabel,lParams);

        //发送、领取button布局
        buttonLayout=new LinearLayout(mContext);
        // The receive and send buttons live in this row, so hiding the row hides both at once.
        buttonLayout.setVisibility(GONE);
        buttonLayout.setOrientation(HORIZONTAL);
        lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.gravity= Gravity.CENTER_HORIZONTAL;
        addView(buttonLayout,lParams);

        receive =new Button(mContext);
        Glide.with(mContext).load(findDrawable("efun_social_friendsgift_receive_nomal")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                receive.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        // Receive and send use identical sizes so the centred row stays symmetric.
        lParams =new LinearLayout.LayoutParams((int) (mWidth*0.145), (int) (mHeight*0.08));
        lParams.leftMargin=(int) (mWidth*0.035);
        lParams.rightMargin=(int) (mHeight*0.035);
        buttonLayout.addView(receive, lParams);

        send =new Button(mContext);
        Glide.with(mContext).load(findDrawable("efun_social_friendsgift_present_nomal")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                send.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
        lParams =new LinearLayout.LayoutParams((int) (mWidth*0.145), (int) (mHeight*0.08));
        lParams.leftMargin=(int) (mWidth*0.035);
        lParams.rightMargin=(int) (mHeight*0.035);
        buttonLayout.addView(send, lParams);
    }

    public EfunProgressBar getProgressBar() {
        return progressBar;
    }

    public Button getFriendsStoredAward(){
        return friendsStoredAward;
    }

    public ListView getListView() {
        return listView;
    }

    public Button getSendButton(){
        return send;
    }

    public Button getReceiveButton(){
        return receive;
    }

    /**
     * Returns the reward code of the first tier whose status is "0" once the friend count has
     * reached its quantity. Otherwise it returns the empty string, after updating the bar for that
     * tier or for the final tier.
     */
    public String initProgressBar(FrQueryPromotionSurveyBean bean){
        String rewardCode = "";
        int friendsCount = 0 ;
        // Any code other than "1000" skips everything and returns "", leaving the progress bar and
        // award button as they were.
        if ("1000".equals(bean.getCode())){
            // Parsed as a float and truncated, so "7.9" becomes 7; non-numeric text makes
            // parseFloat throw NumberFormatException.
            friendsCount = (int) Float.parseFloat(bean.getPromotionSurvey());

            // Tiers are walked in list order and the first one with status "0" wins; an empty list
            // never enters the loop, so the result is "".
            for (int x=0; x<bean.getStoredGiftBeens().size(); x++){
                StoredGiftBean giftBean=bean.getStoredGiftBeens().get(x);
                if ("0".equals(giftBean.getStatus())){
                    int remaining=0;
                    progressBar.setContents(giftBean.getRemark());
                    int gift = Integer.parseInt(giftBean.getQuantity());
                    // Remaining is clamped at zero: quantity 10 with 7 friends gives 3, with 12
                    // friends gives 0.
                    if(gift>friendsCount){
                        remaining=gift-friendsCount;
                    }
                    progressBar.setExplain(findString("com_talnora_invite_storedreward_progressbar_front"),  remaining+"",findString("com_talnora_invite_storedreward_progressbar_behind"));
                    // setProgressValue recomputes the same clamped difference and writes it into
                    // the count text, so the count ends up equal to remaining.
                    progressBar.setProgressValue(gift, friendsCount);
                    // Threshold reached, e.g. quantity 10 and 12 friends, so this tier's reward
                    // code is returned.
                    if (gift<=friendsCount){
                        rewardCode=giftBean.getRewardCode();
                    }
                    break;
                }
                //最后一个
                if ((x+1)==bean.getStoredGiftBeens().size()){
                    progressBar.setContents(giftBean.getRemark());
                    int gift = Integer.parseInt(giftBean.getQuantity());
                    progressBar.setExplain(findString("com_talnora_invite_storedreward_progressbar_front"),  "0", findString("com_talnora_invite_storedreward_progressbar_behind"));
                    progressBar.setProgressValue(gift, friendsCount);

                    // Swaps the award button to the selected image and then disables clicks on it.
                    Glide.with(mContext).load(findDrawable("efun_social_invitepage_invitationaward_select")).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            friendsStoredAward.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    });
                    friendsStoredAward.setClickable(false);
                    break;
                }
            }

        }
        return rewardCode;
    }

    /**
     * Concatenates the front text, the given count and the back text; the label stays hidden
     * unless setOneKeyButtonVisibility(true) is called.
     */
    public void setReceiveRewardCount(String receiveCount){
        receiveCountLabel.setText(findString("com_talnora_invite_friendspresent_receive_front")+
                receiveCount+
                findString("com_talnora_invite_friendspresent_receive_behind"));
    }

    //设置按钮显示/gone
    public void setOneKeyButtonVisibility(boolean visibility){
        if (visibility){
            // The container is emptied first because addView throws IllegalStateException for a
            // view that already has a parent; this lets the method be called repeatedly to resize
            // the list.
            listviewContainer.removeAllViews();
            // The shorter 0.36 height leaves room for the count label and button row shown below.
            // The false branch gives the list 0.50 and hides both.
            lParams = new LinearLayout.LayoutParams((int) (mWidth*0.74), (int) (mHeight*0.36));
            listviewContainer.addView(listView, lParams);

            bottomSeparationline.setVisibility(VISIBLE);
            receiveCountLabel.setVisibility(VISIBLE);
            buttonLayout.setVisibility(VISIBLE);
        }else {
            listviewContainer.removeAllViews();
            lParams = new LinearLayout.LayoutParams((int) (mWidth*0.74), (int) (mHeight*0.50));
            listviewContainer.addView(listView, lParams);

            bottomSeparationline.setVisibility(VISIBLE);
            receiveCountLabel.setVisibility(GONE);
            buttonLayout.setVisibility(GONE);
        }
    }

}
