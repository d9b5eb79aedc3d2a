// Stand-in for the Facebook fork's proxy (com.facebook.efun.EfunFacebookProxy): sign-in, Graph
// friend lists, game requests and shares answered locally, no Facebook service.
package com.facebook.efun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.share.model.GameRequestContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings (system properties):
 * <ul>
 * <li>{@code fb.user}: the local test user, {@code id:name:gender} (default 100000000000001:Local Tester:male);</li>
 * <li>{@code fb.friends}: friends who play, {@code id:name:gender,...} (default two);</li>
 * <li>{@code fb.invitable}: friends who can be invited, same form (default three);</li>
 * <li>{@code fb.login}, {@code fb.request}, {@code fb.share}: {@code ok} (default), {@code cancel} or {@code error}.</li>
 * </ul>
 * A Graph page asks for {@code limit} friends; the next page is served by the server stand-in's
 * {@code graph_friends} (see {@link #graphPage}).
 */
public class EfunFacebookProxy {
    private static boolean loggedIn;
    private static int requestCount;

    public EfunFacebookProxy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    public void fbLogin(Activity activity, EfunFbLoginCallBack callBack) {
        String result = result("login");
        System.out.println("facebook: login " + result);
        if ("cancel".equals(result)) {
            callBack.onCancel();
        } else if ("error".equals(result)) {
            callBack.onError("login failed");
        } else {
            loggedIn = true;
            callBack.onSuccess(me());
        }
    }

    /** The signed-in user's profile; an error when nobody has signed in. */
    public void getMyProfile(Activity activity, EfunFbLoginCallBack callBack) {
        if (loggedIn) {
            callBack.onSuccess(me());
        } else {
            callBack.onError("not logged in");
        }
    }

    /** Graph "me?fields=friends.limit(N){...}": the first page of the friends who play. */
    public void requestMyFriends(Activity activity, Bundle params, EfunFbMyFriendsCallBack callBack) {
        Matcher m = Pattern.compile("limit\\((\\d+)\\)").matcher(String.valueOf(params.getString("fields")));
        try {
            JSONObject page = graphPage("friends", 0, m.find() ? Integer.parseInt(m.group(1)) : 25);
            JSONObject response = new JSONObject().put("id", me().getUserId()).put("friends", page);
            callBack.onSuccess(page.getJSONArray("data"), response);
        } catch (JSONException e) {
            callBack.onError();
        }
    }

    /** Graph "me/invitable_friends" with the bundle's limit: the first page. */
    public void requestInviteFriends(Activity activity, Bundle params, EfunFbGetInviteFriendsCallBack callBack) {
        try {
            JSONObject page = graphPage("invitable", 0, Integer.parseInt(params.getString("limit", "25")));
            callBack.onSuccess(page, JsonUtil.parseInviteFriendsJson(page));
        } catch (JSONException | NumberFormatException e) {
            callBack.onError();
        }
    }

    /** A game request to the chosen invitable friends. */
    public void inviteFriends(Activity activity, List<InviteFriend> friends, String message, EfunFbInviteFriendsCallBack callBack) {
        List<String> ids = new ArrayList<>();
        for (InviteFriend friend : friends) {
            ids.add(friend.getId());
        }
        inviteFriends(activity, null, message, null, ids, callBack);
    }

    /** A game request to the given ids, or (no ids) to the friends the filter lets the user pick: here all of them. */
    public void inviteFriends(Activity activity, String title, String message, GameRequestContent.Filters filters,
                              List<String> ids, EfunFbInviteFriendsCallBack callBack) {
        if (ids == null) {
            ids = new ArrayList<>();
            for (String[] f : people(filters == GameRequestContent.Filters.APP_USERS ? "friends" : "invitable")) {
                ids.add(f[0]);
            }
        }
        String result = result("request");
        System.out.println("facebook: game request " + result + " to " + ids + " title=" + title + " message=" + message);
        if ("cancel".equals(result)) {
            callBack.onCancel();
        } else if ("error".equals(result) || ids.isEmpty()) {
            callBack.onError(ids.isEmpty() ? "no recipients" : "request failed");
        } else {
            callBack.onSuccess("req_" + (++requestCount), new ArrayList<>(ids));
        }
    }

    /** A link share. */
    public void fbShare(Activity activity, EfunFbShareCallBack callBack, String title, String content, String linkUrl, String imageUrl) {
        share(callBack, "link " + linkUrl + " title=" + title + " content=" + content + " image=" + imageUrl);
    }

    /** A share of local pictures; a missing picture fails as the share dialog would. */
    public void fbSharePhotos(Activity activity, EfunFbShareCallBack callBack, Bitmap... photos) {
        for (Bitmap photo : photos) {
            if (photo == null) {
                System.out.println("facebook: share photo error: no picture");
                callBack.onError("no picture");
                return;
            }
        }
        share(callBack, photos.length + " photo(s)");
    }

    private static void share(EfunFbShareCallBack callBack, String what) {
        String result = result("share");
        System.out.println("facebook: share " + result + " " + what);
        if ("cancel".equals(result)) {
            callBack.onCancel();
        } else if ("error".equals(result)) {
            callBack.onError("share failed");
        } else {
            callBack.onSuccess();
        }
    }

    public static void trackingEvent(Context context, String event, Bundle params) {
        System.out.println("facebook: event " + event + " " + params);
    }

    public static void trackingPurchaseEvent(Context context, BigDecimal amount, Currency currency, Bundle params) {
        System.out.println("facebook: purchase " + amount + " " + currency + " " + params);
    }

    /**
     * One Graph page of a friend list ("friends" or "invitable"): {data:[...], paging:{next, previous}};
     * next/previous point at the server stand-in's graph_friends.
     */
    public static JSONObject graphPage(String edge, int offset, int limit) throws JSONException {
        List<String[]> all = people(edge);
        JSONArray data = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            String[] f = all.get(i);
            JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", "").put("width", 96).put("height", 96));
            data.put(new JSONObject().put("id", f[0]).put("name", f[1]).put("gender", f[2]).put("picture", picture));
        }
        JSONObject paging = new JSONObject();
        String base = "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 18080) + "/graph_friends?edge=" + edge + "&limit=" + limit + "&offset=";
        if (offset + limit < all.size()) {
            paging.put("next", base + (offset + limit));
        }
        if (offset > 0) {
            paging.put("previous", base + Math.max(0, offset - limit));
        }
        return new JSONObject().put("data", data).put("paging", paging);
    }

    private static List<String[]> people(String edge) {
        String list = "friends".equals(edge)
                ? System.getProperty("fb.friends", "100000000000002:Amy Chen:female,100000000000003:Ben Lin:male")
                : System.getProperty("fb.invitable", "200000000000001:Cara Wu:female,200000000000002:Dan Ho:male,200000000000003:Eve Lee:female");
        List<String[]> people = new ArrayList<>();
        for (String entry : list.split(",")) {
            if (!entry.trim().isEmpty()) {
                people.add((entry.trim() + "::").split(":", -1));
            }
        }
        return people;
    }

    private static User me() {
        String[] u = (System.getProperty("fb.user", "100000000000001:Local Tester:male") + "::").split(":", -1);
        return new User(u[0], u[1], u[2]);
    }

    private static String result(String op) {
        return System.getProperty("fb." + op, "ok");
    }

    public static class User {
        private final String userId;
        private String name;
        private final String gender;

        public User(String userId, String name, String gender) {
            this.userId = userId;
            this.name = name;
            this.gender = gender;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        /** The user's token for business (one id across the maker's apps), here derived from the id. */
        public String getBusinessId() {
            return "biz_" + userId;
        }

        @Override
        public String toString() {
            return "User{" + userId + ", " + name + ", " + gender + "}";
        }
    }

    public interface EfunFbLoginCallBack {
        void onSuccess(User user);

        void onError(String message);

        void onCancel();
    }

    public interface EfunFbGetInviteFriendsCallBack {
        void onSuccess(JSONObject response, List<InviteFriend> friends);

        void onError();
    }

    public interface EfunFbMyFriendsCallBack {
        void onSuccess(JSONArray friends, JSONObject response);

        void onError();
    }

    public interface EfunFbInviteFriendsCallBack {
        void onSuccess(String requestId, List<String> fbids);

        void onError(String message);

        void onCancel();
    }

    public interface EfunFbShareCallBack {
        void onSuccess();

        void onError(String message);

        void onCancel();
    }
}
