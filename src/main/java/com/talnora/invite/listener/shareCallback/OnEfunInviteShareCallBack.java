package com.talnora.invite.listener.shareCallback;

/**
 * Hears a finished share of the invite screens; shareType is one of ShareCallBackConstant.
 */
public interface OnEfunInviteShareCallBack {
    void shareCallBack(String shareType);
}
