/*
 * Single no-argument callback invoked when the summary page closes.
 */
package com.sydelin.platform.entrance.impl;

public interface OnSummaryPageCloseCallBack {
    public void callBack();
}
