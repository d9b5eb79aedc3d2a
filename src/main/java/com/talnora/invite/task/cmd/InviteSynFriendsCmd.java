/*
 * Posts a user's friends string to invite_synFriends.shtml, sending it under the keys userId and
 * friends beside the base params.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

public class InviteSynFriendsCmd extends BaseInviteCmd {
    private String friends;

    public InviteSynFriendsCmd(Context context, String uid, String friends) {
        super(context);
        this.uid = uid;
        this.friends = friends;
    }

    @Override
    public void execute() throws Exception {
        super.execute();
        params.put("userId", uid);
        params.put("friends", friends);
        preferredUrl = checkUrl(preferredUrl, "invite_synFriends.shtml");
        sparedUrl = checkUrl(sparedUrl, "invite_synFriends.shtml");
        httpPost();
    }

    @Override
    protected String makeSignature() {
        // Signed in the order appkey, uid, game code, timestamp, friends, so the whole friends
        // string is covered by the hash.
        return EfunStringUtil.toMd5(appkey + uid + gamecode + timeStamp + friends, false);
    }
}
