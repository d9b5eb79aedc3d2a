package com.sydelin.platform.entrance.impl;

/** Called when the platform URLs are ready. */
public interface OnCompleteListener {
    void obeyed();
}
