/*
 * Builds the invite-friends panel in code as one vertical column: a progress row (progress bar and
 * reward button), a row of three share buttons, a separator, a label, a five-column friend grid,
 * and a bottom row with the invite button and a select-all check box. All sizes and margins are
 * fractions of mWidth and mHeight, so the layout scales with them. Callers get the widgets through
 * the getters to attach adapters and listeners. They call initProgressBar with server data to fill
 * the progress bar; it returns a reward code that is non-empty only when the next unclaimed gift's
 * target has been reached.
 */
package com.talnora.invite.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.invite.task.bean.InviteFindAllGiftsAndfriendsBean;
import com.talnora.invite.task.bean.InviteGiftBean;
import com.talnora.invite.ui.base.BaseLinearLayout;
import com.talnora.invite.ui.widget.EfunProgressBar;
import com.talnora.invite.ui.widget.FacebookShareButton;
import com.talnora.invite.ui.widget.LineShareButton;
import com.talnora.invite.ui.widget.WhatsAppShareButton;

/**
 * 邀请好友fragment面板<br>
 */
public class InviteFriendsFragmentView extends BaseLinearLayout{

	private LinearLayout progressLayout;

	private LinearLayout shareLayout;

	private GridView gridView;

	private Button invite;

	private CheckBox allSelect;

	/**
	 * Reused for each RelativeLayout child of the bottom row; a new instance is made per child so
	 * earlier views keep their own params.
	 */
	private RelativeLayout.LayoutParams rParams;

	/**
	 * Reused for each LinearLayout child; every call reassigns it to a new instance, since a view
	 * keeps a reference to the params object it was added with.
	 */
	private LinearLayout.LayoutParams lParams;

	private EfunProgressBar progressBar;

	private LineShareButton lineShareButton;

	private FacebookShareButton facebookShareButton;

	private WhatsAppShareButton whatsAppShareButton;

	private Button invitationAward;

	public InviteFriendsFragmentView(Context context) {
		super(context);
		init();
	}

	/**
	 * Called once from the constructor; views are added in display order, which fixes their
	 * vertical order in this column.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		progressLayout = new LinearLayout(mContext);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The progress row is 74% wide; its two children, 55.5% plus a 2% margin plus 16.5%, fill
		// that width exactly.
		lParams = new LinearLayout.LayoutParams((int) (mWidth * 0.74), (int) (mHeight * 0.13));
		lParams.leftMargin = (int) (mWidth * 0.03);
		lParams.topMargin = (int) (mHeight * 0.03);
		addView(progressLayout, lParams);
		progressBar = new EfunProgressBar(mContext);
		lParams = new LinearLayout.LayoutParams((int) (mWidth * 0.555), (int) (mHeight * 0.13));
		progressLayout.addView(progressBar, lParams);
		invitationAward = new Button(mContext);

		// Glide loads the bitmap asynchronously, so the button has no background until
		// onResourceReady runs.
		Glide.with(mContext)
				.load(findDrawable("efun_social_invitepage_invitationaward_nomal"))
				.asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

						invitationAward.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(resource));
					}
				});
		lParams = new LinearLayout.LayoutParams((int) (mWidth * 0.165), (int) (mHeight * 0.13));
		lParams.leftMargin = (int) (mWidth * 0.02);
		progressLayout.addView(invitationAward, lParams);
		shareLayout = new LinearLayout(mContext);
		shareLayout.setOrientation(LinearLayout.HORIZONTAL);
		lParams = new LinearLayout.LayoutParams((int) (mWidth * 0.74), (int) (mHeight * 0.14));
		lParams.leftMargin = (int) (mWidth * 0.03);
		lParams.topMargin = (int) (mHeight * 0.01);
		lParams.bottomMargin = (int) (mHeight * 0.01);
		addView(shareLayout, lParams);
		// The three share buttons are added with this one params instance.
		lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		facebookShareButton = new FacebookShareButton(mContext);
		shareLayout.addView(facebookShareButton, lParams);
		lineShareButton = new LineShareButton(mContext);
		shareLayout.addView(lineShareButton, lParams);
		whatsAppShareButton = new WhatsAppShareButton(mContext);
		shareLayout.addView(whatsAppShareButton, lParams);
		// All three share buttons start hidden; callers show the ones they need through the
		// getters.
		facebookShareButton.setVisibility(View.GONE);
		lineShareButton.setVisibility(View.GONE);
		whatsAppShareButton.setVisibility(View.GONE);
		ImageView separationline = new ImageView(mContext);
		Glide.with(mContext).load(findDrawable("efun_social_invitepage_separationline")).into(separationline);
		lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(mHeight * 0.026));
		addView(separationline, lParams);
		TextView label = new TextView(mContext);
		label.setText(findString("com_talnora_invite_invitefriends_label_text"));
		label.setTextColor(findColor("invite_fragment_text_color"));
		// The text size is 10 sp plus textAddSize, so the base class can scale every label by the
		// same offset.
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10+textAddSize);
		label.setPadding(0, 0, 0, 0);
		lParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.gravity=Gravity.CENTER_HORIZONTAL;
		lParams.bottomMargin=(int)(mHeight * 0.02);
		addView(label, lParams);
		gridView = new GridView(mContext);
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		// A fixed five columns; the width and height below bound the grid, and it scrolls when the
		// friends do not fit.
		gridView.setNumColumns(5);
		lParams = new LinearLayout.LayoutParams((int) (mWidth * 0.77), (int) (mHeight * 0.33));
		addView(gridView, lParams);
		RelativeLayout bottomLayout = new RelativeLayout(mContext);
		lParams = new LinearLayout.LayoutParams((int) (mWidth * 0.74), (int) (mHeight * 0.07));
		lParams.leftMargin = (int)(mWidth*0.02);
		lParams.topMargin = (int)(mHeight*0.02);
		addView(bottomLayout, lParams);
		invite = new Button(mContext);
		Glide
				.with(mContext)
				.load(findDrawable("efun_social_invitepage_verfify_nomal"))
				.asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

				invite.setBackgroundDrawable(new BitmapDrawable(resource));
			}
		});
		rParams = new RelativeLayout.LayoutParams((int) (mWidth * 0.145), (int) (mHeight * 0.07));
		rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bottomLayout.addView(invite, rParams);
		allSelect = new CheckBox(mContext);
		// Starts checked, so every friend counts as selected until the user unchecks the box.
		allSelect.setChecked(true);
		// An empty BitmapDrawable removes the default check mark, so only the background selector
		// shows the checked state.
		allSelect.setButtonDrawable(new BitmapDrawable());
		allSelect.setBackgroundResource(findDrawable("efun_social_invitepage_select_selector"));
		rParams = new RelativeLayout.LayoutParams((int) (mHeight * 0.06), (int) (mHeight * 0.06));
		rParams.leftMargin = (int) (mWidth * 0.2);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bottomLayout.addView(allSelect, rParams);
		TextView allSelectLabel = new TextView(mContext);
		allSelectLabel.setText(findString("com_talnora_invite_invitefriends_allselect_text"));
		// Tapping the label forwards to performClick, which toggles the box and runs its listeners
		// as if the box itself were tapped.
		allSelectLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				allSelect.performClick();
			}
		});
		allSelectLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11+textAddSize);
		allSelectLabel.setTextColor(findColor("invite_fragment_text_color"));
		rParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.leftMargin=(int)(mWidth * 0.235); 
		rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bottomLayout.addView(allSelectLabel, rParams);
	}

	public EfunProgressBar getProgressBar() {
		return progressBar;
	}

	public Button getInvitationAward() {
		return invitationAward;
	}

	public FacebookShareButton getFacebookShareButton() {
		return facebookShareButton;
	}

	public LineShareButton getLineShareButton() {
		return lineShareButton;
	}

	public WhatsAppShareButton getWhatsAppShareButton() {
		return whatsAppShareButton;
	}
	public GridView getGridView() {
		return gridView;
	}

	/**
	 * Returns the bottom row's centred invite button.
	 */
	public Button getInviteBotton() {
		return invite;
	}

