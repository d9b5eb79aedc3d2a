/*
 * Deprecated entry point kept for callers of the older class name. Both overloads forward their
 * arguments unchanged to the matching EfunFaceBookInviteEntry.startFbInvite.
 */
package com.talnora.invite.entry;

import android.content.Context;

import com.talnora.invite.listener.FbInviteFeedCallback;

public class EfunFBInviteEntry {

	@Deprecated
	public static void startFbInvite(Context _context, String _uid,
			String _language, String _roleid, String _rolename, String _servercode, String useName) {
		EfunFaceBookInviteEntry.startFbInvite(_context,_uid,_language, _roleid,_rolename,_servercode,useName);

	}


	/**
	 * A null efunFBCallBack is passed through; the target overload then skips registering it.
	 */
	@Deprecated
	public static void startFbInvite(Context _context, String _uid,
			String _language, String _roleid, String _rolename,String _servercode,String useName ,FbInviteFeedCallback.EfunFBCallBack efunFBCallBack){
		EfunFaceBookInviteEntry.startFbInvite(_context,_uid,_language, _roleid,_rolename,_servercode,useName,efunFBCallBack);

	}





}
