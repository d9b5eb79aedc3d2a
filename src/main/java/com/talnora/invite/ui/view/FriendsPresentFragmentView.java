/*
 * Lays out the friends-gift page as one vertical column: a notice, a list, a separator image, a
 * count label, and a row of receive and send buttons, all sized as fractions of the screen.
 * Nothing is wired up here. Callers get the list, buttons and label through getters to fill in
 * data and attach listeners, and they set the label through setReceiveRewardCount().
 */
package com.talnora.invite.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.invite.ui.base.BaseLinearLayout;

public class FriendsPresentFragmentView extends BaseLinearLayout {
    private Button receive, send;
    private TextView label, notice;
    private ListView listView;
    private LinearLayout.LayoutParams lParams;

    public FriendsPresentFragmentView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        notice = new TextView(mContext);
        notice.setText(findString("com_talnora_invite_friendspresent_notice_text"));
        notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9 + textAddSize);
        notice.setTextColor(findColor("invite_fragment_text_color"));
        notice.setPadding(0, 0, 0, 0);
        // lParams is reassigned before each addView, so each child gets its own params object and
        // no child shares one with another.
        lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER_HORIZONTAL;
        lParams.topMargin = (int) (0.02 * mHeight);
        addView(notice, lParams);

        listView = new ListView(mContext);
        listView.setDividerHeight(0);
        // The list is 74% of the width and 58% of the height, so a 1000 × 600 screen gives 740 ×
        // 348 px with a 30 px left margin.
        lParams = new LinearLayout.LayoutParams((int) (0.74 * mWidth), (int) (0.58 * (mHeight)));
        lParams.leftMargin = (int) (0.03 * mWidth);
        lParams.topMargin = (int) (0.02 * mHeight);
        addView(listView, lParams);

        ImageView separationline = new ImageView(mContext);
        // The separator uses the same width and left margin as the list so that it lines up
        // beneath it.
        Glide.with(mContext).load(findDrawable("efun_social_invitepage_shadow_separationline_bottom")).into(separationline);
        lParams = new LinearLayout.LayoutParams((int) (0.74 * mWidth), (int) (0.026 * mHeight));
        lParams.leftMargin = (int) (0.03 * mWidth);
        addView(separationline, lParams);

        // The label starts with no text and stays empty until setReceiveRewardCount() is called.
        label = new TextView(mContext);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 + textAddSize);
        label.setTextColor(findColor("invite_fragment_text_color"));
        label.setPadding(0, 0, 0, 0);
        lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER_HORIZONTAL;
        lParams.topMargin = (int) (0.02 * mHeight);
        lParams.bottomMargin = (int) (0.02 * mHeight);
        addView(label, lParams);

        // The button row wraps its content and is centred horizontally within the column.
        LinearLayout buttonLayout = new LinearLayout(mContext);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(buttonLayout, lParams);

        receive = new Button(mContext);
        // The background arrives asynchronously, so the button has no custom image until Glide
        // delivers the bitmap.
        Glide.with(mContext).load(findDrawable("efun_social_friendsgift_receive_nomal")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                receive.setBackgroundDrawable(new BitmapDrawable(resource));
            }
        });
        // Each button takes 14.5% of the width plus a 3.5% margin on each side, which makes 21.5%
        // per button and 43% for the whole row.
        lParams = new LinearLayout.LayoutParams((int) (0.145 * mWidth), (int) (0.08 * mHeight));
        lParams.leftMargin = (int) (0.035 * mWidth);
        lParams.rightMargin = (int) (0.035 * mWidth);
        buttonLayout.addView(receive, lParams);
        send = new Button(mContext);
        Glide.with(mContext).load(findDrawable("efun_social_friendsgift_present_nomal")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                send.setBackgroundDrawable(new BitmapDrawable(resource));
            }
        });
        lParams = new LinearLayout.LayoutParams((int) (0.145 * mWidth), (int) (0.08 * mHeight));
        lParams.leftMargin = (int) (0.035 * mWidth);
        lParams.rightMargin = (int) (0.035 * mWidth);
        buttonLayout.addView(send, lParams);
    }

    public void setReceiveRewardCount(String receiveCount) {
        // The count is placed verbatim between the front and behind strings, so any formatting
        // must be done by the caller.
        label.setText(findString("com_talnora_invite_friendspresent_receive_front") + receiveCount + findString("com_talnora_invite_friendspresent_receive_behind"));
    }

    public ListView getListView() {
        return listView;
    }

    public Button getSendButton() {
        return send;
    }

    public Button getReceiveButton() {
        return receive;
    }

    public TextView getLabel() {
        return label;
    }

}
