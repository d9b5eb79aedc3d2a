/*
 * Plain holder for one reward entry. Every value is kept as text, and it is filled and read
 * through setters and getters without parsing or checks.
 */
package com.talnora.invite.task.bean;

/**
 * One reward set of the friends-pay promotion; status "0" open, "1" claimed.
 */
public class StoredGiftBean {
    private String defaultReward;
    /**
     * Quantity stays a string; nothing here turns it into a number, so callers parse it
     * themselves.
     */
    private String quantity;
    private String remark;
    private String reward;
    private String rewardCode;
    /**
     * Compared as text by callers; no check limits which strings can be stored.
     */
    private String status;

    public void setDefaultReward(String defaultReward) {
        this.defaultReward = defaultReward;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
