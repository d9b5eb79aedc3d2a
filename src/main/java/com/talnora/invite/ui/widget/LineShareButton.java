/*
 * Fills in the BaseShareButton hooks for one share channel with constant strings. These are the
 * key from getDataBaseKey, three background image names for the shareable, shared and awardable
 * states, and the type codes "Line" and "LineShare".
 */
package com.talnora.invite.ui.widget;

import android.content.Context;

import com.talnora.invite.ui.base.BaseShareButton;

public class LineShareButton extends BaseShareButton {
    public LineShareButton(Context context) {
        super(context);
    }

    @Override
    protected String getDataBaseKey() {
        return "Efun_Invite_LineShare_LastTime";
    }

    @Override
    protected String getShareableBgName() {
        return "efun_social_invitepage_lineshare_nomal";
    }

    @Override
    protected String getSharedBgName() {
        return "efun_social_invitepage_lineshare_select";
    }

    @Override
    protected String getAwardableBgName() {
        return "efun_social_invitepage_lineshare_awardable";
    }

    @Override
    public String getType() {
        return "Line";
    }

    @Override
    public String getShareType() {
        return "LineShare";
    }
}
