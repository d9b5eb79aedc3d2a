/*
 * Holds the server's answer to one claim. PersonFragment shows awardDesc in a toast when code is
 * "1000" and shows message for any other code. isSerail has only a setter.
 */
package com.sydelin.platform.support.person.bean;

/** The answer to claiming one gift. */
public class SingleGiftItemBean {
    private String code;
    private String message;
    private String awardDesc;
    private String isSerail;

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

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public void setIsSerail(String isSerail) {
        this.isSerail = isSerail;
    }
}
