/*
 * Posts a user id and a third-party id to invite_banding.shtml and exposes the raw reply through
 * getResponse.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.util.EfunLog;

public class InviteBandingCmd extends BaseInviteCmd {
    private String thirdid;

    /**
     * No activity code is set, so the base step leaves activityCode out of the request.
     */
    public InviteBandingCmd(Context context, String uid, String thirdid) {
        super(context);
        this.uid = uid;
        this.thirdid = thirdid;
    }

    @Override
    public String getResponse() {
        return response;
    }

    @Override
    public void execute() throws Exception {
        super.execute();
        EfunLog.i("InviteBandingCmd execute");
        params.put("userid", uid);
        params.put("thirdid", thirdid);
        preferredUrl = checkUrl(preferredUrl, "invite_banding.shtml");
        sparedUrl = checkUrl(sparedUrl, "invite_banding.shtml");
        httpPost();
    }

    @Override
    protected String makeSignature() {
        // The signature order differs from the Fr commands: appkey, uid, thirdid, then timestamp.
        return EfunStringUtil.toMd5(appkey + uid + thirdid + timeStamp, false);
    }
}
