/*
 * Opens the gallery through the TakePhoto library, with optional cropping, and returns the
 * compressed image path to the caller. The caller sets the IS_CROP extra. onCreate prepares a
 * timestamped temp file, configures compression, and starts either a cropped or a plain pick. The
 * library then calls back takeSuccess, takeFail or takeCancel. Each of these finishes the
 * activity. Only takeSuccess sets a result: code 4201 with the path under EEETakePhotoSuccessPath.
 */
package com.sydelin.platform.support.common.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.talnora.core.tools.EfunLogUtil;
import com.sydelin.platform.support.utils.ScreenHelper;
import com.sydelin.platform.support.utils.ToastUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;

public class EEETakePhotoActivity extends TakePhotoActivity {

    ScreenHelper screenHelper;


    //裁剪输出
    int etImageCropHeight = 400;
    /**
     * Both 400 values are passed to getCropOptions as the crop output size.
     */
    int etImageCropWidth = 400;
    //裁剪比率
    int aspectX = 9;
    int aspectY = 16;

    //拍照、相册
    public static final String IS_CROP = "isCrop";
    /**
     * Extra key under which takeSuccess returns the compressed image path.
     */
    public static final String EEETakePhotoSuccessPath = "EEETakePhotoSuccessPath";
    private static final String TAG = "EEETakePhotoActivity";
    /**
     * Callers must compare against this code rather than RESULT_OK to detect success.
     */
    public static final int EEETakePhotoResultCode = 4201;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHelper = new ScreenHelper(this);

        //拍照存放路径
        File file = new File(Environment.getExternalStorageDirectory(),
                "/eeeCropImagetemp/" +
                        System.currentTimeMillis() + ".jpg");
        // A failed mkdirs is only logged, and the pick still starts.
        if (!file.getParentFile().exists()) {
            boolean wasSuccessful = file.getParentFile().mkdirs();

            if (!wasSuccessful) {
                EfunLogUtil.logI("文件夹创建失败");
            }
        }
        // Used only by the crop branch, as the crop output target.
        Uri imageUri = Uri.fromFile(file);

        //读取配置参数
        boolean isCrop = getIntent().getBooleanExtra(IS_CROP, false);

        TakePhoto takePhoto = getTakePhoto();
        // Compression is set before the pick starts, so it applies to the returned image.
        configCompress(takePhoto, isCrop);
        if (isCrop) {
            takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(etImageCropHeight, etImageCropWidth));
        } else {
            takePhoto.onPickFromGallery();
        }

    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        EfunLogUtil.logD(TAG, "takeCancel");
        // No result is set, so the caller receives the default cancelled result.
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        EfunLogUtil.logD(TAG, "takeFail");
        // Shows a short "fail" toast and closes without a result, as on cancel.
        ToastUtils.toast(this, "fail");
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        EfunLogUtil.logD(TAG, "takeSuccess");

        Intent intent = new Intent();
        // Returns the compressed file's path rather than the original image path.
        intent.putExtra(EEETakePhotoSuccessPath, result.getImage().getCompressPath());
        setResult(EEETakePhotoResultCode, intent);
        finish();
    }

    /**
     * 压缩配置拍照
     */
    private void configCompress(TakePhoto takePhoto, boolean isCrop) {
        int maxSize;
        if (isCrop) {
            // With cropping, the limit is 1024 * 100 = 102,400 and the pixel cap is 1024. Without
            // cropping, they are 400 * 1024 = 409,600 and 2048.
            maxSize = 1024 * 100;
        } else {
            maxSize = 400 * 1024;
        }
        int maxPixel = isCrop ? 1024 : 2048;

        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 配置裁剪图片参数
     */
    private CropOptions getCropOptions(int etCropHeight, int etCropWidth) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // The height goes to setOutputX and the width to setOutputY. With both at 400, the output
        // is 400 by 400.
        builder.setOutputX(etCropHeight).setOutputY(etCropWidth);// 输出的图片的大小
        builder.setWithOwnCrop(false);
        return builder.create();
    }


}
