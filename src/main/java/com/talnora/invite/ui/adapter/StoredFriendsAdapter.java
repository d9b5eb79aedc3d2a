/*
 * Shows friends in PlayingFriendsAdapterView rows with a name and a profile picture. When the
 * constructor flag is true, it also shows a gift image picked from two bundled drawables by
 * presenter status. Unlike PlayingFriendsAdapter, it adds no click handling and never touches the
 * overlay or the strip background. The flag is fixed for the life of the adapter, so every row
 * either shows the gift or hides it.
 */
package com.talnora.invite.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.invite.controller.FacebookPlayingFriend;
import com.talnora.invite.ui.widget.CircleImageView;
import com.talnora.invite.util.EfunResourceHelper;
import com.facebook.internal.ImageRequest;

import java.util.ArrayList;

/**
 * 用于显示游戏里已邀请好友列表和游戏里已安装好友列表
 */
public class StoredFriendsAdapter extends BaseAdapter{
	private ArrayList<FacebookPlayingFriend> storedFriends;
	private Context mContext;
	private final int defaultIcon;
	/**
	 * true为显示好友赠送表情icon
	 */
	private boolean isgifticonVisibity;
	
	public StoredFriendsAdapter(Context mContext,ArrayList<FacebookPlayingFriend> storedFriends,boolean isgifticonVisibity) {
		super();
		this.mContext=mContext;
		this.storedFriends=storedFriends;
		this.isgifticonVisibity=isgifticonVisibity;
		// The default drawable id is resolved once and then serves as the error image for every
		// row.
		defaultIcon=EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_facebook_user_default_icon");
	}

	public int getCount() {
		return storedFriends.size();
	}

	public Object getItem(int position) {
		return storedFriends.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** 列表item对象在此得到初始化*/
	public View getView(int position,  View convertView, ViewGroup parent) {
		FacebookPlayingFriend friend=storedFriends.get(position);
		// Only a new row builds its view and holder. A recycled row reuses the holder from its
		// tag.
		if(convertView==null){
			PlayingFriendsAdapterView mPlayingFriendAdapterView=new PlayingFriendsAdapterView(mContext);
			ViewHolder mViewHolder=new ViewHolder();
			mViewHolder.userIcon=mPlayingFriendAdapterView.getUserIcon();
			mViewHolder.fbIcon=mPlayingFriendAdapterView.getFbIcon();
			mViewHolder.userName=mPlayingFriendAdapterView.getUserName();
			mViewHolder.giftIcon=mPlayingFriendAdapterView.getGiftIcon();
			convertView=mPlayingFriendAdapterView;
			convertView.setTag(mViewHolder);
		}
		final ViewHolder holder=(ViewHolder) convertView.getTag();
		holder.userName.setText(friend.getName());
		// The picture URI is built from the friend id at 96 by 96 px, with the default icon shown
		// if the load fails.
		Glide.with(mContext).load(ImageRequest.getProfilePictureUri(friend.getId(), 96, 96)).error(defaultIcon).into(holder.userIcon);
		if(isgifticonVisibity){
			// Status "3" picks the "nomal" drawable, and any other value, null included, picks the
			// "select" one. Both ids are looked up by name on every bind.
			if("3".equals(friend.getPresenterStatus())){
				Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_friendsgift_nomal")).into(holder.giftIcon);
			}else{
				Glide.with(mContext).load(EfunResourceHelper.findDrawableIdByName(mContext,"efun_social_friendsgift_select")).into(holder.giftIcon);
			}
		}else{
			// GONE is never set back to VISIBLE. That is consistent here because the flag cannot
			// change, so no row ever needs the gift back.
			holder.giftIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public class ViewHolder{
		public CircleImageView userIcon;
		public ImageView fbIcon;
		public TextView userName;
		public ImageView giftIcon;
	}

}
