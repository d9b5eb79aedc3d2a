package com.sydelin.platform.http.request;

/** Whether customer service has replied to the player's questions since they last looked. */
public class CsReplyStatusRequest extends BaseRequest {
    private String token;

    public CsReplyStatusRequest(String token) {
        this.token = token;
    }
}
