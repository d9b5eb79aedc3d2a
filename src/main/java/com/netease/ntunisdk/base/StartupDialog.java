/*
 * Shows a full-screen black dialog with the app's label and, after SHOW_MS, dismisses it and calls
 * the listener through a main-looper Handler. popStartup builds and shows the dialog directly, so
 * it must run on a thread that can create views; only the delayed finish is posted. With no live
 * Activity context nothing is shown, and the listener is still called once on a later main-loop
 * turn.
 */
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start-up screen the channel shows before its init is reported: the game's name on a dark
 * full-screen dialog for a moment, then the listener is told.
 */
public class StartupDialog {
    private static final String TAG = "UniSDK StartupDialog";
    /**
     * In milliseconds; package-private so other code in this package can read the same delay.
     */
    static final long SHOW_MS = 1500;

    public interface StartupFinishListener {
        void finishListener();
    }

    public static void popStartup(Context ctx, final StartupFinishListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // A non-Activity context, such as the application Context, can't host the dialog, so it
        // goes straight to finish.
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            UniSdkUtils.w(TAG, "no activity to show on");
            handler.post(() -> finish(null, listener));
            return;
        }
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView name = new TextView(ctx);
        name.setText(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
        name.setTextColor(Color.WHITE);
        name.setTextSize(28);
        name.setGravity(Gravity.CENTER);
        name.setBackgroundColor(Color.BLACK);
        dialog.setContentView(name, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Back can't close it, so the listener is called only from the timer.
        dialog.setCancelable(false);
        dialog.show();
        UniSdkUtils.i(TAG, "startup shown");
        handler.postDelayed(() -> finish(dialog, listener), SHOW_MS);
    }

    private static void finish(Dialog dialog, StartupFinishListener listener) {
        // dismiss is called only on a dialog that is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.finishListener();
        }
    }
}
