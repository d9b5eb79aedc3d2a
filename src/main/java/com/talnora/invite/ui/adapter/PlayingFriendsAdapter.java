/*
 * Binds playing friends to PlayingFriendsAdapterView rows. Each row gets a name, a profile picture
 * from the friend id, a gift image chosen by presenter status, and a highlight when draw status is
 * "3". Tapping the gift while presenter status is "3" sends a RankGivingPresentsCmd. The sender's
 * details come from InviteActivity's static state and the receiver's from the friend. The callback
 * shows the server's message, and on code "1000" it marks the friend as status "2". Each holder
 * remembers the friend it is bound to, so late image loads and replies only touch a row that still
 * shows that friend.
 */
package com.talnora.invite.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.controller.FacebookPlayingFriend;
import com.talnora.invite.task.bean.BaseInviteBean;
import com.talnora.invite.task.cmd.RankGivingPresentsCmd;
import com.talnora.invite.ui.widget.CircleImageView;
import com.talnora.invite.util.EfunResourceHelper;
import com.talnora.invite.util.EfunResponseHelper;
import com.facebook.internal.ImageRequest;

import java.util.ArrayList;

/**
 * 用于显示FB正在玩该游戏的好友列表
 */
public class PlayingFriendsAdapter extends BaseAdapter{
	private ArrayList<FacebookPlayingFriend> playingFriends;
	private Context mContext;
	/** 可点击赠送表情状态的图片*/
	private String imagerUrl;
	/** 不可点击赠送表情状态的图片*/
	private String notClickImgUrl;
	/** FB用户默认头像*/
	private final int defaultIcon;
	
	public PlayingFriendsAdapter(Context mContext,String imagerUrl,String notClickImgUrl,ArrayList<FacebookPlayingFriend> friends) {
		super();
		this.mContext=mContext;
		this.imagerUrl=imagerUrl;
		this.notClickImgUrl=notClickImgUrl;
		this.playingFriends=friends;
		// The default drawable id is resolved once and then serves as the error image for every
		// row.
		defaultIcon=EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_facebook_user_default_icon");
	}

	public int getCount() {
		return playingFriends.size();
	}

	public Object getItem(int position) {
		return playingFriends.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** 列表item对象在此得到初始化*/
	public View getView(int position, View convertView, ViewGroup parent) {
		final FacebookPlayingFriend friend=playingFriends.get(position);
		// Only a new row builds its view and fills a holder with the child views. A recycled row
		// reuses the holder stored in its tag.
		if(convertView==null){
			PlayingFriendsAdapterView mPlayingFriendAdapterView=new PlayingFriendsAdapterView(mContext);
			ViewHolder mViewHolder=new ViewHolder();
			mViewHolder.userIcon=mPlayingFriendAdapterView.getUserIcon();
			mViewHolder.fbIcon=mPlayingFriendAdapterView.getFbIcon();
			mViewHolder.userName=mPlayingFriendAdapterView.getUserName();
			mViewHolder.giftIcon=mPlayingFriendAdapterView.getGiftIcon();
			mViewHolder.iconPading=mPlayingFriendAdapterView.getIconPading();
			mViewHolder.layout=mPlayingFriendAdapterView.getLayout();
			convertView=mPlayingFriendAdapterView;
			convertView.setTag(mViewHolder);
		}
		final ViewHolder holder=(ViewHolder) convertView.getTag();
		// The friend is recorded before any load or command starts, so every later
		// holder.friend==friend check compares against the latest bind.
		holder.friend=friend;
		holder.userName.setText(friend.getName());
		// The profile picture URI is built from the friend id at 96 by 96 px, and the default icon
		// is shown if the load fails.
		Glide.with(mContext).load(ImageRequest.getProfilePictureUri(friend.getId(), 96, 96)).error(defaultIcon).into(holder.userIcon);
		// Only presenter status "3" gets the clickable image. Any other value, null included, gets
		// notClickImgUrl. Calling equals on the "3" literal lets a null status pass without error.
		if("3".equals(friend.getPresenterStatus())){
			Glide.with(mContext).load(Uri.parse(imagerUrl)).into(holder.giftIcon);
		}else{
			Glide.with(mContext).load(Uri.parse(notClickImgUrl)).into(holder.giftIcon);
		}
		// Draw status "3" shows the padding overlay and sets the strip background from a bitmap
		// that loads later. Any other value hides the overlay.
		if("3".equals(friend.getDrawStatus())){
			holder.iconPading.setVisibility(View.VISIBLE);
			 Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext,"efun_social_playingfriend_highlight_bg")).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
					// A row recycled for another friend before the load ends keeps its own background.
					if(holder.friend==friend){
						holder.layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}
			});
		}else{
			holder.iconPading.setVisibility(View.GONE);
			// A transparent background removes a highlight left by a previous friend.
			holder.layout.setBackgroundColor(Color.TRANSPARENT);
		}
		// The status is checked at click time, not at bind time, so once a success has set "2",
		// later taps do nothing.
		holder.giftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("3".equals(friend.getPresenterStatus())){
					//进行赠送表情接口调用
					RankGivingPresentsCmd mRankGivingPresentsCmd=new RankGivingPresentsCmd(mContext, InviteActivity.getEntryParams().getUid(), InviteActivity.getEntryParams().getServercode(), InviteActivity.getEntryParams().getRoleid(), InviteActivity.getEntryParams().getRolename(), InviteActivity.mFbUser.getUserId(), InviteActivity.getSwitchEntity().getActivityCodeRank(mContext), friend.getId(), friend.getServerCode(), friend.getRoleid(), friend.getUserid());
					mRankGivingPresentsCmd.setCallback(new EfunCommandCallBack() {
						@Override
						public void cmdCallBack(EfunCommand efunCommand) {
							BaseInviteBean mBaseInviteBean=EfunResponseHelper.getBaseInviteBean(efunCommand.getResponse());
							// An empty response (no connection) gives no bean; nothing changes.
							if(mBaseInviteBean==null){
								return;
							}
							// The server's message is shown whatever the code is, so a failure
							// reply is shown to the user too.
							if(!TextUtils.isEmpty(mBaseInviteBean.getMessage())) {
								Toast.makeText(mContext, mBaseInviteBean.getMessage(), Toast.LENGTH_SHORT).show();
							}
							// Only code "1000" sets status "2". That switches to the non-clickable
							// image and stops further sends to this friend; the image is loaded only
							// while the row still shows that friend.
							if("1000".equals(mBaseInviteBean.getCode())){
								friend.setPresenterStatus("2");
								if(holder.friend==friend){
									Glide.with(mContext).load(Uri.parse(notClickImgUrl)).into(holder.giftIcon);
								}
							}
						}
					});
					// The command runs asynchronously. Until the reply sets "2", the status stays
					// "3", and each further tap sends another command.
					EfunCommandExecute.getInstance().asynExecute(mContext, mRankGivingPresentsCmd);
				}
				
			}
		});
		return convertView;
	}
	
	/**
	 * iconPading and layout are kept so the highlight can be switched on or off at each bind; friend
	 * lets a late answer or image load tell whether the row still shows the same friend.
	 */
	public class ViewHolder{
		public CircleImageView userIcon;
		public ImageView fbIcon;
		public TextView userName;
		public ImageView giftIcon;
		public ImageView iconPading;
		public ViewGroup layout;
		/** The friend the row was last bound to. */
		public FacebookPlayingFriend friend;
	}

}
