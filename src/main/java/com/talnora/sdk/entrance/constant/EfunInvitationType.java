package com.talnora.sdk.entrance.constant;

/** The social network an invitation entity goes to. */
public enum EfunInvitationType {
    EFUN_INVITE_FACEBOOK,
    EFUN_INVITE_VK,
}
