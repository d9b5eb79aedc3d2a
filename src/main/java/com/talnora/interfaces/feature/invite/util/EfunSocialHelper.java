/*
 * Converts a JSON friend array into EfunSocialUserInfo objects, one per entry and in array order,
 * each marked with login type fb.
 */
package com.talnora.interfaces.feature.invite.util;

import android.content.Context;

import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a Graph friend list ([{id, name, gender, picture:{data:{url, width, height}}}]) into social
 * users. A missing list or a malformed entry gives null.
 */
public class EfunSocialHelper {

    public static ArrayList<EfunSocialUserInfo> parseFriendList(Context context, JSONArray friends) {
        if (friends == null) {
            return null;
        }
        // An empty array gives an empty list, not null.
        ArrayList<EfunSocialUserInfo> list = new ArrayList<EfunSocialUserInfo>();
        for (int i = 0; i < friends.length(); i++) {
            JSONObject friend = friends.optJSONObject(i);
            // A single entry that is not an object or has an empty id discards the whole list, so
            // callers get null rather than a partial list.
            if (friend == null || friend.optString("id").isEmpty()) {
                return null;
            }
            EfunSocialUserInfo info = new EfunSocialUserInfo();
            info.setLoginType("fb");
            info.setThirdId(friend.optString("id"));
            // optString gives an empty string for a missing name or gender, so these fields are
            // never null.
            info.setDisplayUserName(friend.optString("name"));
            info.setGender(friend.optString("gender"));
            JSONObject picture = friend.optJSONObject("picture");
            // Both picture and its data are optional, and without them the icon fields stay unset;
            // optInt gives 0 for a missing width or height.
            JSONObject data = picture == null ? null : picture.optJSONObject("data");
            if (data != null) {
                info.setIconUrl(data.optString("url"));
                info.setIconWidth(data.optInt("width"));
                info.setIconHeight(data.optInt("height"));
            }
            list.add(info);
        }
        return list;
    }
}
