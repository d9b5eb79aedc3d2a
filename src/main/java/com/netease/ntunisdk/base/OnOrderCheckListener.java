package com.netease.ntunisdk.base;

/** Gets SdkBase.checkOrderDone with the order and its status. */
public interface OnOrderCheckListener {
    void orderCheckDone(OrderInfo order);
}
