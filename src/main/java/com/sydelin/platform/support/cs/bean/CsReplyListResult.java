/*
 * Pairs PageResult's paging data with one page of question records. The list is null until set,
 * and the setter stores the reference it is given.
 */
package com.sydelin.platform.support.cs.bean;

import com.sydelin.platform.bean.PageResult;

import java.util.ArrayList;

/** A page of the player's questions. */
public class CsReplyListResult extends PageResult {
    private ArrayList<CsReplyItemBean> csReplyItemBeans;

    public ArrayList<CsReplyItemBean> getCsReplyItemBeans() {
        return csReplyItemBeans;
    }

    public void setCsReplyItemBeans(ArrayList<CsReplyItemBean> csReplyItemBeans) {
        this.csReplyItemBeans = csReplyItemBeans;
    }
}
