package com.talnora.stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in endpoints of UniSDK: the user-agreement (protocol) server. It keeps the published
 * agreements in memory, version 1 from the start; protocol_publish adds a new version.
 */
final class UniSdkEndpoints {
    private static final List<String[]> published = new ArrayList<>();

    private UniSdkEndpoints() {
    }

    static void register(StubServer server) {
        publish("User Agreement", "Terms of use of the game and of the account service.");
        // the latest agreement: {"version": n, "title": ...}
        server.register("protocol_latest.json", (params, body, ex) -> {
            synchronized (published) {
                String[] latest = published.get(published.size() - 1);
                return "{\"version\":" + published.size() + ",\"title\":\"" + latest[0] + "\"}";
            }
        });
        // the text of one version, for the game that asks
        server.register("protocol_text.html", (params, body, ex) -> {
            int version = Integer.parseInt(params.getOrDefault("version", "0"));
            synchronized (published) {
                if (version < 1 || version > published.size()) {
                    throw new IllegalArgumentException("no agreement version " + version);
                }
                String[] p = published.get(version - 1);
                return p[0] + " (version " + version + ", " + params.getOrDefault("game", "") + ")\n\n" + p[1];
            }
        });
        // publishes a new version: title, text
        server.register("protocol_publish", (params, body, ex) ->
                "{\"version\":" + publish(params.getOrDefault("title", "User Agreement"), params.getOrDefault("text", "")) + "}");
    }

    private static int publish(String title, String text) {
        synchronized (published) {
            published.add(new String[]{title.replace("\"", "'"), text});
            return published.size();
        }
    }
}
