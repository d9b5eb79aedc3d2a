// Stand-in for TakePhoto's TakePhotoActivity (not served): picks from the gallery, crops with android-crop and compresses to the configured size and pixels; called members only.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {
    public static final int REQUEST_PICK = 1001;
    private final PhotoTaker takePhoto = new PhotoTaker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public TakePhoto getTakePhoto() {
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        takePhoto.onResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    private class PhotoTaker implements TakePhoto {
        private CompressConfig compressConfig;
        private CropOptions cropOptions;
        private Uri outPutUri;

        @Override
        public void onPickFromGallery() {
            cropOptions = null;
            pick();
        }

        @Override
        public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
            this.outPutUri = outPutUri;
            cropOptions = options;
            pick();
        }

        @Override
        public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
            compressConfig = config;
        }

        private void pick() {
            Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }

        void onResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK && requestCode != Crop.REQUEST_CROP) {
                return;
            }
            if (resultCode == Crop.RESULT_ERROR) {
                takeFail(null, "crop failed");
            } else if (resultCode != RESULT_OK || (requestCode == REQUEST_PICK && (data == null || data.getData() == null))) {
                takeCancel();
            } else if (requestCode == REQUEST_PICK && cropOptions != null) {
                // withOwnCrop is never read, so every crop goes through android-crop with outputX
                // and outputY as the largest size, whereas TakePhoto uses that flag to choose its
                // own cropper or the system one.
                new Crop(data.getData()).output(outPutUri).withMaxSize(cropOptions.getOutputX(), cropOptions.getOutputY())
                    .start(TakePhotoActivity.this);
            } else {
                finishWith(requestCode == REQUEST_PICK ? data.getData() : outPutUri);
            }
        }

        private void finishWith(Uri picture) {
            String original = "file".equals(picture.getScheme()) ? picture.getPath() : picture.toString();
            try {
                String compressed = compressConfig == null ? original : compress(picture);
                takeSuccess(new TResult(new TImage(compressed)));
            } catch (Exception e) {
                takeFail(new TResult(new TImage(null)), "compress failed: " + e);
            }
        }

        /** Scales the longest side down to maxPixel, then lowers the JPEG quality until maxSize fits. */
        private String compress(Uri picture) throws Exception {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(picture)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + picture);
            }
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longest > compressConfig.getMaxPixel()) {
                float scale = compressConfig.getMaxPixel() / (float) longest;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > compressConfig.getMaxSize() && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            File file = new File(getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                out.writeTo(fos);
            }
            return file.getPath();
        }
    }
}
