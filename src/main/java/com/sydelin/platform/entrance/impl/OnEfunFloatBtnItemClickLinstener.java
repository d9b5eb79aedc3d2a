package com.sydelin.platform.entrance.impl;

/** The game's listener of floating-button items it handles itself ("fb"). */
public interface OnEfunFloatBtnItemClickLinstener {
    void onClick(String itemType);
}
