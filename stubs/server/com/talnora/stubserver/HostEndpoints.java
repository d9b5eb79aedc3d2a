package com.talnora.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the game host: the crash and script-error report upload ("upload"). It
 * keeps every report it receives (params, file name and file) and answers its number.
 */
public final class HostEndpoints {
    private static final List<Map<String, String>> reports = new ArrayList<>();

    private HostEndpoints() {
    }

    /** The reports received so far, oldest first. */
    public static synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    static void register(StubServer server) {
        server.register("upload", (params, body, ex) -> {
            if (!"POST".equals(ex.getRequestMethod()) || !params.containsKey("error_type")) {
                return "{\"code\":1,\"msg\":\"a report is a POST with error_type\"}";
            }
            synchronized (HostEndpoints.class) {
                reports.add(new LinkedHashMap<>(params));
                return "{\"code\":0,\"id\":" + reports.size() + "}";
            }
        });
    }
}
