package com.sydelin.platform.floate.window.listener;

/** Called each time the floating window is shown again. */
public interface EfunFloatCallBackListener {
    void callBack();
}
