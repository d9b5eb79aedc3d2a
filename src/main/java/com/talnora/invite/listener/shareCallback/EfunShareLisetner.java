/*
 * Keeps a single process-wide callback in a static field and forwards a share-type string to it.
 */
package com.talnora.invite.listener.shareCallback;

public class EfunShareLisetner {
    private static OnEfunInviteShareCallBack callBack;

    public static OnEfunInviteShareCallBack getCallBack() {
        return callBack;
    }

    public static void setCallBack(OnEfunInviteShareCallBack callBack) {
        EfunShareLisetner.callBack = callBack;
    }
    /**
     * Silently does nothing until setCallBack has stored a non-null callback.
     */
    public static void executeCallBack(String shareType) {
        if (callBack != null) {
            callBack.shareCallBack(shareType);
        }
    }
}
