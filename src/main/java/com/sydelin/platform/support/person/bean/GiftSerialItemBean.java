/*
 * Carries one claimed-gift record as plain fields with accessors. Several fields, among them
 * goodsId, isNew, platform, secretCode, createdTime, rewardTime and useAmount, have only setters,
 * so this class can fill them but not read them back. Unlike GiftItemBean, hasUse here is a String
 * and usePercent a double, so code that moves values between the two types must convert them.
 */
package com.sydelin.platform.support.person.bean;

/** A gift the player has claimed, with its serial. */
public class GiftSerialItemBean {
    private String activityName;
    private String awardDesc;
    private String category;
    private String gameCode;
    private String gameName;
    private String goodsId;
    private String goodsName;
    private String goodsType;
    /**
     * This is text, not an int count as in GiftItemBean, so compare it as a string.
     */
    private String hasUse;
    private String icon;
    private String id;
    private String isNew;
    private String platform;
    private String secretCode;
    /**
     * The serial attached to this claim. getSerial reads it back.
     */
    private String serial;
    private String uid;
    /**
     * The three times are longs with no unit given in this class, and they read 0 until set.
     */
    private long createdTime;
    private long modifiedTime;
    private long rewardTime;
    /**
     * total and useAmount are 0 until set.
     */
    private int total;
    private int useAmount;
    /**
     * This is 0.0 until set.
     */
    private double usePercent;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getHasUse() {
        return hasUse;
    }

    public void setHasUse(String hasUse) {
        this.hasUse = hasUse;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * The only one of the three time fields that has a getter.
     */
    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setRewardTime(long rewardTime) {
        this.rewardTime = rewardTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUseAmount(int useAmount) {
        this.useAmount = useAmount;
    }

    public double getUsePercent() {
        return usePercent;
    }

    public void setUsePercent(double usePercent) {
        this.usePercent = usePercent;
    }
}
