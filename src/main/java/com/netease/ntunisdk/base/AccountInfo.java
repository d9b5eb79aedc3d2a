/*
 * Holds four string fields for one account. Each starts as "" rather than null, so a getter
 * returns "" until its setter runs, and the setters store whatever they are given.
 */
package com.netease.ntunisdk.base;

/** A friend or the own account, as the channel SDK reports it. */
public class AccountInfo {
    private String nickname = "";
    private String remark = "";
    private String icon = "";
    private String accountId = "";

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
