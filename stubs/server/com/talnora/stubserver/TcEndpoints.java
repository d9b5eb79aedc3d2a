package com.talnora.stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in endpoints of the login domain, the switch service and the dynamic-URL service:
 * accounts, third-party links, phone/email bindings, verification and activation
 * codes are kept in memory; signed requests are checked with the same MD5 the client signs with.
 * Settings (system properties): stub.app.key (the app key, as the client's resource),
 * stub.activation=on (the pre-launch activation gate), stub.activation.codes (valid codes, comma
 * separated), stub.notice.url (announcement URL of the notice switch), stub.switch.&lt;type&gt;
 * (raw data of any other switch type, e.g. invite, fbRank, friendsPay).
 */
public final class TcEndpoints {
    private TcEndpoints() {
    }

    static final class Account {
        final long userid;
        String name;
        String password;
        String phone = "";
        String email = "";

        Account(long userid, String name, String password) {
            this.userid = userid;
            this.name = name;
            this.password = password;
        }
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(10000001);
    static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** "type:thirdId" → account. */
    static final Map<String, Account> THIRD = new HashMap<>();
    /** "loginName|contact" → code sent there. */
    static final Map<String, String> CODES = new HashMap<>();
    /** contact → last code sent to it (what the user reads on the phone or in the mailbox). */
    private static final Map<String, String> INBOX = new HashMap<>();
    static final Set<String> ACTIVATED = new HashSet<>();

    /** The last verification code sent to a phone ("886-912345678") or an email address. */
    public static synchronized String codeSentTo(String contact) {
        return INBOX.get(contact);
    }

    static String appKey() {
        return System.getProperty("stub.app.key", "hktx-app-key");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String p(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    static boolean signed(Map<String, String> params, String key, String... fields) {
        StringBuilder sb = new StringBuilder(appKey()).append(p(params, "timestamp"));
        for (String f : fields) {
            sb.append(p(params, f));
        }
        return md5(sb.toString()).equalsIgnoreCase(p(params, key));
    }

    static String json(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('"').append(kv[i]).append("\":");
            Object v = kv[i + 1];
            if (v instanceof String) {
                sb.append('"').append(((String) v).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            } else {
                sb.append(v);
            }
        }
        return sb.append('}').toString();
    }

    static String fail(String code, String message) {
        return json("code", code, "message", message);
    }

    static final String BAD_SIGN = fail("1002", "簽名錯誤");

    static Account byId(String userId) {
        for (Account a : ACCOUNTS.values()) {
            if (String.valueOf(a.userid).equals(userId)) {
                return a;
            }
        }
        for (Account a : THIRD.values()) {
            if (String.valueOf(a.userid).equals(userId)) {
                return a;
            }
        }
        return null;
    }

    static String sendCode(String loginName, String contact) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        CODES.put(loginName + "|" + contact, code);
        INBOX.put(contact, code);
        System.out.println("server: code " + code + " sent to " + contact);
        return code;
    }



    /** Signature of the login commands: md5(appKey + timestamp + fields + gameCode). */
    static boolean cmdSigned(Map<String, String> params, String... fields) {
        String[] all = Arrays.copyOf(fields, fields.length + 1);
        all[fields.length] = "gameCode";
        return signed(params, "signature", all);
    }

    /** A login answer for the account: userid, timestamp and the session sign. */
    static String loginAnswer(String code, String message, Account a, Object... more) {
        String ts = String.valueOf(System.currentTimeMillis());
        Object[] kv = {"code", code, "message", message, "userid", String.valueOf(a.userid), "timestamp", ts,
                "sign", md5(a.userid + ts + appKey())};
        Object[] all = new Object[kv.length + more.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        return json(all);
    }

    /** Switch types answered by switch_init.shtml; stub.switch.&lt;type&gt; (a JSON object) overrides one. */
    static String switchOf(String type) {
        String set = System.getProperty("stub.switch." + type);
        if (set != null) {
            return set;
        }
        String base = "http://127.0.0.1:" + StubServer.PORT + "/";
        switch (type) {
            case "notice":
                return json("code", "1000", "gameUrl", System.getProperty("stub.notice.url", ""));
            case "login":
                return json("code", "1000", "userSwitchEnable", System.getProperty("stub.activation.new", "0"),
                        "rawdata", System.getProperty("stub.switch.login.rawdata",
                                "{\"autoLoginPopup\":\"0\",\"characterButtons\":[\"google\",\"fb\",\"efun\"],\"iconButtons\":[\"baha\",\"mac\",\"efun_register\"]}"));
            case "management":
                return json("code", "1000", "officialWebsite", base + "site/official.html", "fbWebsite", base + "site/fb.html",
                        "bahaWebsite", base + "site/baha.html");
            default:
                return json("code", "1000", "isOpen", "1");
        }
    }

    static void register(StubServer server) {
        server.register("efun_dynamic_url.json", (params, body, ex) -> {
            String base = "http://127.0.0.1:" + StubServer.PORT + "/";
            return json("efunLoginPreferredUrl", base + "login/", "efunLoginSpareUrl", base + "login-spare/",
                    "efunPayPreferredUrl", base + "pay/", "efunPaySpareUrl", base + "pay-spare/",
                    "efunPlatformPreferredUrl", base + "platform/", "efunFbPreferredUrl", base + "fb/",
                    "efunFbSpareUrl", base + "fb-spare/", "qxdlSwitch", "on".equals(System.getProperty("stub.activation")) ? "1" : "0",
                    "gameCode", p(params, "gameCode"));
        });
        server.register("switch_init.shtml", (params, body, ex) -> {
            if (!signed(params, "signature", "gameCode", "typeNames")) {
                return BAD_SIGN;
            }
            StringBuilder sb = new StringBuilder("{\"code\":\"1000\",\"message\":\"ok\"");
            for (String type : p(params, "typeNames").split(",")) {
                if (!type.trim().isEmpty()) {
                    sb.append(",\"").append(type.trim().toLowerCase()).append("\":").append(switchOf(type.trim()));
                }
            }
            return sb.append('}').toString();
        });
        server.register("user_register.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!cmdSigned(params, "loginName", "loginPwd")) {
                    return BAD_SIGN;
                }
                String name = p(params, "loginName");
                if (name.isEmpty() || p(params, "loginPwd").isEmpty()) {
                    return fail("1003", "帳號或密碼不能為空");
                }
                if (ACCOUNTS.containsKey(name.toLowerCase())) {
                    return fail("1001", "帳號已存在");
                }
                Account a = new Account(NEXT_ID.getAndIncrement(), name, p(params, "loginPwd"));
                ACCOUNTS.put(name.toLowerCase(), a);
                return loginAnswer("1000", "註冊成功", a);
            }
        });
        server.register("user_login.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!cmdSigned(params, "loginName", "loginPwd")) {
                    return BAD_SIGN;
                }
                Account a = ACCOUNTS.get(p(params, "loginName").toLowerCase());
                if (a == null || !a.password.equals(p(params, "loginPwd"))) {
                    return fail("1002", "帳號或密碼錯誤");
                }
                return loginAnswer("1000", "登入成功", a);
            }
        });
        server.register("user_changePwd.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!cmdSigned(params, "loginName", "oldPwd", "newPwd")) {
                    return BAD_SIGN;
                }
                Account a = ACCOUNTS.get(p(params, "loginName").toLowerCase());
                if (a == null || !a.password.equals(p(params, "oldPwd"))) {
                    return fail("1002", "帳號或舊密碼錯誤");
                }
                a.password = p(params, "newPwd");
                return json("code", "1000", "message", "密碼修改成功");
            }
        });
        // Device (mac) logins answer a status: 1 a new device account (bind advised), -1 a known
        // one, 2 with code 1010 a device already bound to a member account (log in with that).
        server.register("user_thirdPlatLogin.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!cmdSigned(params, "thirdPlateId", "thirdPlate")) {
                    return BAD_SIGN;
                }
                String plate = p(params, "thirdPlate");
                if (p(params, "thirdPlateId").isEmpty()) {
                    return json("code", "1003", "message", "登入資訊讀取失敗", "status", 0);
                }
                String key = plate + ":" + p(params, "thirdPlateId");
                Account a = THIRD.get(key);
                boolean mac = "mac".equals(plate);
                if (a == null) {
                    a = new Account(NEXT_ID.getAndIncrement(), "", "");
                    THIRD.put(key, a);
                    return loginAnswer("1000", "登入成功", a, "status", mac ? 1 : -1);
                }
                if (mac && !a.name.isEmpty()) {
                    return loginAnswer("1010", "此裝置已綁定會員帳號 " + a.name + "，請使用會員帳號登入", a, "status", 2);
                }
                return loginAnswer(mac ? "1000" : "1006", "登入成功", a, "status", -1);
            }
        });
        server.register("user_bindThird.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!cmdSigned(params, "loginName", "loginPwd", "thirdPlateId", "thirdPlate")) {
                    return BAD_SIGN;
                }
                String name = p(params, "loginName");
                String key = p(params, "thirdPlate") + ":" + p(params, "thirdPlateId");
                if (p(params, "thirdPlateId").isEmpty() || name.isEmpty()) {
                    return fail("1003", "綁定資訊不完整");
                }
                Account linked = THIRD.get(key);
                if (linked != null && !linked.name.isEmpty()) {
                    return fail("1010", "此登入方式已綁定會員帳號");
                }
                Account a = ACCOUNTS.get(name.toLowerCase());
                if (a == null) {
                    // A new account: the third-party login's own account gets the name and password.
                    a = linked != null ? linked : new Account(NEXT_ID.getAndIncrement(), name, "");
                    a.name = name;
                    a.password = p(params, "loginPwd");
                    ACCOUNTS.put(name.toLowerCase(), a);
                } else if (!a.password.equals(p(params, "loginPwd"))) {
                    return fail("1002", "帳號或密碼錯誤");
                }
                THIRD.put(key, a);
                return loginAnswer("1000", "綁定成功", a);
            }
        });
        server.register("red_synchronizeRole.shtml", (params, body, ex) ->
                signed(params, "signature", "userId", "serverCode", "gameCode")
                        ? json("code", "1000", "message", "ok", "userId", p(params, "userId"), "serverCode", p(params, "serverCode"))
                        : BAD_SIGN);
        server.register("assist_loadUserExpandMsg.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!signed(params, "signature", "userId", "gameCode")) {
                    return BAD_SIGN;
                }
                Account a = byId(p(params, "userId"));
                if (a == null) {
                    return fail("1001", "用戶不存在");
                }
                return json("code", "1000", "message", "ok",
                        "icon", "http://127.0.0.1:" + StubServer.PORT + "/icon_" + a.userid + "_" + p(params, "iconSize") + ".png");
            }
        });
        server.register("assist_checkUserHasAuthMsg.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!signed(params, "signature", "loginName", "gameCode")) {
                    return BAD_SIGN;
                }
                Account a = ACCOUNTS.get(p(params, "loginName").toLowerCase());
                if (a == null) {
                    return fail("1001", "帳號不存在");
                }
                return json("code", "1000", "message", "ok", "phone", a.phone, "email", a.email);
            }
        });
        server.register("assist_loadBindCount.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!signed(params, "signature", "phone", "email")) {
                    return BAD_SIGN;
                }
                int phones = 0;
                int emails = 0;
                for (Account a : ACCOUNTS.values()) {
                    phones += !p(params, "phone").isEmpty() && a.phone.equals(p(params, "phone")) ? 1 : 0;
                    emails += !p(params, "email").isEmpty() && a.email.equals(p(params, "email")) ? 1 : 0;
                }
                return json("code", "1000", "message", "ok", "phone", String.valueOf(phones), "email", String.valueOf(emails),
                        "message_phone", "此手機已綁定" + phones + "個帳號", "message_email", "此信箱已綁定" + emails + "個帳號");
            }
        });
        server.register("assist_loadCodeWithAccount.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                Account a = ACCOUNTS.get(p(params, "loginName").toLowerCase());
                if (a == null || !a.password.equals(p(params, "loginPwd"))) {
                    return fail("1001", "帳號或密碼錯誤");
                }
                String contact = p(params, "phone").isEmpty() ? p(params, "email") : p(params, "phone");
                if (contact.isEmpty()) {
                    return fail("1003", "手機或信箱不能為空");
                }
                sendCode(a.name, contact);
                return json("code", "1000", "message", "驗證碼已發送");
            }
        });
        server.register("assist_bind.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                Account a = ACCOUNTS.get(p(params, "loginName").toLowerCase());
                if (a == null) {
                    return fail("1001", "帳號不存在");
                }
                boolean phone = !p(params, "phone").isEmpty();
                String contact = phone ? p(params, "phone") : p(params, "email");
                String code = CODES.get(a.name + "|" + contact);
                if (code == null || !code.equals(p(params, "code"))) {
                    return fail("1004", "驗證碼錯誤");
                }
                CODES.remove(a.name + "|" + contact);
                if (phone) {
                    a.phone = contact;
                } else {
                    a.email = contact;
                }
                return json("code", "1000", "message", "綁定成功");
            }
        });
        server.register("utils_getSelectData.shtml", (params, body, ex) -> {
            if (!"areaCode".equals(p(params, "type"))) {
                return fail("1001", "unknown type " + p(params, "type"));
            }
            return "{\"code\":\"1000\",\"message\":\"ok\",\"result\":["
                    + "{\"key\":\"886\",\"value\":\"台灣 +886\",\"pattern\":\"^0{0,1}[6,7,9](?:\\\\d{7}|\\\\d{8}|\\\\d{10})$\"},"
                    + "{\"key\":\"852\",\"value\":\"香港 +852\",\"pattern\":\"^0{0,1}[1,5,6,9](?:\\\\d{7}|\\\\d{8}|\\\\d{12})$\"},"
                    + "{\"key\":\"853\",\"value\":\"澳門 +853\",\"pattern\":\"^[6]\\\\d{7}$\"}]}";
        });
        server.register("assist_loadCodeForLoginName.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!signed(params, "signature", "gameCode", "loginName")) {
                    return BAD_SIGN;
                }
                Account a = ACCOUNTS.get(p(params, "loginName").toLowerCase());
                if (a == null) {
                    return fail("1001", "帳號不存在");
                }
                String contact = "1".equals(p(params, "type")) ? a.phone : a.email;
                if (contact.isEmpty()) {
                    return fail("1005", "帳號未綁定");
                }
                sendCode(a.name, contact);
                return json("code", "1000", "message", "驗證碼已發送");
            }
        });
        server.register("assist_codeChangePwd.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!signed(params, "signature", "loginName", "code", "newPwd", "gameCode", "type")) {
                    return BAD_SIGN;
                }
                Account a = ACCOUNTS.get(p(params, "loginName").toLowerCase());
                if (a == null) {
                    return fail("1001", "帳號不存在");
                }
                String contact = "1".equals(p(params, "type")) ? a.phone : a.email;
                String code = CODES.get(a.name + "|" + contact);
                if (code == null || !code.equals(p(params, "code"))) {
                    return fail("1004", "驗證碼錯誤");
                }
                CODES.remove(a.name + "|" + contact);
                a.password = p(params, "newPwd");
                return json("code", "1000", "message", "密碼已重設");
            }
        });
        server.register("standard_preheatUsers.shtml", (params, body, ex) -> {
            synchronized (TcEndpoints.class) {
                if (!signed(params, "signature", "activaTion", "equipmentCode", "gameCode", "codeType")) {
                    return BAD_SIGN;
                }
                if (!"on".equals(System.getProperty("stub.activation"))) {
                    return fail("2000", "激活已關閉");
                }
                String device = p(params, "activityCode") + ":" + p(params, "equipmentCode");
                if (ACTIVATED.contains(device)) {
                    return fail("1006", "此裝置已激活");
                }
                String code = p(params, "activaTion");
                if (code.isEmpty()) {
                    return fail("1001", "此裝置尚未激活");
                }
                for (String valid : System.getProperty("stub.activation.codes", "TC2026ACT").split(",")) {
                    if (valid.equals(code)) {
                        ACTIVATED.add(device);
                        return json("code", "1000", "message", "激活成功");
                    }
                }
                return fail("1003", "激活碼無效");
            }
        });
        server.register("cs_gameService.shtml", (params, body, ex) ->
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客服中心</title></head><body>"
                        + "<h3>客服中心</h3><p>uid " + p(params, "uid").replace("<", "&lt;") + ", server "
                        + p(params, "serverCode").replace("<", "&lt;") + "</p><pre id=\"info\"></pre>"
                        + "<button onclick=\"EFUN_JS_ANDROID_SERVICE.close()\">關閉</button>"
                        + "<script>document.getElementById('info').textContent = EFUN_JS_ANDROID_SERVICE.gameInfo();</script>"
                        + "</body></html>");
    }
}
