/*
 * Holds one gift-centre entry as plain fields with accessors, plus one derived count. The int
 * counts total, hasUse and userHasGot are 0 until set, so getRemainGifts returns 0 for an unset
 * bean. String fields stay null until set. PersonFragment reads getId() from these beans to build
 * a claim request.
 */
package com.sydelin.platform.support.person.bean;

/** A gift of the gift centre. */
public class GiftItemBean {
    private String activeEndTime;
    private String awardDesc;
    private String awardRule;
    private String category;
    private String gameCode;
    private String gameName;
    private String goodsName;
    private String goodsType;
    private String goodsTypeName;
    private String icon;
    private String id;
    /**
     * Kept as text, unlike the int counts below. Nothing in this class computes it from total and
     * hasUse.
     */
    private String usePercent;
    private int hasUse;
    /**
     * The amount that getRemainGifts subtracts hasUse from.
     */
    private int total;
    /**
     * A separate count from hasUse. getRemainGifts does not use it.
     */
    private int userHasGot;

    public void setActiveEndTime(String activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public void setAwardRule(String awardRule) {
        this.awardRule = awardRule;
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

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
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

    public String getUsePercent() {
        return usePercent;
    }

    public void setUsePercent(String usePercent) {
        this.usePercent = usePercent;
    }

    public int getHasUse() {
        return hasUse;
    }

    public void setHasUse(int hasUse) {
        this.hasUse = hasUse;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUserHasGot() {
        return userHasGot;
    }

    public void setUserHasGot(int userHasGot) {
        this.userHasGot = userHasGot;
    }

    /** Gifts left to claim. */
    public int getRemainGifts() {
        // Subtracts the used count from the total with no bounds check. For example, total 100 and
        // hasUse 30 give 70.
        return total - hasUse;
    }
}
