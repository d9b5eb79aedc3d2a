package com.sydelin.platform.entrance.impl;

import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.support.account.bean.User;

import java.util.ArrayList;

/** Called when the floating-button list and the member info have been fetched. */
public interface OnStartCompleteListener {
    void obeyed(boolean success, User user, ArrayList<FloatItemBean> buttons);
}
