/*
 * Base of the server answers, carrying a result code and message.
 */
package com.talnora.tc.network.been;

public class BaseResponse {

    private String code;

    public String getCode() {
        return code;
    }

    private String message;

    public String getMessage() {
        return message;
    }
}
