package com.sydelin.platform.floate.window.bean;

/** One item of the floating button's dropdown: cs, person, newsandactivity, fb, video or fhide. */
public class FloatItemBean {
    private String itemType;
    private String itemName;
    private int fullHiddenType;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getFullHiddenType() {
        return fullHiddenType;
    }

    public void setFullHiddenType(int fullHiddenType) {
        this.fullHiddenType = fullHiddenType;
    }
}
