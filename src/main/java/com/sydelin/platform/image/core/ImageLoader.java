/*
 * Keeps one lazily created loader for the process and lets it be initialised with the platform's
 * configuration wrapper, which unwraps to the library's own configuration.
 */
package com.sydelin.platform.image.core;

/** The platform's image loader: Universal-Image-Loader's, set up with the platform's configuration. */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    private static volatile ImageLoader instance;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void init(ImageLoaderConfiguration configuration) {
        init(configuration.configuration);
    }
}
