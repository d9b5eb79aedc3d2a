/*
 * Builds in code one row used by the friend-list adapters. The row has a separator image on top,
 * then a horizontal strip holding a round avatar with a hidden overlay image, a small network
 * icon, the name, and a gift image pushed to the right edge. Sizes are fractions of the inherited
 * mHeight and mWidth. The constructor runs init once. The getters expose the children so adapters
 * can fill them, show or hide the overlay, and change the strip's background.
 */
package com.talnora.invite.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.invite.ui.base.BaseLinearLayout;
import com.talnora.invite.ui.widget.CircleImageView;
import com.talnora.invite.util.EfunResourceHelper;

/**
 * 好友列表item,提供对该view进行操作的方法
 * UI主要包括用户头像(userIcon)，用户Fb icon(fbIcon)，用户名字(userName),用户赠送礼物icon(giftIcon)。
 */
public class PlayingFriendsAdapterView extends BaseLinearLayout{
	/** 用户头像*/
	private CircleImageView userIcon;
	/** 用户FB icon*/
	private ImageView fbIcon;
	/** 用户名字*/
	private TextView userName;
	/** 用户赠送礼物icon*/
	private ImageView giftIcon;
	/** 用户头像中间的padding图*/
	private ImageView iconPading;
	/** 该布局*/
	private LinearLayout layout;
	/** 线性布局参数*/
	private LinearLayout.LayoutParams lParams;
	/**相对布局参数*/
	private RelativeLayout.LayoutParams rParams;
	
	public PlayingFriendsAdapterView(Context context) {
		super(context);
		init();
	}
	
	/** UI布局初始化*/
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		//INIT TOP LINE
		ImageView separationline=new ImageView(mContext);
		Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_invitepage_separationline")).into(separationline);
		// The separator is 0.026 of mHeight tall; for example, mHeight 1000 gives 26 px.
		lParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(mHeight*0.026));
		this.addView(separationline,lParams);
		layout=new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// The strip is 0.171 of mHeight tall. Its tallest children, the avatar box at 0.126 and
		// the gift at 0.13, are also fractions of mHeight, so they fit inside it.
		lParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(mHeight*0.171));
		this.addView(layout, lParams);
		    //INIT ICON
		RelativeLayout usericonLayout=new RelativeLayout(mContext);
		// The avatar box is a square 0.126 of mHeight, and the avatar inside it is 0.116 and
		// centered. With mHeight 1000 that is 126 and 116 px, which leaves a 5 px ring on each
		// side where the full-size overlay shows.
		lParams=new LinearLayout.LayoutParams((int)(mHeight*0.126), (int)(mHeight*0.126));
		lParams.gravity=Gravity.CENTER_VERTICAL;
		lParams.leftMargin=(int) (mWidth*0.03);
		layout.addView(usericonLayout, lParams);
		userIcon=new CircleImageView(mContext);
		// The default icon goes into the background, so a photo an adapter later loads as the
		// image is drawn over it.
		Glide.with(mContext).load(findDrawable("efun_social_facebook_user_default_icon")).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
				userIcon.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		});
		rParams=new RelativeLayout.LayoutParams((int)(mHeight*0.116), (int)(mHeight*0.116));
		rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		usericonLayout.addView(userIcon,rParams);
		iconPading=new ImageView(mContext);
		Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_facebook_icon_padding")).into(iconPading);
		rParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The overlay starts hidden. PlayingFriendsAdapter shows it for draw status "3", and
		// StoredFriendsAdapter never changes it.
		iconPading.setVisibility(View.GONE);
		// The overlay is added after the avatar, so it draws on top of it.
		usericonLayout.addView(iconPading, rParams);
		//INIT FB ICON
		fbIcon=new ImageView(mContext);
		Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_invitepage_fbicon")).into(fbIcon);
		lParams=new LinearLayout.LayoutParams((int)(mHeight*0.05),(int)(mHeight*0.05));
		lParams.leftMargin=(int) (mWidth*0.03);
		lParams.gravity=Gravity.CENTER_VERTICAL;
		layout.addView(fbIcon, lParams);
		//INIT PLAYING FRIEND NAME
		userName=new TextView(mContext);
		userName.setTextColor(Color.parseColor("#4D6EB6"));
		userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10+textAddSize);
		lParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lParams.leftMargin=(int) (mWidth*0.01);
		lParams.gravity=Gravity.CENTER_VERTICAL;
		layout.addView(userName, lParams);
		
		//INIT GIFT ICON
		RelativeLayout giftLayout=new RelativeLayout(mContext);
		// MATCH_PARENT as the strip's last child takes the width left over. With
		// ALIGN_PARENT_RIGHT inside, that puts the gift at the strip's right edge, inset by 0.05
		// of mWidth.
		lParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lParams.gravity=Gravity.CENTER_VERTICAL;
		lParams.rightMargin=(int) (mWidth*0.05);
		layout.addView(giftLayout, lParams);
		giftIcon=new ImageView(mContext);
		// The gift is a square 0.13 of mHeight and gets no image here. The adapters load one on
		// each bind.
		rParams=new RelativeLayout.LayoutParams((int)(mHeight*0.13),(int)(mHeight*0.13));
		rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		giftLayout.addView(giftIcon, rParams);
	}
	
	/**  返回好友头像 */
	public CircleImageView getUserIcon() {
		return userIcon;
	}
	/**  返回好友FBICON */
	public ImageView getFbIcon() {
		return fbIcon;
	}
	/**  返回好友名字 */
	public TextView getUserName() {
		return userName;
	}
	/**  返回好友赠送表情icon*/
	public ImageView getGiftIcon() {
		return giftIcon;
	}
	/**  获取好友头像间的临时padding */
	public ImageView getIconPading() {
		return iconPading;
	}
	/**  返回整个Item的view */
	public LinearLayout getLayout() {
		// This returns the inner strip, not the row itself, so a background set on it covers the
		// strip but not the separator line.
		return layout;
	}
}
