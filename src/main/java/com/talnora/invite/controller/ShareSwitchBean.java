/*
 * Parses a share switch from JSON text once, in the constructor, and afterwards only exposes the
 * values. Text that is not valid JSON throws JSONException out of the constructor. For parsed
 * text, optString gives an empty string for every absent key, so fields are null only when the
 * text was empty.
 */
package com.talnora.invite.controller;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One share channel's switch (fbshare, lineshare or whatsshare), parsed from its JSON text. An
 * empty text leaves every field null, so the channel stays hidden.
 */
public class ShareSwitchBean {
    private String code;
    private String describe;
    private String shareTitle;
    private String shareContent;
    private String likeUrl;
    private String shareImgUrl;

    public ShareSwitchBean(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Non-string values are turned into text, so {"code":1} sets code to "1" and the other
        // five fields to empty strings.
        JSONObject object = new JSONObject(json);
        code = object.optString("code");
        describe = object.optString("describe");
        shareTitle = object.optString("shareTitle");
        shareContent = object.optString("shareContent");
        likeUrl = object.optString("likeUrl");
        shareImgUrl = object.optString("shareImgUrl");
    }

    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getLikeUrl() {
        return likeUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }
}
