package com.talnora.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in endpoints of the push server: device tokens bound to users, each user's
 * push language, switches (global, topic groups, guild), and the role events the tracker uploads.
 * State is kept in memory.
 */
public final class PushEndpoints {
    private static final Map<String, Set<String>> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> LANGUAGES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> SWITCHES = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> EVENTS = new ConcurrentHashMap<>();

    private PushEndpoints() {
    }

    static void register(StubServer server) {
        server.register("firebase_reportToken.shtml", (p, body, ex) -> {
            String userId = p.get("userId");
            String token = p.get("token");
            if (empty(userId) || empty(token)) {
                return answer("1001", "userId and token are required");
            }
            Set<String> tokens = TOKENS.computeIfAbsent(userId, k -> Collections.synchronizedSet(new TreeSet<>()));
            if ("join".equals(p.get("operationType"))) {
                tokens.add(token);
            } else if ("remove".equals(p.get("operationType"))) {
                if (!tokens.remove(token)) {
                    return answer("1003", "token not bound to " + userId);
                }
            } else {
                return answer("1002", "unknown operationType " + p.get("operationType"));
            }
            if (!empty(p.get("language"))) {
                LANGUAGES.put(userId, p.get("language"));
            }
            return answer("1000", userId + " has " + tokens.size() + " device(s)");
        });
        server.register("firebase_changeLanguage.shtml", (p, body, ex) -> {
            if (empty(p.get("userId")) || empty(p.get("language"))) {
                return answer("1001", "userId and language are required");
            }
            LANGUAGES.put(p.get("userId"), p.get("language"));
            return answer("1000", "language " + p.get("language"));
        });
        server.register("firebase_changeSwitch.shtml", (p, body, ex) -> {
            String userId = p.get("userId");
            if (empty(userId) || empty(p.get("token"))) {
                return answer("1001", "userId and token are required");
            }
            Map<String, String> switches = SWITCHES.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
            String op = p.get("operationType");
            if ("switch".equals(op)) {
                switches.put("global", p.get("noticeState"));
            } else if ("group".equals(op)) {
                switches.put("topic:" + p.get("topic"), p.get("serverCode") + "/" + p.get("roleId"));
            } else if ("guild".equals(op)) {
                String key = "guild:" + p.get("serverCode") + "/" + p.get("roleId") + "/" + p.get("guildId");
                if ("true".equals(p.get("quitGuild"))) {
                    switches.remove(key);
                } else {
                    switches.put(key, p.get("noticeState"));
                }
            } else {
                return answer("1002", "unknown operationType " + op);
            }
            if (!empty(p.get("language"))) {
                LANGUAGES.put(userId, p.get("language"));
            }
            return answer("1000", "switches " + switches.size());
        });
        server.register("ads_uploadRoleEvent.shtml", (p, body, ex) -> {
            if (empty(p.get("event"))) {
                return answer("1001", "event is required");
            }
            EVENTS.computeIfAbsent(String.valueOf(p.get("userId")), k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(p.get("parentEvent") + "/" + p.get("event") + "@" + p.get("serverCode") + "/" + p.get("roleId"));
            return answer("1000", "event kept");
        });
    }

    /** The tokens bound to a user. */
    public static Set<String> tokensOf(String userId) {
        return new TreeSet<>(TOKENS.getOrDefault(userId, Collections.emptySet()));
    }

    /** A user's push language, null when none was reported. */
    public static String languageOf(String userId) {
        return LANGUAGES.get(userId);
    }

    /** A user's switches: "global", "topic:NAME", "guild:SERVER/ROLE/GUILD". */
    public static Map<String, String> switchesOf(String userId) {
        return new TreeMap<>(SWITCHES.getOrDefault(userId, Collections.emptyMap()));
    }

    /** A user's role events as "parent/event@server/role". */
    public static List<String> eventsOf(String userId) {
        return new ArrayList<>(EVENTS.getOrDefault(userId, Collections.emptyList()));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String answer(String code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":\"" + message.replace("\"", "'") + "\"}";
    }
}
