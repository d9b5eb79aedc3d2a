// Stand-in for NetEase's crash handler library (com.netease.androidcrashhandler): the report upload.
package com.netease.androidcrashhandler;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts reports as a form (params, then file_name, file_type and file) on a worker thread. The
 * setting {@code crashhandler.server} (e.g. http://127.0.0.1:18080) replaces the scheme, host and
 * port of the entity's URL (path /upload when the entity has none).
 */
public class MyNetworkUtils {
    private static final String TAG = "CrashHandler";
    private final MyPostEntity defaultEntity = new MyPostEntity((String) null);

    public MyPostEntity getDefaultPostEntity() {
        return defaultEntity;
    }

    public void postScriptError(MyPostEntity entity) {
        if (!entity.params.containsKey("error_type")) {
            entity.setParam("error_type", "SCRIPT");
        }
        post(entity);
    }

    public void post(MyPostEntity entity) {
        final MyPostEntity copy = new MyPostEntity(entity);
        Thread t = new Thread(() -> send(copy), "crash-report");
        t.start();
    }

    /** Sends now, on the calling thread; returns the HTTP status or -1. */
    int send(MyPostEntity entity) {
        try {
            String server = System.getProperty("crashhandler.server", "");
            if (entity.url == null && server.isEmpty()) {
                Log.w(TAG, "report " + entity.fileName + ": no URL");
                return -1;
            }
            URL url = entity.url == null ? new URL(server + "/upload") : new URL(entity.url);
            if (!server.isEmpty()) {
                url = new URL(server + url.getFile());
            }
            Map<String, String> form = new LinkedHashMap<>(entity.params);
            if (entity.fileName != null) {
                form.put("file_name", entity.fileName);
                form.put("file_type", entity.fileMime);
                form.put("file", entity.fileContent == null ? "" : entity.fileContent);
            }
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            Log.d(TAG, "report " + entity.fileName + " -> " + code);
            c.disconnect();
            return code;
        } catch (Exception e) {
            Log.w(TAG, "report " + entity.fileName + " failed: " + e);
            return -1;
        }
    }
}
