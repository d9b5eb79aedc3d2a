/*
 * Runs the photo flow that native code starts through Photo. For a camera pick, selectPhoto shows
 * a chooser, the camera intent writes into LocalData/capture_img through a FileProvider URI, and
 * the result starts a crop activity. The crop result is then scaled down to fit the size set by
 * setMaxClipSize and saved as photo.jpg. The test writes blank JPEGs where the camera and the crop
 * would write, and hands results back with receiveResult, which routes them to onActivityResult
 * under each intent's request code. The native side hears OnGetPhotoPathCallback with the path and
 * final size, or an empty path and 0, 0 when no app file directory is known.
 */
package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.netease.messiah.Photo;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The engine asks for a photo; the camera's picture is cropped and handed back as photo.jpg. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Test
    public void cameraPictureIsCroppedToPhotoJpg() throws Exception {
        MessiahNativeActivity a = Host.start();
        // The app file directory must be resolved first, because the capture and crop files live
        // under it.
        String dir = MessiahNativeActivity.getAppFileDirectory();
        Photo.getInstance().setMaxClipSize(300, 300);
        Photo.getInstance().selectPhoto(true);
        Host.engine();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose a picture", shadowOf(d).getTitle().toString());
        // The positive button of the chooser starts the camera.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.engine();

        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.talnora.hktx.cameraprovider", out.getAuthority());
        // Creates an 800x600 image at the path the camera output URI refers to.
        jpeg(new File(dir, "LocalData/capture_img/messiah_capture.jpg"), 800, 600);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is square, 600x600, so it fits the 300x300 limit exactly when halved.
        jpeg(new File(cropped.getPath()), 600, 600);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        File photo = new File(dir, "LocalData/capture_img/photo.jpg");
        // 600x600 scaled into 300x300 gives 300x300, and the file at the fixed photo.jpg path is
        // not empty.
        assertEquals("OnGetPhotoPathCallback(" + photo.getAbsolutePath() + ", 300, 300)\n", Host.engine());
        assertTrue(photo.length() > 0);

        // A wider crop is scaled down whole and keeps its shape.
        jpeg(new File(cropped.getPath()), 600, 400);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        assertEquals("OnGetPhotoPathCallback(" + photo.getAbsolutePath() + ", 300, 200)\n", Host.engine());
    }

    @Test
    public void libraryPicksAndNoAppDirectoryAnswersEmpty() throws Exception {
        MessiahNativeActivity a = Host.start();
        // No getAppFileDirectory call has been made since the start, so the cached directory is
        // empty, and the request answers at once with an empty path and 0, 0.
        Photo.getInstance().selectPhoto(false);
        assertEquals("OnGetPhotoPathCallback(, 0, 0)\n", Host.engine());

        MessiahNativeActivity.getAppFileDirectory();
        Photo.getInstance().selectPhoto(false);
        Host.engine();
        // Once the directory is known, the neutral button picks from the library with GET_CONTENT
        // under Crop.REQUEST_PICK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.engine();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
    }

    private static void jpeg(File f, int w, int h) throws Exception {
        // Parent directories are created because capture_img and the crop output folder may not
        // exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }
}
