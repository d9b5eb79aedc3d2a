/*
 * Login answer with user id, sign and timestamp, plus the code and message.
 */
package com.talnora.tc.network.been;

public class LoginResponse extends BaseResponse {

    private long userid;

    public long getUserid() {
        return userid;
    }

    private String sign;

    public String getSign() {
        return sign;
    }

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}
