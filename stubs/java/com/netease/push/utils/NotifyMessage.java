// Stand-in for NetEase's push client (com.netease.push.utils): one received message.
package com.netease.push.utils;

/** A push or local-alarm message: title, text and the game's extra data. */
public class NotifyMessage {
    private final String title, msg, ext;

    public NotifyMessage(String title, String msg, String ext) {
        this.title = title;
        this.msg = msg;
        this.ext = ext;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getExt() {
        return ext;
    }
}
