package com.talnora.stubserver;

import static com.talnora.stubserver.TcEndpoints.appKey;
import static com.talnora.stubserver.TcEndpoints.md5;
import static com.talnora.stubserver.TcEndpoints.p;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in endpoints of friend invite, on the "fb" domain: the binding of a Facebook id
 * to a game user, invited friends and the invite reward ladder, daily share awards, presents
 * between bound friends (ranking and friends-pay) and the friends-pay reward sets, all kept in
 * memory and computed from the requests; signatures are checked as the commands make them.
 * Settings: stub.app.key (the client's app key), stub.friendspay.paid (game user ids of friends who
 * have topped up, comma separated: what the pay server would report). graph_friends serves the
 * next pages of the Facebook stand-in's friend lists.
 */
final class InviteEndpoints {
    private InviteEndpoints() {
    }

    /** Invite reward ladder: friends needed per reward. */
    private static final int[] INVITE_LADDER = {1, 3, 5};
    /** Friends-pay reward sets: friends' top-ups needed per set. */
    private static final int[] PAY_SETS = {1, 3};

    private static final Map<String, String> FB_OF_USER = new HashMap<>();
    private static final Map<String, String> USER_OF_FB = new HashMap<>();
    /** userid → [serverCode, roleid, roleName]. */
    private static final Map<String, String[]> ROLE = new HashMap<>();
    /** activityCode|userid → invited fbids. */
    private static final Map<String, Set<String>> INVITED = new HashMap<>();
    /** activityCode|userid|date → invited that day. */
    private static final Map<String, Integer> INVITED_ON = new HashMap<>();
    /** activityCode|userid|rewardCode claimed (invite rewards, share awards by day, pay sets). */
    private static final Set<String> CLAIMED = new HashSet<>();
    /** Facebook id → Facebook friend ids, saved by the ranking and the friend sync (a friendship goes both ways). */
    private static final Map<String, Set<String>> FRIENDS = new HashMap<>();
    /** activityCode|giver|receiver|date → received ("T") or not ("F"). */
    private static final Map<String, String> PRESENTS = new HashMap<>();

