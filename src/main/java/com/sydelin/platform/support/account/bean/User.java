/*
 * Carries the member answer's fields as strings plus two nested holders. userInfo and baseInfo are
 * created with the User and never replaced, so callers fill them through the getters, as the
 * member response parser does.
 */
package com.sydelin.platform.support.account.bean;

/** The member as the platform knows it: code "1000", token, sign, timestamp, userInfo and baseInfo. */
public class User {
    private String code;
    private String message;
    private String token;
    private String sign;
    private String timestamp;
    /**
     * Final and created eagerly, so getUserInfo and getBaseInfo never return null, even when the
     * answer lacked those objects.
     */
    private final UserInfo userInfo = new UserInfo();
    private final BaseInfo baseInfo = new BaseInfo();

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * Holds uid and name, both null until set; the member parser sets them only when the answer
     * has userInfo.
     */
    public static class UserInfo {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * vip defaults to false, which is also the value for a member whose answer had no baseInfo.
     */
    public static class BaseInfo {
        private boolean vip;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }
}
