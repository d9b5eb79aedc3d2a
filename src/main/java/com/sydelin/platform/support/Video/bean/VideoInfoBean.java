/*
 * Holds one video's title, image path and URL as plain mutable strings. Every field is null until
 * its setter runs, and no setter checks its value.
 */
package com.sydelin.platform.support.Video.bean;

/** A video of a category list. */
public class VideoInfoBean {
    private String videoTitle;
    private String videoImagePath;
    private String videoUrl;

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
