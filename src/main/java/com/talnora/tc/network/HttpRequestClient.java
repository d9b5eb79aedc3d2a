package com.talnora.tc.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.tc.util.LogUtil;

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

    /** The body from the preferred domain, else the spare one; null when neither answers. */
    private String request() {
        for (String domain : new String[]{been.getPreferredDomain(), been.getSpareDomain()}) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            String url = domain + been.getInterfaceAddr();
            String body = method == Request.GET ? HttpRequest.get(url, been.getParams(), true) : HttpRequest.post(url, been.getParams());
            if (!TextUtils.isEmpty(body)) {
                return body;
            }
            LogUtil.e("HttpRequestClient", url + " gave no answer");
        }
        return null;
    }
}
