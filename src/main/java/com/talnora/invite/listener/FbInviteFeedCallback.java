/*
 * Keeps one process-wide slot for an EfunFBCallBack in an eagerly made singleton. Setting a
 * callback replaces the previous one, and the getter returns null until one is set.
 */
package com.talnora.invite.listener;

/**
 * Holds the host's callback that hears when the invite screen closes.
 */
public class FbInviteFeedCallback {
    private static final FbInviteFeedCallback instance = new FbInviteFeedCallback();
    private EfunFBCallBack efunFBCallBack;

    public static FbInviteFeedCallback getInstance() {
        return instance;
    }

    public EfunFBCallBack getEfunFBCallBack() {
        return efunFBCallBack;
    }

    public void setEfunFBCallBack(EfunFBCallBack efunFBCallBack) {
        this.efunFBCallBack = efunFBCallBack;
    }

    public interface EfunFBCallBack {
        void closeFbInvite();
    }
}
