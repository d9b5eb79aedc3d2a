/*
 * Tests the permission flow as native code drives it. requestPermission either answers at once
 * when the permission is already granted, or lets the test feed a denial into
 * onRequestPermissionsResult. A denial then shows a dialog with the permission's description
 * string and Allow and Not now buttons. The tests pin down which action follows Allow: for the
 * microphone, the app's system settings page; for camera and storage, a new request with the same
 * request code when the system says a rationale should be shown. With no rationale due, a storage
 * denial shows no dialog.
 */
package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The engine asks for the microphone; denials show Channel's texts, then ask again or open settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * This is a one-element result array for single-permission requests.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @Test
    public void recordGrantedTellsTheEngineAndDeniedOpensSettings() throws Exception {
        MessiahNativeActivity a = Host.start();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // "RECORD" maps to RECORD_AUDIO, and because it is already granted the native side gets
        // result 0, PERMISSION_GRANTED, with no system request.
        MessiahNativeActivity.requestPermission("RECORD");
        assertEquals("OnRequestPermissionsResult(android.permission.RECORD_AUDIO, 0)\n", Host.engine());

        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MessiahNativeActivity.requestPermission("RECORD");
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The denial is fed back with the request code and permissions that the activity itself
        // asked for.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, DENIED);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(com.talnora.hktx.R.string.messiah_record_audio_desc), shadowOf(d).getMessage().toString());
        assertEquals("Allow", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Not now", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.engine();
        // Allow on the microphone dialog opens this app's details page in system settings, with a
        // package: URI and request code 666.
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.talnora.hktx", settings.intent.getDataString());
        assertEquals(666, settings.requestCode);
    }

    @Test
    public void cameraAndStorageDenialsAskAgainWhenARationaleIsDue() throws Exception {
        MessiahNativeActivity a = Host.start();
        PackageManager pm = a.getPackageManager();
        // When a rationale is due, a camera denial shows the camera text, and Allow asks again
        // with the same code 802.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        a.onRequestPermissionsResult(802, new String[]{Manifest.permission.CAMERA}, DENIED);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(com.talnora.hktx.R.string.messiah_camera_desc), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.engine();
        assertEquals(802, shadowOf(a).getLastRequestedPermission().requestCode);

        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        a.onRequestPermissionsResult(999, new String[]{storage}, DENIED);
        // With no rationale due, a storage denial shows no new dialog, so the latest dialog is
        // still the camera one.
        assertEquals(d, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(pm).setShouldShowRequestPermissionRationale(storage, true);
        a.onRequestPermissionsResult(999, new String[]{storage}, DENIED);
        AlertDialog s = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(com.talnora.hktx.R.string.messiah_storage_desc), shadowOf(s).getMessage().toString());
        s.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.engine();
        // After a rationale is set, Allow repeats the storage request under its original code 999.
        assertEquals(999, shadowOf(a).getLastRequestedPermission().requestCode);
    }
}
