/*
 * Builds a fixed-size dialog in code, with a full-size WebView that has JavaScript enabled and a
 * close image pinned to the top-right corner that cancels the dialog. The page loads during
 * construction, and the WebView is destroyed in onStop, so each showing needs a new dialog.
 */
package com.talnora.tc.modules.announcement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;

/**
 * The announcement page (URL from the notice switch) with a close button. Closing cancels the
 * dialog, which is what lets the login window open.
 */
public class AnnouncementDialog extends Dialog {

    private final WebView webView;

    public AnnouncementDialog(Context context) {
        super(context);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the close button, or back, which also cancels, dismisses the dialog. A touch
        // outside does not.
        setCanceledOnTouchOutside(false);

        FrameLayout root = new FrameLayout(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int size = (int) context.getResources().getDimension(R.dimen.e_twui4_icon_m);
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.e_twui4_announce_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The tap area is twice the icon dimension on each side, so an icon size of 20px gives a
        // 40x40 close button.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size * 2, size * 2);
        lp.gravity = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
        root.addView(close, lp);

        setContentView(root, new ViewGroup.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.e_twui4_fragment_width),
                (int) context.getResources().getDimension(R.dimen.e_twui4_fragment_height)));
        webView.loadUrl(DataHelper.getAnnouncementUrl(context));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the WebView once the window has stopped. The field is final, so this instance
        // cannot load a page again.
        webView.destroy();
    }
}
