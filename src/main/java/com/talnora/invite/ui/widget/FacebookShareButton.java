/*
 * Fills in the BaseShareButton hooks for one share channel with constant strings. These are the
 * key from getDataBaseKey, three background image names for the shareable, shared and awardable
 * states, and the type codes "FB" and "FbShare".
 */
package com.talnora.invite.ui.widget;

import android.content.Context;

import com.talnora.invite.ui.base.BaseShareButton;

public class FacebookShareButton extends BaseShareButton {
    public FacebookShareButton(Context context) {
        super(context);
    }

    @Override
    protected String getDataBaseKey() {
        return "Efun_Invite_FBShare_LastTime";
    }

    @Override
    protected String getShareableBgName() {
        return "efun_social_invitepage_fbshare_nomal";
    }

    @Override
    protected String getSharedBgName() {
        return "efun_social_invitepage_fbshare_select";
    }

    @Override
    protected String getAwardableBgName() {
        return "efun_social_invitepage_fbshare_awardable";
    }

    @Override
    public String getType() {
        return "FB";
    }

    @Override
    public String getShareType() {
        return "FbShare";
    }
}
