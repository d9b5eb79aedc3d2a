/*
 * Serializable holder that login code fills one setter at a time from a server answer and passes
 * to OnEfunLoginListener. Because userId and timestamp are boxed Longs, they stay null when the
 * answer lacks them. The int status reads 0 instead.
 */
package com.talnora.platform.login.comm.bean;

import java.io.Serializable;

/** Result of a login: server code and message, user id, sign and timestamp, and how the user logged in. */
public class LoginParameters implements Serializable {

    private String code;
    private String message;
    /**
     * Null until set; EfunLoginHelper.paresLoginResult sets it only when the answer has a userid
     * field.
     */
    private Long userId;
    private String sign;
    /**
     * Stays null like userId when the answer has no timestamp, so unboxing it without a check can
     * throw.
     */
    private Long timestamp;
    private String loginType;
    private String userIconUrl;
    private String thirdPlateId;
    private String fbId;
    /**
     * A primitive, so it reads 0 both when the answer says 0 and when it has no status at all.
     */
    private int status;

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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Leaves out sign, timestamp, icon URL and the third-party ids, so logging this object
        // does not print the sign.
        return "LoginParameters{code=" + code + ", userId=" + userId + ", loginType=" + loginType + ", status=" + status
                + ", message=" + message + "}";
    }
}
