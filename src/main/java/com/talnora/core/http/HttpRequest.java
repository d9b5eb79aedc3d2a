/*
 * Builds a form body or a query string from a map, sends it over HttpURLConnection and reads the
 * whole reply as UTF-8 text. post and get both end in request. There an empty URL, any exception
 * and any non-2xx status all become an empty string, so callers test for "" instead of catching
 * errors.
 */
package com.talnora.core.http;

import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP for the SDK's servers: a form POST or a GET, UTF-8. The answer is the response body,
 * or "" when the URL is empty, the request fails or the status is not 2xx (callers then try their
 * spare URL).
 */
public class HttpRequest {

    /**
     * Used as both the connect timeout and the read timeout, so a stalled server can hold the
     * calling thread about 15 s for each.
     */
    private static final int TIMEOUT_MS = 15000;

    public static String post(String url, Map<String, String> params) {
        return request(url, "POST", encode(params, true));
    }

    /** GET with the params appended as a query; {@code encode} false appends them as they are. */
    public static String get(String url, Map<String, String> params, boolean encode) {
        String query = encode(params, encode);
        if (url != null && query.length() > 0) {
            // An existing query is kept: "h/x?a=1" with {b=2} becomes "h/x?a=1&b=2". An empty or
            // null map leaves the URL as it is.
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request(url, "GET", null);
    }

    private static String encode(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value becomes empty, giving "key=". Pairs follow the map's own iteration
                // order.
                String value = e.getValue() == null ? "" : e.getValue();
                // URLEncoder uses form encoding, so a space becomes "+" and "&" becomes "%26".
                // With encode false the text goes in raw, so a value holding "&" or "=" reads as
                // extra parameters.
                sb.append(encode ? URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) : e.getKey()).append('=')
                        .append(encode ? URLEncoder.encode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return sb.toString();
    }

    private static String request(String url, String method, String body) {
        // A null or blank URL returns "" without connecting. A missing spare URL ends here.
        if (url == null || url.trim().length() == 0) {
            return "";
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The try-with-resources closes the output stream, finishing the body, before the
                // status is read.
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Any status outside 200 to 299, for example 404 or 500, gives "" and the body is not
            // read.
            if (code < 200 || code >= 300) {
                EfunLogUtil.logE("http " + method + " " + url + " -> " + code);
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the stream. It returns 0 only for an empty buffer,
                // which this 4096-byte buffer never is.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            EfunLogUtil.logE("http " + method + " " + url + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                // Runs on every path out of the try, including the early returns.
                conn.disconnect();
            }
        }
    }
}
