/*
 * Runs one HTTP request on whatever thread executes it. run resolves the URL from the request
 * type, stops early without a connected network, posts the form-encoded parameters, and parses a
 * non-blank body into the response class registered for that type. The outcome lives in status and
 * response, which callers read after run returns.
 */
package com.sydelin.platform.http.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talnora.core.tools.EfunLogUtil;
import com.sydelin.platform.constant.Http;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.ResponseProxy;
import com.sydelin.platform.http.request.BaseRequest;
import com.sydelin.platform.http.response.BaseResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** One request sent: posts the request's parameters to its URL and parses the JSON answer. */
public class Commend implements Runnable {
    /** The server answered nothing. */
    public static final int NO_DATA = 3;

    private final Context context;
    private final BaseRequest request;
    /**
     * Starts as Http.ERROR, so a Commend read before run reports failure.
     */
    private int status = Http.ERROR;
    private ResponseProxy response;

    public Commend(Context context, BaseRequest request) {
        this.context = context;
        this.request = request;
    }

    public int getStatus() {
        return status;
    }

    /** The parsed answer, or null when the request failed. */
    public ResponseProxy getResponse() {
        return response;
    }

    @Override
    public void run() {
        String url = RequestProxy.urlOf(context, request.getReqType());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, ends the call with NETWORK_UNCONNECTED
        // before any connection is opened.
        if (info == null || !info.isConnected()) {
            status = Http.NETWORK_UNCONNECTED;
            return;
        }
        try {
            String body = post(url, request.toParams());
            EfunLogUtil.logI("platform", "reqType " + request.getReqType() + " " + url + " -> " + body);
            // A blank or whitespace-only body counts as NO_DATA instead of reaching the JSON
            // parser.
            if (body.trim().isEmpty()) {
                status = NO_DATA;
                return;
            }
            // With no response class for the type, bean is null and the call still counts as
            // SUCCESS, with null wrapped in the ResponseProxy. A body that is not a JSON object
            // throws from the JSONObject constructor and ends as Http.ERROR.
            BaseResponse<?> bean = RequestProxy.newResponse(request.getReqType());
            if (bean != null) {
                bean.setValues(new JSONObject(body));
            }
            response = new ResponseProxy(bean);
            status = Http.SUCCESS;
        } catch (SocketTimeoutException e) {
            status = Http.TIMEOUNT;
        } catch (Exception e) {
            EfunLogUtil.logI("platform", "reqType " + request.getReqType() + " " + url + " failed: " + e);
            status = Http.ERROR;
        }
    }

    /**
     * Encodes each parameter as key=value in UTF-8, joined by '&', so {a: "x y", b: "1"} becomes
     * a=x+y&b=1 in map order. It waits up to 15 s to connect and 20 s between reads, and any
     * status other than 200 throws an IOException, which run reports as Http.ERROR.
     */
    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new java.io.IOException("HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream. The whole body is buffered before it is
            // decoded as UTF-8, so multi-byte characters split across chunks still decode intact.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        }
    }
}
