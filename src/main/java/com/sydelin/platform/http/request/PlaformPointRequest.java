/*
 * Sends the four values the caller supplies, unchanged, as parameters; any null value is left out.
 * The constructor does not set the request type, so the caller must set it before sending.
 */
package com.sydelin.platform.http.request;

/** The player's platform points. */
public class PlaformPointRequest extends BaseRequest {
    private String uid;
    private String crossdomain;
    private String sign;
    private String timestamp;

    public PlaformPointRequest(String uid, String crossdomain, String sign, String timestamp) {
        this.uid = uid;
        this.crossdomain = crossdomain;
        this.sign = sign;
        this.timestamp = timestamp;
    }
}
