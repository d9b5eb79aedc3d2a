package com.sydelin.platform.entrance.impl;

/** The listener of floating-button items that the platform hands on ("fb"); EfunSDK puts it. */
public interface OnEfunFloatBtnItemClickLinstener {
    void onClick(String itemType);
}
