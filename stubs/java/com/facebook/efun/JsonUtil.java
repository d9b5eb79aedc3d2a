// Stand-in for the Facebook fork's JSON helper (com.facebook.efun.JsonUtil).
package com.facebook.efun;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /** The friends of a Graph friend-list page ({"data":[{id,name,picture:{data:{url}}}]}). */
    public static List<InviteFriend> parseInviteFriendsJson(JSONObject page) {
        List<InviteFriend> friends = new ArrayList<>();
        JSONArray data = page == null ? null : page.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject f = data.optJSONObject(i);
            JSONObject picture = f.optJSONObject("picture");
            JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
            friends.add(new InviteFriend(f.optString("id"), f.optString("name"),
                    pictureData == null ? "" : pictureData.optString("url")));
        }
        return friends;
    }
}