	public CheckBox getAllSelect() {
		return allSelect;
	}
	
	/**
	 * 初始化进度条
	 */
	public String initProgressBar(InviteFindAllGiftsAndfriendsBean bean) {
		// Stays empty when the response code is not "1000", when the gift list is empty, or when
		// no unclaimed gift has reached its target.
		String rewardCode="";
		if ("1000".equals(bean.getCode())) {
			// Integer.parseInt throws NumberFormatException here or below if a count is not a
			// decimal integer, even when the gift list is empty.
			int invitedCount = Integer.parseInt(bean.getInvitedCount());
			for (int i = 0; i < bean.getGiftBeans().size(); i++) {
				InviteGiftBean giftBean = bean.getGiftBeans().get(i);
				// Gifts are taken in list order; the first one marked "F" becomes the gift the bar
				// tracks.
				if ("F".equals(giftBean.getReceived())) {
					progressBar.setContents(giftBean.getRewardContent());
					int rewardConCount = Integer.parseInt(giftBean.getRewardConCount());
					int shengyuCount = 0;
					// The remaining count is clamped at zero, e.g. target 5 with 3 invited shows
					// 2, while target 5 with 7 invited shows 0.
					if (rewardConCount > invitedCount) {
						shengyuCount = rewardConCount - invitedCount;
					}
					progressBar.setExplain(findString("com_talnora_invite_invitefriends_progressbar_front"), shengyuCount + "", findString("com_talnora_invite_invitefriends_progressbar_behind"));
					progressBar.setProgressValue(rewardConCount, invitedCount);
					// Once invites meet the target, the gift's reward code is returned so the
					// caller can claim it; with target 5 and 3 invited it stays empty.
					if (rewardConCount<=invitedCount) {
						rewardCode = giftBean.getRewardCode();
					}
					break;
				}else if (i+1 == bean.getGiftBeans().size()) {
					progressBar.setContents(giftBean.getRewardContent());
					int rewardConCount = Integer.parseInt(giftBean.getRewardConCount());
					progressBar.setExplain(findString("com_talnora_invite_invitefriends_progressbar_front"), 0 + "", findString("com_talnora_invite_invitefriends_progressbar_behind"));
					progressBar.setProgressValue(rewardConCount, invitedCount);

					Glide.with(mContext)
							.load(findDrawable("efun_social_invitepage_invitationaward_select"))
							.asBitmap().into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

							invitationAward.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(resource));
						}
					});
					invitationAward.setClickable(false);
				}
			}
		}
		return rewardCode;
	}

}
