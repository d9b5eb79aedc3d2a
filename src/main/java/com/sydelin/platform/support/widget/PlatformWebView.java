/*
 * JavaScript, DOM storage, the JavaScript bridge and the page client are set once in the
 * constructor. The overlay and the callback are attached later through setters and may stay null.
 * loadEfunUrl reads the session singleton at call time, so values changed after a page loads take
 * effect only on the next load.
 */
package com.sydelin.platform.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydelin.platform.support.utils.CustomProgressDialog;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/**
 * The web view of the platform's pages. It loads a page with the session's uid, gameCode,
 * serverCode and roleId added, shows the loading overlay while the page loads, and hands the
 * page's calls of window.platform.callBack(text) to the WebViewJsCallBack on the main thread.
 */
public class PlatformWebView extends WebView {
    /**
     * Page scripts reach the bridge under this name, so changing it breaks any page that calls it.
     */
    public static final String JS_NAME = "platform";
    private CustomProgressDialog customProgressDialog;
    private WebViewJsCallBack webViewJsCallBack;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PlatformWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsBridge(), JS_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Both page callbacks check for null because the overlay is optional and may be
                // attached only after loading has begun.
                if (customProgressDialog != null) {
                    customProgressDialog.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (customProgressDialog != null) {
                    customProgressDialog.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setCustomProgressDialog(CustomProgressDialog customProgressDialog) {
        this.customProgressDialog = customProgressDialog;
    }

    public void setWebViewJsCallBack(WebViewJsCallBack webViewJsCallBack) {
        this.webViewJsCallBack = webViewJsCallBack;
    }

    public void loadEfunUrl(String url) {
        GameToPlatformParamsSaveUtil session = GameToPlatformParamsSaveUtil.getInstanse();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Only values that are not null are appended. With uid set and roleId null, for example,
        // uid is added and roleId is left out. appendQueryParameter adds to the URL and does not
        // replace, so a URL that already carries uid gains a second uid.
        String[][] params = {{"uid", session.getUid()}, {"gameCode", session.getGameCode()},
            {"serverCode", session.getServerCode()}, {"roleId", session.getRoleId()}};
        for (String[] p : params) {
            if (p[1] != null) {
                builder.appendQueryParameter(p[0], p[1]);
            }
        }
        loadUrl(builder.build().toString());
    }

    private class JsBridge {
        @JavascriptInterface
        public void callBack(final String text) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The callback is read when the posted task runs, so whichever callback is set
                    // at that moment receives the text.
                    if (webViewJsCallBack != null) {
                        webViewJsCallBack.jsCallBack(text);
                    }
                }
            });
        }
    }

    public interface WebViewJsCallBack {
        void jsCallBack(String jsString);
    }
}