    static void register(StubServer server) {
        server.register("graph_friends", (p, b, ex) -> com.facebook.efun.EfunFacebookProxy.graphPage(
                p(p, "edge"), Integer.parseInt(p(p, "offset")), Integer.parseInt(p(p, "limit"))).toString());

        server.register("invite_banding.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String fbid = p(p, "thirdid");
            if (!md5(appKey() + uid + fbid + p(p, "timestamp")).equalsIgnoreCase(p(p, "signature"))) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                String boundFb = FB_OF_USER.get(uid);
                String boundUser = USER_OF_FB.get(fbid);
                if (uid.isEmpty() || fbid.isEmpty()) {
                    return msg("1001", "缺少參數");
                }
                if (fbid.equals(boundFb)) {
                    return answer("1006", "已綁定").put("fbid", fbid).toString();
                }
                if (boundFb != null) {
                    return answer("1014", "此遊戲帳號已綁定其他 Facebook 帳號").put("fbid", boundFb).toString();
                }
                if (boundUser != null) {
                    return answer("1014", "此 Facebook 帳號已綁定其他遊戲帳號").put("fbid", fbid).toString();
                }
                bind(uid, fbid);
                return answer("1000", "綁定成功").put("fbid", fbid).toString();
            }
        });

        // Sets the user's Facebook id to fbId; the pair that is already bound is removed instead.
        server.register("rank_updateTbing.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String fbid = p(p, "fbId");
            synchronized (InviteEndpoints.class) {
                if (uid.isEmpty() || fbid.isEmpty()) {
                    return msg("1001", "缺少參數");
                }
                if (fbid.equals(FB_OF_USER.get(uid))) {
                    FB_OF_USER.remove(uid);
                    USER_OF_FB.remove(fbid);
                    return msg("1000", "已解除綁定");
                }
                bind(uid, fbid);
                return msg("1000", "已更新綁定");
            }
        });

        server.register("invite_synFriends.shtml", (p, b, ex) -> {
            String uid = p(p, "userId");
            if (!md5(appKey() + uid + p(p, "gameCode") + p(p, "timestamp") + p(p, "friends")).equalsIgnoreCase(p(p, "signature"))) {
                return badSign();
            }
            JSONArray friends = new JSONArray(p(p, "friends").isEmpty() ? "[]" : p(p, "friends"));
            List<String> fbids = new ArrayList<>();
            for (int i = 0; i < friends.length(); i++) {
                fbids.add(friends.getJSONObject(i).optString("fbid"));
            }
            befriend(uid, fbids);
            return msg("1000", "ok");
        });

        server.register("invite_findAllGiftsAndfriends.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String act = p(p, "activityCode");
            if (!signed(p, act, uid)) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                ROLE.put(uid, new String[]{p(p, "serverCode"), p(p, "roleid"), ""});
                Set<String> invited = invited(act, uid);
                JSONArray gifts = new JSONArray();
                for (int i = 0; i < INVITE_LADDER.length; i++) {
                    String code = act + "_R" + (i + 1);
                    gifts.put(new JSONObject().put("serial", String.valueOf(i + 1)).put("rewardCode", code)
                            .put("rewardName", "Reward " + (i + 1)).put("rewardContent", "Gold x" + (100 * (i + 1)))
                            .put("rewardCondition", "Invite " + INVITE_LADDER[i]).put("rewardConCount", String.valueOf(INVITE_LADDER[i]))
                            .put("received", CLAIMED.contains(act + "|" + uid + "|" + code) ? "T" : "F")
                            .put("isDefault", i == 0 ? "1" : "0").put("lotteryType", "0"));
                }
                return answer("1000", "ok").put("invitedCount", String.valueOf(invited.size())).put("cycleTimes", "1")
                        .put("invitedFbids", String.join(",", invited)).put("gifts", gifts).toString();
            }
        });

        server.register("invite_writeFbfriends.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String act = p(p, "activityCode");
            if (!md5(appKey() + p(p, "timestamp") + uid).equalsIgnoreCase(p(p, "signature"))) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                Set<String> invited = invited(act, uid);
                List<String> repeat = new ArrayList<>();
                int added = 0;
                for (String fbid : ids(p(p, "friendfbids"))) {
                    if (invited.add(fbid)) {
                        added++;
                    } else {
                        repeat.add(fbid);
                    }
                }
                String today = act + "|" + uid + "|" + LocalDate.now();
                INVITED_ON.merge(today, added, Integer::sum);
                int week = 0;
                for (int d = 0; d < 7; d++) {
                    week += INVITED_ON.getOrDefault(act + "|" + uid + "|" + LocalDate.now().minusDays(d), 0);
                }
                return answer(added > 0 ? "1000" : "1006", added > 0 ? "邀請成功" : "好友已邀請過")
                        .put("invitedCount", String.valueOf(invited.size())).put("cycleTimes", 1)
                        .put("todayCount", String.valueOf(INVITED_ON.get(today))).put("weekCount", String.valueOf(week))
                        .put("repeatFbids", String.join(",", repeat)).toString();
            }
        });

        server.register("invite_receivedGiftPackage.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String act = p(p, "activityCode");
            String code = p(p, "rewardCode");
            if (!md5(appKey() + p(p, "timestamp") + p(p, "gameCode") + p(p, "serverCode") + act).equalsIgnoreCase(p(p, "signature"))) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                int step = code.startsWith(act + "_R") ? parse(code.substring(act.length() + 2)) : 0;
                if (step < 1 || step > INVITE_LADDER.length) {
                    return msg("1001", "獎勵不存在");
                }
                if (invited(act, uid).size() < INVITE_LADDER[step - 1]) {
                    return msg("1001", "尚未達成領獎條件");
                }
                return CLAIMED.add(act + "|" + uid + "|" + code) ? msg("1000", "領取成功") : msg("1006", "獎勵已領取");
            }
        });

        server.register("sh_shareAwards.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String act = p(p, "activityCode");
            if (!signed(p, act, p(p, "gameCode") + uid)) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                return CLAIMED.add(act + "|" + uid + "|" + p(p, "type") + LocalDate.now())
                        ? msg("1000", "分享獎勵已發放") : msg("1006", "今日已領取");
            }
        });

        server.register("rank_savaEstablishFriends.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            if (!signed(p, uid + p(p, "friendids") + p(p, "gameCode"))) {
                return badSign();
            }
            befriend(uid, ids(p(p, "friendids")));
            return msg("1000", "ok");
        });

        server.register("rank_billboard.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String act = p(p, "activityCode");
            if (!signed(p, uid + p(p, "gameCode") + act)) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                JSONArray all = new JSONArray();
                int pending = 0;
                for (String fbid : friendsOf(FB_OF_USER.get(uid))) {
                    String friend = USER_OF_FB.get(fbid);
                    if (friend != null) {
                        JSONObject row = row(act, uid, friend, fbid);
                        pending += "3".equals(row.getString("drawStatus")) ? 1 : 0;
                        all.put(row.put("serial", String.valueOf(all.length() + 1)).put("gameCode", p(p, "gameCode")).put("score", "0"));
                    }
                }
                return answer("1000", "ok").put("awardsSize", String.valueOf(pending)).put("allData", all)
                        .put("imagerUrl", "").put("notClickImgUrl", "").put("context", "").put("reward", "").toString();
            }
        });

        server.register("rank_givingPresents.shtml", (p, b, ex) -> {
            String uid = p(p, "inviteUserId");
            String act = p(p, "activityCode");
            if (!signed(p, uid + p(p, "gameCode") + act)) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                return give(act, uid, p(p, "friendUserId")) ? msg("1000", "贈送成功") : msg("1006", "今日已贈送");
            }
        });

        server.register("rank_batchGivingPresents.shtml", (p, b, ex) -> {
            String uid = p(p, "inviteUserId");
            String act = p(p, "activityCode");
            if (!signed(p, uid + p(p, "gameCode") + act)) {
                return badSign();
            }
            return giveAll(act, uid, ids(p(p, "friendUserIds")));
        });

        server.register("rank_batchReceiveReward.shtml", (p, b, ex) ->
                receiveAll(p(p, "activityCode"), p(p, "inviteUserId"), null));

        server.register("fr_queryPromotionSurvey.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String act = p(p, "activityCode");
            if (!signed(p, act, p(p, "gameCode") + uid)) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                int count = paidFriends(uid).size();
                JSONArray sets = new JSONArray();
                int pending = 0;
                for (int i = 0; i < PAY_SETS.length; i++) {
                    String code = act + "_S" + (i + 1);
                    sets.put(new JSONObject().put("rewardCode", code).put("quantity", String.valueOf(PAY_SETS[i]))
                            .put("remark", "Diamond x" + (50 * (i + 1))).put("reward", "Diamond x" + (50 * (i + 1)))
                            .put("defaultReward", "").put("status", CLAIMED.contains(act + "|" + uid + "|" + code) ? "1" : "0"));
                }
                for (String friend : paidFriends(uid)) {
                    pending += PRESENTS.containsKey(act + "|" + friend + "|" + uid + "|" + LocalDate.now())
                            && "F".equals(PRESENTS.get(act + "|" + friend + "|" + uid + "|" + LocalDate.now())) ? 1 : 0;
                }
                return answer("1000", "ok").put("promotionSurvey", String.valueOf(count)).put("awardsSize", String.valueOf(pending))
                        .put("countDown", "7").put("countDownDay", "7").put("startTime", LocalDate.now().toString())
                        .put("endTime", LocalDate.now().plusDays(7).toString()).put("isPreviousCycle", "0").put("rewardSets", sets).toString();
            }
        });

        // One window of the friends who topped up: rows start..end, next "true" when more follow.
        server.register("fr_friendHelp.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String act = p(p, "activityCode");
            if (!signed(p, act, p(p, "gameCode") + uid)) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                List<String> paid = paidFriends(uid);
                int start = Math.max(0, parse(p(p, "start")));
                int end = Math.min(paid.size() - 1, p(p, "end").isEmpty() ? paid.size() - 1 : parse(p(p, "end")));
                JSONArray data = new JSONArray();
                List<String> fbids = new ArrayList<>();
                for (int i = start; i <= end; i++) {
                    String friend = paid.get(i);
                    fbids.add(FB_OF_USER.get(friend));
                    data.put(row(act, uid, friend, FB_OF_USER.get(friend)).put("rebateStatus", "1"));
                }
                return answer("1000", "ok").put("friendHelp", String.join(",", fbids)).put("isDisplay", "true")
                        .put("next", end + 1 < paid.size() ? "true" : "false").put("data", data).toString();
            }
        });

        // The first reached, unclaimed reward set is claimed; with every reached set claimed, 1006.
        server.register("fr_receiveReward.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String act = p(p, "activityCode");
            if (!signed(p, act, p(p, "gameCode") + uid)) {
                return badSign();
            }
            synchronized (InviteEndpoints.class) {
                int count = paidFriends(uid).size();
                for (int i = 0; i < PAY_SETS.length && PAY_SETS[i] <= count; i++) {
                    if (CLAIMED.add(act + "|" + uid + "|" + act + "_S" + (i + 1))) {
                        return msg("1000", "領取成功");
                    }
                }
                return count >= PAY_SETS[0] ? msg("1006", "獎勵已領取") : msg("1001", "尚未達成領獎條件");
            }
        });

        server.register("fr_batchGivingPresents.shtml", (p, b, ex) -> {
            String uid = p(p, "userid");
            String act = p(p, "activityCode");
            if (!signed(p, act, p(p, "gameCode") + uid + p(p, "friendsUids"))) {
                return badSign();
            }
            return giveAll(act, uid, ids(p(p, "friendsUids")));
        });

        server.register("fr_batchReceiveFriendsReward.shtml", (p, b, ex) -> {
            String uid = p(p, "userId");
            String act = p(p, "activityCode");
            if (!signed(p, act, p(p, "gameCode") + uid + p(p, "friendsUids"))) {
                return badSign();
            }
            return receiveAll(act, uid, ids(p(p, "friendsUids")));
        });
    }

    private static void bind(String uid, String fbid) {
        String oldFb = FB_OF_USER.remove(uid);
        if (oldFb != null) {
            USER_OF_FB.remove(oldFb);
        }
        String oldUser = USER_OF_FB.remove(fbid);
        if (oldUser != null) {
            FB_OF_USER.remove(oldUser);
        }
        FB_OF_USER.put(uid, fbid);
        USER_OF_FB.put(fbid, uid);
    }

    /** A friend's row: role, whether uid can give today (3) or gave (2), whether a present from the friend waits (3), was received (2) or none (1). */
    private static JSONObject row(String act, String uid, String friend, String fbid) throws Exception {
        String[] role = ROLE.getOrDefault(friend, new String[]{"", "", ""});
        String today = "|" + LocalDate.now();
        String fromFriend = PRESENTS.get(act + "|" + friend + "|" + uid + today);
        return new JSONObject().put("fbid", fbid).put("userid", friend).put("serverCode", role[0]).put("roleid", role[1])
                .put("roleName", role[2]).put("serverName", role[0])
                .put("presenterStatus", PRESENTS.containsKey(act + "|" + uid + "|" + friend + today) ? "2" : "3")
                .put("drawStatus", fromFriend == null ? "1" : "F".equals(fromFriend) ? "3" : "2").put("rebateStatus", "1");
    }

    private static boolean give(String act, String giver, String receiver) {
        return !receiver.isEmpty() && PRESENTS.putIfAbsent(act + "|" + giver + "|" + receiver + "|" + LocalDate.now(), "F") == null;
    }

    private static synchronized String giveAll(String act, String giver, List<String> receivers) throws Exception {
        int given = 0;
        for (String receiver : receivers) {
            given += give(act, giver, receiver) ? 1 : 0;
        }
        return given > 0 ? msg("1000", "贈送成功") : msg("1006", "今日已贈送");
    }

    /** Receives today's presents to uid (from the given givers, or from anyone). */
    private static synchronized String receiveAll(String act, String uid, List<String> givers) throws Exception {
        int received = 0;
        for (Map.Entry<String, String> e : PRESENTS.entrySet()) {
            String[] k = e.getKey().split("\\|");
            if (k[0].equals(act) && k[2].equals(uid) && k[3].equals(LocalDate.now().toString())
                    && "F".equals(e.getValue()) && (givers == null || givers.contains(k[1]))) {
                e.setValue("T");
                received++;
            }
        }
        return received > 0 ? msg("1000", "領取成功") : msg("1001", "沒有可領取的禮物");
    }

    /** Other game users with a Facebook binding who have topped up (stub.friendspay.paid); the client keeps its friends. */
    private static List<String> paidFriends(String uid) {
        List<String> paid = new ArrayList<>();
        for (String user : ids(System.getProperty("stub.friendspay.paid", ""))) {
            if (!user.equals(uid) && FB_OF_USER.containsKey(user)) {
                paid.add(user);
            }
        }
        return paid;
    }

    private static Set<String> invited(String act, String uid) {
        return INVITED.computeIfAbsent(act + "|" + uid, k -> new LinkedHashSet<>());
    }

    private static Set<String> friendsOf(String fbid) {
        return FRIENDS.computeIfAbsent(String.valueOf(fbid), k -> new LinkedHashSet<>());
    }

    /** Records the user's Facebook account as a friend of each fbid and back. */
    private static synchronized void befriend(String uid, List<String> fbids) {
        String me = FB_OF_USER.get(uid);
        for (String fbid : me == null ? new ArrayList<String>() : fbids) {
            friendsOf(me).add(fbid);
            friendsOf(fbid).add(me);
        }
    }

    private static List<String> ids(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** md5(appKey + timestamp + parts...), the form most invite commands sign with. */
    private static boolean signed(Map<String, String> p, String... parts) {
        return md5(appKey() + p(p, "timestamp") + String.join("", Arrays.asList(parts))).equalsIgnoreCase(p(p, "signature"));
    }

    private static JSONObject answer(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static String msg(String code, String message) throws Exception {
        return answer(code, message).toString();
    }

    private static String badSign() throws Exception {
        return msg("1002", "簽名錯誤");
    }
}
