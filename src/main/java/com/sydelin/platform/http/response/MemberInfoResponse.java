/*
 * Builds a User from the member answer. The top-level strings go onto the User, and the nested
 * userInfo and baseInfo objects fill the User's own sub-objects when they are present.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.support.account.bean.User;

import org.json.JSONObject;

/** The member's info: code "1000", token, sign, timestamp, userInfo and baseInfo. */
public class MemberInfoResponse extends BaseResponse<User> {
    private User user;

    @Override
    public User getData() {
        return user;
    }

    @Override
    public void setValues(Object values) {
        JSONObject json = (JSONObject) values;
        user = new User();
        user.setCode(json.optString("code"));
        user.setMessage(json.optString("message"));
        user.setToken(json.optString("token"));
        user.setSign(json.optString("sign"));
        user.setTimestamp(json.optString("timestamp"));
        // When userInfo or baseInfo is absent, the sub-objects keep their defaults: null uid and
        // name, and vip false. optBoolean also yields false for a missing or non-boolean vip.
        JSONObject userInfo = json.optJSONObject("userInfo");
        if (userInfo != null) {
            user.getUserInfo().setUid(userInfo.optString("uid"));
            user.getUserInfo().setName(userInfo.optString("name"));
        }
        JSONObject baseInfo = json.optJSONObject("baseInfo");
        if (baseInfo != null) {
            user.getBaseInfo().setVip(baseInfo.optBoolean("vip"));
        }
    }
}
