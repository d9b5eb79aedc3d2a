package com.sydelin.platform.image;

import android.widget.ImageView;

import com.sydelin.platform.image.core.ImageLoader;

/** Shows a picture from a URL in an ImageView. */
public class ImageManager {
    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
