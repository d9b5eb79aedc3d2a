package com.talnora.invite.task.bean;

/**
 * Code and message that every invite server answer carries; code 1000 is success.
 */
public class BaseInviteBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
