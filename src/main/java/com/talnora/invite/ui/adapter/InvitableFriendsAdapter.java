/*
 * Feeds a list with one InvitableAdapterView per invitable friend, showing the friend's name,
 * picture and a selection marker. The selected state is stored on each FacebookInvitableFriend
 * rather than on the row, so it survives row recycling. Tapping the avatar flips both the marker
 * and that flag. The adapter keeps the caller's list object itself, so the caller sees every
 * change made here.
 */
package com.talnora.invite.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.invite.controller.FacebookInvitableFriend;
import com.talnora.invite.util.EfunResourceHelper;

import java.util.ArrayList;

/**
 * 用于邀请页面显示可邀请好友列表
 */
public class InvitableFriendsAdapter extends BaseAdapter{
	private ArrayList<FacebookInvitableFriend> invitableFriendList;
	private Context mContext;
	private final int defaultIcon;
	
	public InvitableFriendsAdapter(Context mContext ,ArrayList<FacebookInvitableFriend> invitableFriends) {
		super();
		this.mContext=mContext;
		this.invitableFriendList=invitableFriends;
		// The default drawable id is resolved once and then serves as the error image for every
		// row.
		defaultIcon=EfunResourceHelper.findDrawableIdByName(mContext, "efun_social_facebook_user_default_icon");
	}

	public int getCount() {
		return invitableFriendList.size();
	}

	public Object getItem(int position) {
		return invitableFriendList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** 列表item对象在此得到初始化*/
	public View getView(int position , View convertView, ViewGroup parent) {
		final FacebookInvitableFriend friend=invitableFriendList.get(position);
		// Only a new row builds its view and a holder. A recycled row reuses the holder stored in
		// its tag.
		if(convertView==null){
			InvitableAdapterView mInvitableAdapterView=new InvitableAdapterView(mContext);
			mInvitableAdapterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			ViewHolder mViewHolder=new ViewHolder();
			mViewHolder.userIcon=mInvitableAdapterView.getUserIcon();
			mViewHolder.selectIcon=mInvitableAdapterView.getSelectIcon();
			mViewHolder.fbIcon=mInvitableAdapterView.getFbIcon();
			mViewHolder.userName=mInvitableAdapterView.getUserName();
			convertView=mInvitableAdapterView;
			convertView.setTag(mViewHolder);
		}
		final ViewHolder holder=(ViewHolder) convertView.getTag();
		// The marker is set from the friend's flag on every bind, because a recycled row may still
		// show the previous friend's marker.
		if(friend.isSelected()){
			holder.selectIcon.setVisibility(View.VISIBLE);
		}else{
			holder.selectIcon.setVisibility(View.GONE);
		}
		holder.userName.setText(friend.getInviteFriend().getName());
		// If the picture URL fails to load, the default icon is shown instead.
		Glide.with(mContext).load(friend.getInviteFriend().getInviteFriendPicture().getUrl()).error(defaultIcon).into(holder.userIcon);
		// Each bind installs a new listener that holds this row's current friend and holder,
		// replacing the old one. The listener reads the marker, which was just synced with the
		// flag, so the two stay matched after each tap.
		holder.userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(holder.selectIcon.getVisibility()==View.VISIBLE){
					holder.selectIcon.setVisibility(View.GONE);
					friend.setSelected(false);
				}else{
					holder.selectIcon.setVisibility(View.VISIBLE);
					friend.setSelected(true);
				}
				
			}
		});
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView userIcon;
		public ImageView fbIcon;
		public TextView userName;
		public ImageView selectIcon;
	}

}
