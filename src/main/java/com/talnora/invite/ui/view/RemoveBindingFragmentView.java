/*
 * Builds the unbind panel in code: a label, a separator, and one horizontal row holding a round
 * user avatar, a small icon, the user name and an unbind image button pushed to the right edge.
 * Sizes are fractions of mWidth and mHeight. The avatar, the name and the button are left empty
 * here; callers fill them and attach the click handler through the getters.
 */
package com.talnora.invite.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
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
 * 解除绑定fragment面板<br>
 */
public class RemoveBindingFragmentView extends BaseLinearLayout {
	/**
	 * Reused for each LinearLayout child; each view gets a fresh instance assigned just before it
	 * is added.
	 */
	private LinearLayout.LayoutParams lParams;
	private RelativeLayout.LayoutParams rParams;
	/**
	 * Has no image here; callers load the picture through getUserIcon.
	 */
	private CircleImageView userIcon;
	private TextView userName;
	private ImageButton removeButton;

	public RemoveBindingFragmentView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);

		TextView label = new TextView(mContext);
		label.setText(findString("com_talnora_invite_removebinding_label_text"));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + textAddSize);
		label.setTextColor(findColor("invite_fragment_text_color"));
		label.setPadding(0, 0, 0, 0);
		lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.gravity = Gravity.CENTER_HORIZONTAL;
		lParams.bottomMargin = (int) (mHeight * 0.02);
		lParams.topMargin = (int) (mHeight * 0.04);
		addView(label, lParams);
		ImageView separationline = new ImageView(mContext);
		// Images are loaded through Glide by resource id from EfunResourceHelper rather than the
		// base class's findDrawable.
		Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_invitepage_separationline")).into(separationline);
		lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mHeight * 0.026));
		addView(separationline, lParams);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight * 0.171));
		addView(linearLayout, lParams);
		userIcon = new CircleImageView(mContext);
		// Width and height both use mHeight, so the avatar stays square; at 11.6% of the height it
		// fits inside the 17.1%-high row.
		lParams = new LinearLayout.LayoutParams((int) (mHeight * 0.116), (int) (mHeight * 0.116));
		lParams.gravity = Gravity.CENTER_VERTICAL;
		lParams.leftMargin = (int) (mWidth * 0.03);
		linearLayout.addView(userIcon, lParams);
		ImageView fbIcon = new ImageView(mContext);
		Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_invitepage_fbicon")).into(fbIcon);
		lParams = new LinearLayout.LayoutParams((int) (mHeight * 0.05), (int) (mHeight * 0.05));
		lParams.leftMargin = (int) (mWidth * 0.03);
		lParams.gravity = Gravity.CENTER_VERTICAL;
		linearLayout.addView(fbIcon, lParams);
		userName = new TextView(mContext);
		// The color and the 11 dip size are fixed here, so this name ignores the base class's
		// textAddSize offset.
		userName.setTextColor(Color.parseColor("#4D6EB6"));
		userName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.leftMargin = (int) (mWidth * 0.01);
		lParams.gravity = Gravity.CENTER_VERTICAL;
		linearLayout.addView(userName, lParams);
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		// MATCH_PARENT lets this container take the row's remaining width, so ALIGN_PARENT_RIGHT
		// below puts the button at the row's right edge, less a 5% margin.
		lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lParams.gravity = Gravity.CENTER_VERTICAL;
		lParams.rightMargin = (int) (mWidth * 0.05);
		linearLayout.addView(relativeLayout, lParams);
		removeButton = new ImageButton(mContext);
		// The background arrives asynchronously from Glide; until then the button shows its
		// default look.
		Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_removebandingpage_removebanding")).asBitmap().into(new SimpleTarget<Bitmap>() {


			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

				removeButton.setBackgroundDrawable(new BitmapDrawable(resource));
			}
		});
		rParams = new RelativeLayout.LayoutParams((int) (mWidth * 0.15), (int) (mHeight * 0.09));
		rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayout.addView(removeButton, rParams);
	}

	public CircleImageView getUserIcon() {
		return userIcon;
	}

	public TextView getUserName() {
		return userName;
	}

	/**
	 * Callers attach the unbind click handler to this button.
	 */
	public ImageButton getRemoveButton() {
		return removeButton;
	}

}
