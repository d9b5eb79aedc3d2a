// Stand-in for the CC voice SDK (com.netease.cc.voice): no voice service; it answers the calls.
package com.netease.cc.voice;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayDeque;

/**
 * Plain stand-in of the CC "Mini" voice engine. Every ControlMini request is answered at once
 * with {"method":..,"result":0} (or -1 for JSON it cannot read or when not started) and queues
 * one event {"event":"on"+method,...} that GetJsonData hands out later.
 */
public class CCVoiceEngine {
    private static final ArrayDeque<JNIRetObject> events = new ArrayDeque<>();
    private static boolean started;

    public static synchronized int StartCCMini(Context context, boolean isRelease) {
        started = true;
        events.clear();
        return 0;
    }

    public static synchronized int CloseCCMini() {
        if (!started) {
            return -1;
        }
        started = false;
        events.clear();
        return 0;
    }

    public static synchronized JNIRetObject ControlMini(String json, int context) {
        try {
            String method = new JSONObject(json).optString("method", "");
            int result = started && !method.isEmpty() ? 0 : -1;
            JSONObject answer = new JSONObject().put("method", method).put("result", result);
            if (result == 0) {
                String event = "on" + Character.toUpperCase(method.charAt(0)) + method.substring(1);
                events.add(new JNIRetObject(new JSONObject().put("event", event).put("request", json).toString(), context, 0));
            }
            return new JNIRetObject(answer.toString(), context, result);
        } catch (Exception e) {
            return new JNIRetObject("{\"result\":-1}", context, -1);
        }
    }

    /** The next queued event, or null when none is left. */
    public static synchronized JNIRetObject GetJsonData() {
        return events.poll();
    }
}
