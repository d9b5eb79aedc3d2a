/*
 * Describes one share request for the channel SDK and turns it into a JSON string. The string
 * fields start as "", shareChannel starts at 0 and toUserList at null. Every field except
 * shareChannel has a getter; shareChannel is read only by obj2JsonStr.
 */
package com.netease.ntunisdk.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** What the game shares through SdkBase.ntShare. */
public class ShareInfo {
    /**
     * Plain strings for setType; type is free text, so setType also accepts other values.
     */
    public static final String TYPE_IMAGE = "TYPE_IMAGE";
    public static final String TYPE_INVITE = "TYPE_INVITE";

    private String type = "";
    private int shareChannel;
    private String link = "";
    private String image = "";
    private String title = "";
    private String text = "";
    private String desc = "";
    /**
     * Stored by reference, since setToUserList assigns the caller's list without copying it.
     */
    private List<String> toUserList;

    public static String obj2JsonStr(ShareInfo info) {
        JSONObject json = new JSONObject();
        if (info != null) {
            try {
                // A null set through one of the string setters makes put drop that key rather than
                // throw.
                json.put("type", info.type).put("shareChannel", info.shareChannel).put("link", info.link)
                        .put("image", info.image).put("title", info.title).put("text", info.text)
                        .put("desc", info.desc);
                // A null list leaves the key out; a null info produces "{}".
                if (info.toUserList != null) {
                    json.put("toUserList", new JSONArray(info.toUserList));
                }
            } catch (JSONException e) {
                UniSdkUtils.e("UniSDK ShareInfo", e.toString());
            }
        }
        return json.toString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getToUserList() {
        return toUserList;
    }

    public void setToUserList(List<String> toUserList) {
        this.toUserList = toUserList;
    }
}
