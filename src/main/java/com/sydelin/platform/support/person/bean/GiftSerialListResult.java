package com.sydelin.platform.support.person.bean;

import java.util.ArrayList;

/** A page of the player's gift serials. */
public class GiftSerialListResult {
    private int pageIndex;
    private int pageSize;
    private int total;
    private int totalPage;
    private ArrayList<GiftSerialItemBean> giftSerialItemBeans;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<GiftSerialItemBean> getGiftSerialItemBeans() {
        return giftSerialItemBeans;
    }

    public void setGiftSerialItemBeans(ArrayList<GiftSerialItemBean> giftSerialItemBeans) {
        this.giftSerialItemBeans = giftSerialItemBeans;
    }
}
