/*
 * Supplies the WhatsApp variant of the share button by overriding BaseShareButton's methods. It
 * provides the storage key, background drawable names for the shareable, shared and awardable
 * states, and two type strings.
 */
package com.talnora.invite.ui.widget;

import android.content.Context;

import com.talnora.invite.ui.base.BaseShareButton;

public class WhatsAppShareButton extends BaseShareButton {
    public WhatsAppShareButton(Context context) {
        super(context);
    }

    @Override
    protected String getDataBaseKey() {
        return "Efun_Invite_WhatsAppShare_LastTime";
    }

    @Override
    protected String getShareableBgName() {
        return "efun_social_invitepage_whatsappshare_nomal";
    }

    @Override
    protected String getSharedBgName() {
        return "efun_social_invitepage_whatsappshare_select";
    }

    @Override
    protected String getAwardableBgName() {
        return "efun_social_invitepage_whatsappshare_awardable";
    }

    @Override
    public String getType() {
        return "Whats";
    }

    @Override
    public String getShareType() {
        return "WhatsShare";
    }

}
