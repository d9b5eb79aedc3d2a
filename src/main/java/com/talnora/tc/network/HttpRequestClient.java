package com.talnora.tc.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.tc.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The account screens' own HTTP client: asks the preferred domain, then the spare one, and hands
 * the body (or the failure) to the request's callback on the main thread.
 */
public class HttpRequestClient {

    public enum Request {
        GET, POST
    }

    private final RequestBeen been;
    private final Request method;
    private final boolean isSync;

    private HttpRequestClient(RequestBeen been, Request method, boolean isSync) {
        this.been = been;
        this.method = method;
        this.isSync = isSync;
    }

    /** isSync: run on the calling thread instead of a worker thread. */
    public static HttpRequestClient newCall(RequestBeen been, Context context, Request method, boolean isSync) {
        return new HttpRequestClient(been, method, isSync);
    }

    public void execute() {
        if (isSync) {
            deliver(request());
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String body = request();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(body);
                        }
                    });
                }
            }, "twui4-http").start();
        }
    }

    private void deliver(String body) {
        RequestCallback callback = been.getCallback();
        if (callback == null) {
            return;
        }
        if (body == null) {
            callback.onError();
        } else {
            callback.onSuccess(body);
        }
    }

    private String request() {
        String query = encode(been.getParams());
        for (String domain : new String[]{been.getPreferredDomain(), been.getSpareDomain()}) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            try {
                return send(domain + been.getInterfaceAddr(), query);
            } catch (Exception e) {
                LogUtil.e("HttpRequestClient", domain + been.getInterfaceAddr() + " : " + e);
            }
        }
        return null;
    }

    private String send(String url, String query) throws Exception {
        boolean get = method == Request.GET;
        HttpURLConnection conn = (HttpURLConnection) new URL(get && query.length() > 0 ? url + "?" + query : url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method.name());
        if (!get) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return bos.toString("UTF-8");
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (Exception e) {
                LogUtil.e("HttpRequestClient", e.toString());
            }
        }
        return sb.toString();
    }
}
