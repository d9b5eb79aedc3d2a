/*
 * Posts a claim for one reward code to invite_receivedGiftPackage.shtml on behalf of a user's role
 * on a server.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

public class InviteReceivedGiftPackageCmd extends BaseInviteCmd {
    private String rewardCode;

    /**
     * All ids are stored as given, and nothing checks them before the request is sent.
     */
    public InviteReceivedGiftPackageCmd(Context context, String uid, String activityCode,
                                        String serverCode, String roleid, String rewardCode) {
        super(context);
        this.activityCode = activityCode;
        this.uid = uid;
        this.roleid = roleid;
        this.serverCode = serverCode;
        this.rewardCode = rewardCode;
    }

    @Override
    public void execute() throws Exception {
        super.execute();
        params.put("userid", uid);
        params.put("serverCode", serverCode);//区服
        params.put("roleid", roleid);
        // The reward code and uid are sent but not signed.
        params.put("rewardCode", rewardCode);
        preferredUrl = checkUrl(preferredUrl, "invite_receivedGiftPackage.shtml");
        sparedUrl = checkUrl(sparedUrl, "invite_receivedGiftPackage.shtml");
        httpPost();
    }

    @Override
    protected String makeSignature() {
        // Unlike most sibling commands, this one signs the server code and leaves out uid. The
        // order is appkey, timestamp, game code, server code, activity code.
        return EfunStringUtil.toMd5(appkey + timeStamp + gamecode + serverCode + activityCode, false);
    }

    @Override
    public String getResponse() {
        return response;
    }
}
