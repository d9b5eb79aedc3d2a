/*
 * Shows the user agreement in a dialog that is built on the first show and then reused. Each show
 * refills the title from the manager's global info and the text, sets whether the dialog can be
 * cancelled from the force flag, displays it and sizes it to 85% by 80% of the screen. Both
 * buttons and cancelling end in SdkMgr.protocolFinish. The uid set through setUid is the one
 * accept records, so setUid should run before the user can tap.
 */
package com.netease.ntunisdk.base.protocol.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.protocol.ProtocolManager;
import com.talnora.hktx.R;

/**
 * Shows the user agreement. Accept keeps the confirmation for the uid and reports
 * protocolFinish(1); refuse reports protocolFinish(2) and ends the game. Unless forced, the dialog
 * can be closed with back, which reports 2 and leaves the game running.
 */
public class ProtocolDialog {
    private static final String TAG = "UniSDK-protocol-dialog";
    public static final int ACCEPTED = 1;
    public static final int REFUSED = 2;

    private final Activity mActivity;
    private final ProtocolManager mManager;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mText;
    /**
     * Empty until setUid runs. Accept saves the confirmation under whatever value this holds when
     * the button is tapped.
     */
    private String mUid = "";

    public ProtocolDialog(Activity activity, ProtocolManager manager) {
        mActivity = activity;
        mManager = manager;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void show(String text, boolean force) {
        // The views are created once, so mTitle and mText are non-null from here on, and later
        // calls only refresh the texts and the cancel flag.
        if (mDialog == null) {
            build();
        }
        mTitle.setText(mManager.getGlobalInfo().getTitle());
        mText.setText(text);
        // When forced, back and outside taps cannot cancel the dialog, so only the two buttons can
        // close it.
        mDialog.setCancelable(!force);
        mDialog.show();
        // Runs after show because resume returns early while isShowing is still false.
        resume();
        UniSdkUtils.i(TAG, "show for " + mUid + ", force=" + force);
    }

    /** Fits the dialog to the screen as it is now (after a resume or a rotation). */
    public void resume() {
        if (!isShowing()) {
            return;
        }
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // Example: a 1080x1920 screen gives a 918x1536 window (1080*85/100 = 918 and 1920*80/100 =
        // 1536); integer division drops any fraction.
        mDialog.getWindow().setLayout(dm.widthPixels * 85 / 100, dm.heightPixels * 80 / 100);
    }

    private void build() {
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels; at density 3.0 this is 48 px.
        int pad = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        mTitle = new TextView(mActivity);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(20);
        mTitle.setGravity(Gravity.CENTER);
        root.addView(mTitle);

        ScrollView scroll = new ScrollView(mActivity);
        mText = new TextView(mActivity);
        mText.setTextColor(Color.DKGRAY);
        scroll.addView(mText);
        // Height 0 with weight 1 gives the scroll area whatever space the title and buttons leave,
        // so long text scrolls instead of pushing the buttons off the dialog.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(mActivity);
        Button refuse = new Button(mActivity);
        refuse.setText(R.string.unisdk_protocol_refuse);
        refuse.setOnClickListener(v -> finish(REFUSED, true));
        Button accept = new Button(mActivity);
        accept.setText(R.string.unisdk_protocol_accept);
        accept.setOnClickListener(v -> {
            // The confirmation is stored before finish dismisses the dialog and reports the
            // result.
            mManager.saveConfirmByUid(mUid);
            finish(ACCEPTED, false);
        });
        buttons.addView(refuse, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(accept, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        mDialog.setContentView(root);
        // Cancelling (back, when not forced) reports REFUSED but does not call killProcess. The
        // buttons go through finish instead, and dismissing is not cancelling, so this listener
        // does not fire for them.
        mDialog.setOnCancelListener(d -> SdkMgr.getInst().protocolFinish(REFUSED));
    }

    private void finish(int code, boolean endGame) {
        // The dialog is dismissed before the result is reported, and the process is killed only
        // after protocolFinish has been called.
        mDialog.dismiss();
        SdkMgr.getInst().protocolFinish(code);
        if (endGame) {
            mManager.killProcess(mActivity);
        }
    }
}
