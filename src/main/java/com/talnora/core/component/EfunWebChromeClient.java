/*
 * Connects a web page's file input to the system content picker. onShowFileChooser stores the
 * page's callback and starts a chooser for any type of openable file. The host activity must pass
 * its onActivityResult here, so the stored callback receives the picked Uris. Only one callback is
 * held at a time.
 */
package com.talnora.core.component;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that lets a page's file input pick a file: the chooser is started from the
 * activity, whose onActivityResult hands the result back through {@link #onActivityResult}.
 */
public class EfunWebChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST = 0x6f01;

    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public EfunWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // An earlier request still waiting is answered with null first, so that page is not left
        // waiting before the new callback replaces it.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException e) {
            // Returning false says this callback will not be called, so it is dropped here.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving when nothing is pending, are ignored.
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        // Cleared after one answer, so a repeated result cannot call the same callback twice.
        filePathCallback = null;
    }
}
