/*
 * Posts a query to invite_findAllGiftsAndfriends.shtml for a user's role on a server, naming an
 * invite fbid and an invite type. getResponse returns the raw reply.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.util.EfunLog;

public class InviteFindAllGiftsAndfriendsCmd extends BaseInviteCmd {

    String invitefbid;
    /**
     * Defaults to FB and has no setter, so only code in the same package can change it.
     */
    String inviteType = "FB";

    public InviteFindAllGiftsAndfriendsCmd(Context context, String uid, String activityCode,
                                                              String serverCode, String roleid, String invitefbid) {
        super(context);
        this.activityCode = activityCode;
        this.uid = uid;
        this.roleid = roleid;
        this.serverCode = serverCode;
        this.invitefbid = invitefbid;
    }

    @Override
    public void execute() throws Exception {
        super.execute();
        EfunLog.i("InviteFindAllGiftsAndfriendsCmd execute");
        params.put("userid", uid);
        params.put("serverCode", serverCode);//区服
        params.put("roleid", roleid);
        params.put("invitefbid", invitefbid);
        params.put("inviteType", inviteType);
        preferredUrl = checkUrl(preferredUrl, "invite_findAllGiftsAndfriends.shtml");
        sparedUrl = checkUrl(sparedUrl, "invite_findAllGiftsAndfriends.shtml");
        httpPost();
    }

    @Override
    protected String makeSignature() {
        // Signs appkey, timestamp, activity code and uid only. Game code, server code, role id and
        // fbid are sent unsigned.
        return EfunStringUtil.toMd5(appkey + timeStamp + activityCode + uid, false);
    }

    @Override
    public String getResponse() {
        return response;
    }
}
