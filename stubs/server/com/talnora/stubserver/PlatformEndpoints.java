package com.talnora.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the platform domain, its URL files and CDN. The URL files
 * point every platform key at this server; members, points, questions, gifts and uploaded pictures
 * are kept in memory per uid (a member's token names its uid); videos and pages are made up from
 * the request's category and name.
 */
public final class PlatformEndpoints {
    private PlatformEndpoints() {
    }

    static final String[] URL_KEYS = {"efunPlatformPreferredUrl", "efunPlatformWebPreferredUrl", "efunGamePreferredUrl",
        "efunPayPreferredUrl", "efunImgUploadPreferredUrl", "efunFbPreferredUrl", "efunActivityPreferredUrl",
        "efunPlatformConfigPreferredUrl", "efunLogPreferredUrl"};
    static final String[][] BUTTONS = {{"newsandactivity", "News"}, {"person", "Me"}, {"cs", "Service"},
        {"video", "Videos"}, {"fb", "Invite"}, {"fhide", "Hide"}};
    static final String[][] GIFTS = {{"g1", "Starter pack", "100"}, {"g2", "Weekly pack", "50"}, {"g3", "Rare pack", "1"}};
    static final int VIDEOS_PER_CATEGORY = 14;

    static final Map<String, Integer> POINTS = new HashMap<>();
    /** uid → questions, in the order asked. */
    static final Map<String, List<Map<String, String>>> QUESTIONS = new HashMap<>();
    /** "gameCode/giftId" → uids that claimed it. */
    static final Map<String, List<String>> CLAIMS = new HashMap<>();
    static final List<byte[]> PICTURES = new ArrayList<>();
    static final List<Map<String, String>> EVENTS = new ArrayList<>();
    private static int nextQuestion = 1;

    /** The event reports received so far (what the log server keeps). */
    public static synchronized List<Map<String, String>> events() {
        return new ArrayList<>(EVENTS);
    }

    /** The questions a player has asked, as kept. */
    public static synchronized List<Map<String, String>> questions(String uid) {
        return new ArrayList<>(QUESTIONS.getOrDefault(uid, new ArrayList<>()));
    }

    private static String host(com.sun.net.httpserver.HttpExchange ex) {
        return "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/";
    }

    private static String empty(String s) {
        return s == null ? "" : s;
    }

    /** The uid a token (from member info) stands for, or null. */
    private static String uidOf(String token) {
        return token != null && token.startsWith("tk_") ? token.substring(3, token.lastIndexOf('_')) : null;
    }

    private static JSONObject result(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    static synchronized void register(StubServer server) {
        server.register("pfDomainInventory.txt", (p, b, ex) -> inventory(ex).toString());
        server.register("pfVersionCode.txt", (p, b, ex) -> Integer.toHexString(inventory(ex).toString().hashCode()));
        server.register("pf_floatButtons.shtml", (p, b, ex) -> {
            if (empty(p.get("gameCode")).isEmpty() || empty(p.get("userId")).isEmpty() || empty(p.get("sign")).isEmpty()) {
                return result("0", "gameCode, userId and sign are required").toString();
            }
            JSONArray buttons = new JSONArray();
            for (String[] button : BUTTONS) {
                buttons.put(new JSONObject().put("itemType", button[0]).put("itemName", button[1]).put("fullHiddenType", "fhide".equals(button[0]) ? 1 : 0));
            }
            return result("1", "ok").put("buttons", buttons).toString();
        });
        server.register("pf_memberInfo.shtml", (p, b, ex) -> {
            String uid = empty(p.get("uid"));
            if (uid.isEmpty() || empty(p.get("sign")).isEmpty() || empty(p.get("timestamp")).isEmpty() || empty(p.get("gameCode")).isEmpty()) {
                return result("1001", "uid, sign, timestamp and gameCode are required").toString();
            }
            synchronized (PlatformEndpoints.class) {
                POINTS.putIfAbsent(uid, 0);
            }
            return result("1000", "ok").put("token", "tk_" + uid + "_" + empty(p.get("serverCode")))
                .put("sign", p.get("sign")).put("timestamp", p.get("timestamp"))
                .put("userInfo", new JSONObject().put("uid", uid).put("name", "player" + uid))
                // a guest ("mac") login has no VIP service
                .put("baseInfo", new JSONObject().put("vip", !"mac".equals(p.get("loginType")))).toString();
        });
        server.register("pf_configInfos.shtml", (p, b, ex) -> {
            String game = empty(p.get("gameCode"));
            String page = host(ex) + "platform/web/pf_page.shtml?name=";
            String[][] configs = {{"summary", "News", page + "news"}, {"summary", "Updates", page + "updates"},
                {"video", "Hot", host(ex) + "platform/pf_videos.shtml?category=hot"},
                {"video", "Guides", host(ex) + "platform/pf_videos.shtml?category=guides"},
                {"cs_saq", "Account FAQ", page + "faq_account"}, {"cs_saq", "Payment FAQ", page + "faq_pay"},
                {"cs_online", "Online service", page + "cs_online"}};
            JSONArray list = new JSONArray();
            for (String[] c : configs) {
                list.put(new JSONObject().put("type", c[0]).put("name", c[1]).put("url", c[2] + "&game=" + game));
            }
            return result("1000", "ok").put("result", list).toString();
        });
        server.register("pf_phoneAreaCode.shtml", (p, b, ex) -> result("1000", "ok")
            .put("result", new JSONArray().put("852").put("853").put("886").put("86")).toString());
        server.register("pf_limitedActivity.shtml", (p, b, ex) -> {
            if (empty(p.get("gameCode")).isEmpty()) {
                return result("1001", "gameCode is required").toString();
            }
            String serverCode = empty(p.get("serverCode"));
            JSONArray list = new JSONArray();
            for (String name : new String[]{"Top-up bonus", "Login reward"}) {
                list.put(new JSONObject().put("activityName", name + " S" + serverCode)
                    .put("activityUrl", host(ex) + "platform/web/pf_page.shtml?name=" + name.replace(' ', '_') + "_" + serverCode));
            }
            return result("1000", "ok").put("results", list).toString();
        });
        server.register("pf_personPoint.shtml", (p, b, ex) -> {
            synchronized (PlatformEndpoints.class) {
                Integer points = POINTS.get(p.get("uid"));
                return points == null ? result("1001", "unknown uid").toString() : result("0000", "ok").put("sumPoint", String.valueOf(points)).toString();
            }
        });
        server.register("pf_webSignIn.shtml", (p, b, ex) -> {
            synchronized (PlatformEndpoints.class) {
                POINTS.merge(empty(p.get("uid")), 10, Integer::sum);
                return result("0000", "signed in").put("sumPoint", String.valueOf(POINTS.get(empty(p.get("uid"))))).toString();
            }
        });
        server.register("pf_page.shtml", (p, b, ex) -> "<html><body><h1>" + empty(p.get("name")) + "</h1><p>game " + empty(p.get("game"))
            + ", player " + empty(p.get("uid")) + "</p><button onclick=\"fetch('pf_webSignIn.shtml?uid=" + empty(p.get("uid"))
            + "').then(function(){window.platform.callBack('signin')})\">Sign in</button></body></html>");
        server.register("pf_statLogInfo.shtml", (p, b, ex) -> {
            synchronized (PlatformEndpoints.class) {
                EVENTS.add(new LinkedHashMap<>(p));
                return result("1000", "ok").put("count", EVENTS.size()).toString();
            }
        });
        registerCs(server);
        registerGifts(server);
        server.register("pf_videos.shtml", (p, b, ex) -> {
            String category = empty(p.get("category"));
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            int size = Integer.parseInt(p.getOrDefault("pageSize", "6"));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size + 1; i <= Math.min(page * size, VIDEOS_PER_CATEGORY); i++) {
                list.put(new JSONObject().put("videoTitle", category + " video " + i)
                    .put("videoImagePath", host(ex) + "platform/pf_thumb.png?n=" + i)
                    .put("videoUrl", host(ex) + "platform/pf_video.mp4?category=" + category + "&n=" + i));
            }
            return result("1000", "ok").put("page", page).put("total", VIDEOS_PER_CATEGORY).put("result", list).toString();
        });
    }

    private static JSONObject inventory(com.sun.net.httpserver.HttpExchange ex) throws Exception {
        // the path is <cdn>/<gameCode>/pfandroid/<file>
        String[] parts = ex.getRequestURI().getPath().split("/");
        String game = parts.length >= 3 ? parts[parts.length - 3] : "";
        JSONObject urls = new JSONObject();
        for (String key : URL_KEYS) {
            urls.put(key, host(ex) + "platform/" + game + "/");
        }
        return urls;
    }

    private static Map<String, String> question(String uid, String tgppid) {
        for (Map<String, String> q : QUESTIONS.getOrDefault(uid, new ArrayList<>())) {
            if (q.get("tgppid").equals(tgppid)) {
                return q;
            }
        }
        return null;
    }

    private static String reply(Map<String, String> q) {
        return "Customer service: about your " + q.get("questionType") + " question \"" + q.get("questionsTitle")
            + "\", we have checked it" + (q.get("picUrl").isEmpty() ? "." : " together with your picture.");
    }

    private static void registerCs(StubServer server) {
        server.register("pf_uploadPic.shtml", (p, b, ex) -> {
            byte[] pic = Base64.getDecoder().decode(empty(p.get("pic")));
            if (uidOf(p.get("token")) == null || pic.length == 0) {
                return result("1001", "token and pic are required").toString();
            }
            synchronized (PlatformEndpoints.class) {
                PICTURES.add(pic);
                return result("1000", pic.length + " bytes").put("url", host(ex) + "platform/pf_pic.shtml?id=" + PICTURES.size()).toString();
            }
        });
        server.register("pf_csAsk.shtml", (p, b, ex) -> {
            String uid = uidOf(p.get("token"));
            if (uid == null || empty(p.get("content")).isEmpty()) {
                return result("1001", "token and content are required").toString();
            }
            synchronized (PlatformEndpoints.class) {
                Map<String, String> q = new LinkedHashMap<>();
                q.put("tgppid", String.valueOf(nextQuestion++));
                q.put("gameCode", empty(p.get("gameCode")));
                q.put("questionType", empty(p.get("questionType")));
                q.put("questionsTitle", p.get("content").length() > 20 ? p.get("content").substring(0, 20) : p.get("content"));
                q.put("theQuestions", p.get("content"));
                q.put("picUrl", empty(p.get("picUrl")));
                q.put("createTime", String.valueOf(System.currentTimeMillis()));
                q.put("modifiedTime", q.get("createTime"));
                q.put("reply", reply(q));
                q.put("replyStatus", "1");
                q.put("hasNew", "1");
                q.put("score", "0");
                QUESTIONS.computeIfAbsent(uid, k -> new ArrayList<>()).add(q);
                return result("1000", "ok").put("tgppid", q.get("tgppid")).toString();
            }
        });
        server.register("pf_csReplyStatus.shtml", (p, b, ex) -> {
            String uid = uidOf(p.get("token"));
            if (uid == null) {
                return result("1001", "token is required").toString();
            }
            synchronized (PlatformEndpoints.class) {
                int count = 0;
                for (Map<String, String> q : QUESTIONS.getOrDefault(uid, new ArrayList<>())) {
                    count += "1".equals(q.get("hasNew")) ? 1 : 0;
                }
                return result("1000", "ok").put("count", count).toString();
            }
        });
        server.register("pf_csQuestions.shtml", (p, b, ex) -> {
            String uid = uidOf(p.get("token"));
            String hasNew = "new".equals(p.get("type")) ? "1" : "0";
            int page = Integer.parseInt(p.getOrDefault("pageIndex", "1"));
            int size = 10;
            synchronized (PlatformEndpoints.class) {
                List<Map<String, String>> matching = new ArrayList<>();
                for (Map<String, String> q : QUESTIONS.getOrDefault(uid, new ArrayList<>())) {
                    if (hasNew.equals(q.get("hasNew"))) {
                        matching.add(q);
                    }
                }
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(page * size, matching.size()); i++) {
                    list.put(new JSONObject(matching.get(i)));
                }
                return result("1000", "ok").put("pageIndex", page).put("pageSize", size).put("total", matching.size())
                    .put("totalPage", (matching.size() + size - 1) / size).put("result", list).toString();
            }
        });
        server.register("pf_csQuestionDetail.shtml", (p, b, ex) -> {
            synchronized (PlatformEndpoints.class) {
                Map<String, String> q = question(uidOf(p.get("token")), p.get("tgppid"));
                if (q == null) {
                    return result("1001", "no such question").toString();
                }
                q.put("hasNew", "0");
                return new JSONObject(q).put("code", "1000").toString();
            }
        });
        server.register("pf_csScore.shtml", (p, b, ex) -> {
            synchronized (PlatformEndpoints.class) {
                Map<String, String> q = question(uidOf(p.get("token")), p.get("tgppid"));
                int score = Integer.parseInt(p.getOrDefault("score", "0"));
                if (q == null || score < 1 || score > 5) {
                    return result("1001", "a question and a score of 1 to 5 are required").toString();
                }
                q.put("score", String.valueOf(score));
                return result("1000", "ok").toString();
            }
        });
        server.register("pf_csReask.shtml", (p, b, ex) -> {
            synchronized (PlatformEndpoints.class) {
                Map<String, String> q = question(uidOf(p.get("token")), p.get("tgppid"));
                if (q == null || empty(p.get("content")).isEmpty()) {
                    return result("1001", "a question and content are required").toString();
                }
                q.put("theQuestions", q.get("theQuestions") + "\n" + p.get("content"));
                q.put("reply", reply(q) + " (follow-up answered)");
                q.put("hasNew", "1");
                q.put("modifiedTime", String.valueOf(System.currentTimeMillis()));
                return result("1000", "ok").toString();
            }
        });
    }

    /** The serial a player gets for a gift, the same at each ask. */
    private static String serial(String uid, String giftId) {
        return Integer.toHexString((uid + giftId).hashCode()).toUpperCase();
    }

    private static void registerGifts(StubServer server) {
        server.register("pf_giftList.shtml", (p, b, ex) -> {
            String uid = uidOf(p.get("token"));
            if (uid == null) {
                return result("1001", "token is required").toString();
            }
            synchronized (PlatformEndpoints.class) {
                JSONArray list = new JSONArray();
                for (String[] g : GIFTS) {
                    List<String> claims = CLAIMS.getOrDefault(p.get("gameCode") + "/" + g[0], new ArrayList<>());
                    list.put(new JSONObject().put("id", g[0]).put("goodsTypeName", g[1]).put("goodsName", g[1])
                        .put("awardDesc", g[1] + " for server " + empty(p.get("serverCode")))
                        .put("total", Integer.parseInt(g[2])).put("hasUse", claims.size()).put("userHasGot", claims.contains(uid) ? 1 : 0));
                }
                return result("1000", "ok").put("pageIndex", 1).put("pageSize", GIFTS.length).put("total", GIFTS.length)
                    .put("totalPage", 1).put("result", list).toString();
            }
        });
        server.register("pf_giftClaim.shtml", (p, b, ex) -> {
            String uid = uidOf(p.get("token"));
            synchronized (PlatformEndpoints.class) {
                for (String[] g : GIFTS) {
                    if (!g[0].equals(p.get("id")) || uid == null) {
                        continue;
                    }
                    List<String> claims = CLAIMS.computeIfAbsent(p.get("gameCode") + "/" + g[0], k -> new ArrayList<>());
                    if (claims.contains(uid)) {
                        return result("1001", "already claimed").toString();
                    }
                    if (claims.size() >= Integer.parseInt(g[2])) {
                        return result("1002", "none left").toString();
                    }
                    claims.add(uid);
                    return result("1000", "ok").put("result", new JSONObject().put("isSerail", "1")
                        .put("awardDesc", g[1] + " serial " + serial(uid, g[0]))).toString();
                }
                return result("1003", "no such gift").toString();
            }
        });
        server.register("pf_giftSerials.shtml", (p, b, ex) -> {
            String uid = uidOf(p.get("token"));
            synchronized (PlatformEndpoints.class) {
                JSONArray list = new JSONArray();
                for (String[] g : GIFTS) {
                    if (CLAIMS.getOrDefault(p.get("gameCode") + "/" + g[0], new ArrayList<>()).contains(uid)) {
                        list.put(new JSONObject().put("goodsId", g[0]).put("goodsName", g[1]).put("uid", uid)
                            .put("serial", serial(uid, g[0])));
                    }
                }
                return result("1000", "ok").put("total", list.length()).put("result", list).toString();
            }
        });
        server.register("pf_bindGift.shtml", (p, b, ex) -> {
            String uid = uidOf(p.get("token"));
            synchronized (PlatformEndpoints.class) {
                List<String> claims = CLAIMS.computeIfAbsent(p.get("gameCode") + "/bind/" + p.get("category"), k -> new ArrayList<>());
                if (uid == null || claims.contains(uid)) {
                    return result("1001", uid == null ? "token is required" : "already claimed").toString();
                }
                claims.add(uid);
                return result("1000", "ok").put("result", new JSONObject().put("isSerail", "0").put("awardDesc", "Binding gift")).toString();
            }
        });
    }
}
