/*
 * Each requestHttp call starts its own thread that posts the entity's parameters as a URL-encoded
 * form, reads the answer and judges success as a JSON answer whose code field is "1000". The
 * result goes back through a Handler on the main looper, so the callback runs on the main thread;
 * without a callback the answer is only logged. Any network, status or encoding failure gives a
 * null answer and false.
 */
package com.talnora.google.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a push server request off the main thread; the entity's callback gets the answer on the
 * main thread.
 */
public class EfunFirebaseHttp {

    private static final String TAG = "efunFirebaseHttp";

    public void requestHttp(Context context, final String url, final FirebaseHttpEntity entity) {
        // Built on the calling thread but tied to the main looper, so the callback lands on the
        // main thread whichever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = post(url, entity.getParams());
                boolean success = false;
                if (response != null) {
                    try {
                        // optString turns a numeric code into text as well, so both 1000 and
                        // "1000" count as success; any other code or a missing one is false.
                        success = "1000".equals(new JSONObject(response).optString("code"));
                    } catch (Exception e) {
                        // An answer that is not JSON stays a failure, but the raw text is still
                        // passed to the callback.
                        Log.e(TAG, "bad answer from " + url + ": " + response);
                    }
                }
                Log.i(TAG, url + " " + entity.getParams() + " -> " + response);
                final boolean result = success;
                final String answer = response;
                if (entity.getCallback() != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            entity.getCallback().onResult(result, answer);
                        }
                    });
                }
            }
        }, "efun-firebase-http").start();
    }

    private static String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are joined in the map's iteration order, for example a=1 and b="x y" give
            // "a=1&b=x+y"; a null key or value makes encode throw, and the catch turns that into a
            // null answer.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 10 seconds, and the timeout is caught as
            // a failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // Any status other than 200 is a failure, and that answer's body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, url + " failed: " + e);
            return null;
        } finally {
            // Disconnects on every path, including the early return and the caught exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
