/*
 * One page of gift-centre entries, added on top of PageResult's paging data. PersonFragment hands
 * this list to its adapter and uses it to look up the gift to claim.
 */
package com.sydelin.platform.support.person.bean;

import com.sydelin.platform.bean.PageResult;

import java.util.ArrayList;

/** A page of the gift centre. */
public class GiftListResult extends PageResult {
    private ArrayList<GiftItemBean> giftItemBeans;

    public ArrayList<GiftItemBean> getGiftItemBeans() {
        return giftItemBeans;
    }

    public void setGiftItemBeans(ArrayList<GiftItemBean> giftItemBeans) {
        this.giftItemBeans = giftItemBeans;
    }
}
