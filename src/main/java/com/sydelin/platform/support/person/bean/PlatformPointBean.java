/*
 * Holds the answer to a points request. PersonFragment shows sumPoint only when code equals "0000"
 * and stores that text unchanged in the session.
 */
package com.sydelin.platform.support.person.bean;

/** The player's platform points. */
public class PlatformPointBean {
    private String code;
    private String sumPoint;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSumPoint() {
        return sumPoint;
    }

    public void setSumPoint(String sumPoint) {
        this.sumPoint = sumPoint;
    }
}
