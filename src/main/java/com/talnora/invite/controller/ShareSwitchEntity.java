/*
 * Groups one ShareSwitchBean per share channel: Facebook, LINE and WhatsApp. Each is null until
 * its setter is called, so readers must handle a missing channel.
 */
package com.talnora.invite.controller;

public class ShareSwitchEntity {
    private ShareSwitchBean fbShareBean;
    private ShareSwitchBean lineShareBean;
    private ShareSwitchBean whatsappShareBean;

    public ShareSwitchBean getFbShareBean() {
        return fbShareBean;
    }

    public void setFbShareBean(ShareSwitchBean fbShareBean) {
        this.fbShareBean = fbShareBean;
    }

    public ShareSwitchBean getLineShareBean() {
        return lineShareBean;
    }

    public void setLineShareBean(ShareSwitchBean lineShareBean) {
        this.lineShareBean = lineShareBean;
    }

    public ShareSwitchBean getWhatsappShareBean() {
        return whatsappShareBean;
    }

    public void setWhatsappShareBean(ShareSwitchBean whatsappShareBean) {
        this.whatsappShareBean = whatsappShareBean;
    }
}
