/*
 * Builds one cell of the invitable-friends grid in code. The cell is a vertical stack: an avatar
 * box on top, holding a round avatar with a selection marker pinned to its bottom-right corner,
 * and below it a row with a small network icon and a one-line name. Every size is a fraction of
 * the inherited mWidth or mHeight, so the cell scales with them. The constructor runs init once.
 * The getters hand the finished child views to an adapter, which fills them for each row, and
 * showSelectIcon switches the marker on or off.
 */
package com.talnora.invite.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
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
 * 可邀请好友Item的view,提供对该view进行操作的方法
 * UI主要包括用户头像(userIcon)，用户Fb icon(fbIcon)，用户名字(userName),用户选择icon(selectIcon)。
 */
public class InvitableAdapterView extends BaseLinearLayout{
	/** 用户头像*/
	private CircleImageView userIcon;
	/** 用户FB icon*/
	private ImageView fbIcon;
	/** 用户名字*/
	private TextView userName;
	/** 用户选择ICON*/
	private ImageView selectIcon;
	/** 线性布局参数*/
	private LinearLayout.LayoutParams lParams;
	/**相对布局参数*/
	private RelativeLayout.LayoutParams rParams;
	
	public InvitableAdapterView(Context context) {
		super(context);
		// init reads the inherited mContext, mWidth and mHeight for every child it creates and
		// every size it sets.
		init();
	}
	
	/** UI布局初始化*/
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout usericonLayout=new RelativeLayout(mContext);
		//INIT ICON
		lParams=new LinearLayout.LayoutParams((int)(mWidth*0.098),(int)(mWidth*0.097));
		this.addView(usericonLayout, lParams);
		userIcon=new CircleImageView(mContext);
		// The default icon goes into the background, so a photo an adapter later loads as the
		// image is drawn over it, and the default still shows until that photo arrives.
		Glide.with(mContext).load(findDrawable("efun_social_facebook_user_default_icon")).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap,GlideAnimation<? super Bitmap> glideAnimation) {
				userIcon.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		});
		// The avatar uses the same size as its box, so it fills the box.
		rParams=new RelativeLayout.LayoutParams((int)(mWidth*0.098),(int)(mWidth*0.097));
		usericonLayout.addView(userIcon,rParams);
		selectIcon=new ImageView(mContext);
		Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_invitepage_selectbtnimage")).into(selectIcon);
		// The marker is a square 0.03 of mWidth, pinned to the bottom-right corner. It is added
		// after the avatar, so it draws on top of it.
		rParams=new RelativeLayout.LayoutParams((int)(mWidth*0.03),(int)(mWidth*0.03));
		rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		usericonLayout.addView(selectIcon, rParams);
		//INIT NAME
		LinearLayout nameLayout=new LinearLayout(mContext);
		nameLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The name row gets the avatar box's width, so the icon and the name never make the cell
		// wider than the avatar.
		lParams=new LinearLayout.LayoutParams((int)(mWidth*0.098),LayoutParams.WRAP_CONTENT);
		lParams.bottomMargin=(int) (mHeight*0.015);
		this.addView(nameLayout, lParams);
		fbIcon=new ImageView(mContext);
		Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_invitepage_fbicon")).into(fbIcon);
		lParams=new LinearLayout.LayoutParams((int)(mWidth*0.03),(int)(mWidth*0.03));
		lParams.topMargin=(int) (mHeight*0.01);
		lParams.bottomMargin=(int) (mHeight*0.01);
		nameLayout.addView(fbIcon, lParams);
		userName=new TextView(mContext);
		userName.setTextColor(findColor("invitable_adapter_friendname_color"));
		userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10+textAddSize);
		userName.setSingleLine();
		userName.setEllipsize(TextUtils.TruncateAt.END);
		// The name gets 0.068 of mWidth, which together with the 0.03 icon makes up the row's
		// 0.098. Single-line mode with an end ellipsis cuts long names to fit.
		lParams=new LinearLayout.LayoutParams((int)(mWidth*0.068),LayoutParams.WRAP_CONTENT);
		lParams.gravity=Gravity.CENTER_VERTICAL;
		lParams.leftMargin=3;
		nameLayout.addView(userName, lParams);
	}
	
	/** 
	 * 返回用户头像
	 * */
	public ImageView getUserIcon() {
		return userIcon;
	}
	/** 
	 * 返回用户名字
	 * */
	public TextView getUserName() {
		return userName;
	}
	/** 
	 * 返回FB icon
	 * */
	public ImageView getFbIcon() {
		return fbIcon;
	}
	/** 
	 * 返回用户选择icon
	 * */
	public ImageView getSelectIcon() {
		return selectIcon;
	}
	/** 
	 * 根据好友选中状态来显示好友的选择icon
	 *  */
	public void showSelectIcon(boolean isShow){
		if(isShow){
			selectIcon.setVisibility(View.VISIBLE);
		}else{
			selectIcon.setVisibility(View.GONE);
		}
	}
}
