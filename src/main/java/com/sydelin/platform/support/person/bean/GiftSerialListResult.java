/*
 * One page of claimed-gift records, added on top of PageResult's paging data. The list can be set,
 * but this class gives no getter for it.
 */
package com.sydelin.platform.support.person.bean;

import com.sydelin.platform.bean.PageResult;

import java.util.ArrayList;

/** A page of the player's gift serials. */
public class GiftSerialListResult extends PageResult {
    private ArrayList<GiftSerialItemBean> giftSerialItemBeans;

    public void setGiftSerialItemBeans(ArrayList<GiftSerialItemBean> giftSerialItemBeans) {
        this.giftSerialItemBeans = giftSerialItemBeans;
    }
}
