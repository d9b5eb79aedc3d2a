/*
 * Drives the user-agreement flow, in which ntShowCompactView(uid, force) asks the local server
 * started by StubServer and then either reports a finish code or shows a dialog on the UI thread.
 * show pumps the main looper and polls until one of those two outcomes appears. text and click
 * walk the dialog's view tree to read its text or press a labelled button. Codes reach the
 * finished list through the listener set in @Before; here 1 follows accept, 2 follows refuse and 3
 * means there was nothing to show.
 */
package com.netease.ntunisdk.base.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.game.MessiahNativeActivity;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.talnora.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The user agreement, shown per uid from the protocol server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {
    private SdkBase sdk;
    /**
     * Finish codes in the order they arrive. show compares its size with the earlier size to spot
     * a new code.
     */
    private final List<Integer> finished = new ArrayList<>();

    @Before
    public void start() {
        StubServer.start();
        Robolectric.buildActivity(MessiahNativeActivity.class).setup();
        sdk = SdkMgr.getInst();
        sdk.setProtocolFinishListener(finished::add, 1);
    }

    /** Waits for the worker thread's result on the UI thread: a finish code or a shown dialog. */
    private Dialog show(String uid, boolean force) throws InterruptedException {
        // These snapshots are taken before the call, so a dialog already showing is not mistaken
        // for the answer.
        Dialog before = ShadowDialog.getLatestDialog();
        boolean wasShowing = before != null && before.isShowing();
        int codes = finished.size();
        sdk.ntShowCompactView(uid, force);
        // Up to 200 rounds of 25 ms, about five seconds, for the worker thread to answer.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (finished.size() > codes) {
                return null;
            }
            // A dialog counts if it is a new one, or if it is the same one that was hidden before
            // and is showing now.
            if (d != null && d.isShowing() && (d != before || !wasShowing)) {
                return d;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no answer for " + uid);
    }

    /**
     * Depth first, with each parent before its children, so views come in tree order.
     */
    private static List<View> views(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private static String text(Dialog d) {
        StringBuilder sb = new StringBuilder();
        for (View v : views(d.getWindow().getDecorView(), new ArrayList<>())) {
            // Button extends TextView, so buttons are skipped to keep their labels out of the
            // text.
            if (v instanceof TextView && !(v instanceof Button)) {
                sb.append(((TextView) v).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    private static void click(Dialog d, String label) {
        for (View v : views(d.getWindow().getDecorView(), new ArrayList<>())) {
            // contentEquals compares the label with the button's CharSequence text without turning
            // it into a String first.
            if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void newUidSeesAgreementOnceConfirmed() throws Exception {
        Dialog d = show("u100", false);
        assertTrue(text(d).contains("User Agreement"));
        assertTrue(text(d).contains("Terms of use"));
        int version = sdk.getProtocolManager().getGlobalInfo().getVersion();
        assertTrue(version > 0);

        // Neither a configuration change nor a resume may close the agreement; only a button
        // answers it.
        sdk.handleOnConfigurationChanged(null);
        sdk.handleOnResume();
        assertTrue(d.isShowing());
        click(d, "Accept");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(List.of(1), finished);

        // confirmed: nothing to show
        assertEquals(null, show("u100", false));
        // Code 3 comes after the 1 from accepting, and no dialog is shown.
        assertEquals(List.of(1, 3), finished);
        // forced: shown all the same; another uid has not confirmed
        show("u100", true).dismiss();
        show("u200", false).dismiss();

        // a new version reaches the uid that confirmed the old one
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT
                + "/unisdk/protocol_publish?title=Agreement+2&text=New+terms").openConnection();
        // Publishing through protocol_publish raises the global version by one, so u100's
        // confirmation of the old version no longer counts.
        assertEquals(200, c.getResponseCode());
        d = show("u100", false);
        assertTrue(text(d).contains("New terms"));
        assertEquals(version + 1, sdk.getProtocolManager().getGlobalInfo().getVersion());
    }

    @Test
    public void refusingEndsTheGame() throws Exception {
        ShadowProcess.clearKilledProcesses();
        Dialog d = show("u300", true);
        // Back does not dismiss the agreement.
        d.onBackPressed();
        assertTrue(d.isShowing());
        click(d, "Refuse");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), finished);
        // Refusing reports 2 and kills the app's own process, as ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // nothing was confirmed
        show("u300", false).dismiss();
    }
}
