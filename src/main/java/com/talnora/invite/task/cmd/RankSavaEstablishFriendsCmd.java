/*
 * Saves the user's Facebook friends who play, for the ranking board. The constructor flattens the
 * friend list into one comma-separated id string. That string is both sent under FRIENDIDS and
 * mixed into the MD5 signature, so the list order changes the signature.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.controller.FacebookPlayingFriend;
import com.talnora.invite.task.constant.FunctionName;
import com.talnora.invite.task.constant.HttpParamsKey;
import com.talnora.invite.util.EfunLog;

import java.util.ArrayList;

public class RankSavaEstablishFriendsCmd extends BaseInviteCmd{

	private String friendId;
	
	private String thirdPlate;
	
	public RankSavaEstablishFriendsCmd(Context contexts,String uid, ArrayList<FacebookPlayingFriend> list){
		super(contexts);
		this.uid = uid;
		setFriendId(list);
		thirdPlate = "fb";
	}
	
	@Override
	public void execute() throws Exception {
		super.execute();
		params.put(HttpParamsKey.USERID, uid);
		params.put(HttpParamsKey.FRIENDIDS, friendId);
		params.put(HttpParamsKey.THIRDPLATE, thirdPlate);
		preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_SAVAESTABLISHFRIENDS);
		sparedUrl= checkUrl(sparedUrl,FunctionName.RANK_SAVAESTABLISHFRIENDS);
		httpPost();

	}

	@Override
	protected String makeSignature() {
		return EfunStringUtil.toMd5(appkey+timeStamp+uid+friendId+gamecode,false);
	}

	@Override
	public String getResponse() {
		return response;
	}
	
	// Joins the friends' ids into a comma-separated list
	private void setFriendId(ArrayList<FacebookPlayingFriend> list){
		
		// Starting from an empty string means a null or empty list leaves friendId as "" rather
		// than null, both in params and in the signature.
		friendId = "";
		if(list==null||list.isEmpty())
			return;
		
		for(FacebookPlayingFriend f:list){
			// Each id gets a trailing comma: ids "a" and "b" build "a,b,", and the substring below
			// trims that to "a,b".
			friendId +=f.getId()+",";
		}
		
		if(!TextUtils.isEmpty(friendId)){
			friendId = friendId.substring(0, friendId.length()-1);
		}
		EfunLog.i("RankSavaEstablishFriendsCmd friendId: "+friendId);
	}
}
