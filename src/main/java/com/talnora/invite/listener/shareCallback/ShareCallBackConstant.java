/*
 * String tags for share channels, kept as public constants so the code that sends a tag and the
 * code that receives it compare the same values.
 */
package com.talnora.invite.listener.shareCallback;

public class ShareCallBackConstant {

    public static final String LineShare = "LineShare";
    public static final String KaKaoShare = "KaKaoShare";
    public static final String FBShare = "FBShare";
    public static final String WXlineShare = "WXlineShare";
    public static final String WXsessionShare = "WXsessionShare";
    /**
     * Shares the WXsessionShare value, so a receiver cannot tell these two apart.
     */
    public static final String Whatsapp = WXsessionShare;
    public static final String TwitterShare = "TwitterShare";

}
