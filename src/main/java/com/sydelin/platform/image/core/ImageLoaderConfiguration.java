/*
 * Wraps the library's configuration and builder so that callers set up image loading through the
 * platform's own types. Each Builder method forwards to the library builder and returns this for
 * chaining. build wraps the result, which ImageLoader.init later unwraps through the
 * package-private field.
 */
package com.sydelin.platform.image.core;

import android.content.Context;

import com.sydelin.platform.image.cache.disc.naming.Md5FileNameGenerator;
import com.sydelin.platform.image.core.assist.QueueProcessingType;

/** The image loader's configuration, built by Universal-Image-Loader's builder. */
public class ImageLoaderConfiguration {
    /**
     * Package-private so that ImageLoader in this package can pass it to the library's init.
     */
    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

    private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPriority(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /**
         * Accepts the platform's Md5FileNameGenerator, a subclass of the library's, so it passes
         * straight through.
         */
        public Builder diskCacheFileNameGenerator(Md5FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public Builder diskCacheSize(int bytes) {
            builder.diskCacheSize(bytes);
            return this;
        }

        /**
         * Unwraps the platform enum to the library enum it carries.
         */
        public Builder tasksProcessingOrder(QueueProcessingType type) {
            builder.tasksProcessingOrder(type.type);
            return this;
        }

        public Builder writeDebugLogs() {
            builder.writeDebugLogs();
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(builder.build());
        }
    }
}
