/*
 * Drives the patcher UI the way native code calls it: a splash dialog whose hint, progress and
 * repair texts are filled by static calls, a two-button alert, and the vibrator. The show calls
 * post their work to the UI thread, so each step runs Host.engine() to drain the main looper
 * before inspecting dialogs. The same call returns the lines the native side printed, which is how
 * a click is shown to reach OnPatcherRepair or OnPatcherAlert.
 */
package com.netease.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.netease.messiah.SplashDialog;
import com.talnora.hktx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Patcher screens and vibrate, as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class PatcherTest {
    @Test
    public void splashShowsHintAndRepairAndRebuildsOnAnotherScreen() throws Exception {
        MessiahNativeActivity a = Host.start();
        // The splash is shown first, because the hint and repair calls fill views that belong to
        // it.
        SplashDialog.showSplash(a, R.drawable.ic_launcher, false);
        MessiahNativeActivity.showPatcherHint("Downloading patch", "42%");
        MessiahNativeActivity.showPatcherRepair("Repair files");
        Host.engine();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertEquals("Downloading patch", text(splash, R.id.patchtip));
        assertEquals("42%", text(splash, R.id.patchprogress));
        assertEquals("Repair files", text(splash, R.id.patchrepair));

        // A click on the repair text reports back to the native side exactly once.
        splash.findViewById(R.id.patchrepair).performClick();
        assertEquals("OnPatcherRepair()\n", Host.engine());

        // A new screen size followed by onConfigurationChanged replaces the splash with a new
        // dialog that keeps the texts already set.
        RuntimeEnvironment.setQualifiers("w900dp-h400dp");
        SplashDialog.onConfigurationChanged(a);
        Dialog rebuilt = ShadowDialog.getLatestDialog();
        assertFalse(splash.isShowing());
        assertTrue(rebuilt != splash && rebuilt.isShowing());
        assertEquals("Downloading patch", text(rebuilt, R.id.patchtip));
        assertEquals("Repair files", text(rebuilt, R.id.patchrepair));

        // The method name is spelt as the class declares it.
        SplashDialog.removeSpalsh();
        assertFalse(rebuilt.isShowing());
    }

    @Test
    public void patcherAlertAnswersOkAndCancel() throws Exception {
        Host.start();
        MessiahNativeActivity.showPatcherAlert("A new patch is ready", "Update");
        Host.engine();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(alert).getTitle().toString());
        assertEquals("A new patch is ready", shadowOf(alert).getMessage().toString());
        // The positive button answers 1.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("OnPatcherAlert(1)\n", Host.engine());

        MessiahNativeActivity.showPatcherAlert("Retry?", "Network");
        Host.engine();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button answers 0.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("OnPatcherAlert(0)\n", Host.engine());

        MessiahNativeActivity.showPatcherAlert("Still there", "Network");
        Host.engine();
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        // Closing from code dismisses the third alert without any button being pressed.
        MessiahNativeActivity.closePatcherAlert();
        Host.engine();
        assertFalse(third.isShowing());
    }

    @Test
    public void vibrateFollowsThePatternAndIgnoresABadOne() throws Exception {
        MessiahNativeActivity a = Host.start();
        Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern is a space-separated list of millisecond values.
        MessiahNativeActivity.vibrate("0 200 100 300");
        assertArrayEquals(new long[]{0, 200, 100, 300}, shadowOf(v).getPattern());
        // A value that does not parse as a number leaves the last pattern in place, meaning no new
        // vibration was started.
        MessiahNativeActivity.vibrate("0 two");
        assertArrayEquals(new long[]{0, 200, 100, 300}, shadowOf(v).getPattern());
    }

    private static String text(Dialog d, int id) {
        // Looks up a TextView inside the dialog by id and returns its text.
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
