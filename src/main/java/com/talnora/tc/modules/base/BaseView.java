/*
 * Contract presenters call: toast a message, show or hide loading, get the Activity.
 */
package com.talnora.tc.modules.base;

import android.app.Activity;

public interface BaseView {
    /**
     * 显示提示信息
     * @param charSequence 提示信息
     */
    void toast(CharSequence charSequence);

    void showLoading();
    void hideLoading();
    Activity getAty();
}
