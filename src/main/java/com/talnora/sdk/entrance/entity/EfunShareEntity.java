package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;

/**
 * A share to a social network: either local pictures or a link with its picture, caption and
 * description. Built by the share helpers (EfunFacebookShare), carried out by EfunSDK.efunShare.
 */
public class EfunShareEntity extends EfunEntity {
    private static final long serialVersionUID = 1L;

    private final transient Bitmap[] pictures;
    private final String link;
    private final String picture;
    private final String caption;
    private final String description;
    private final transient EfunShareCallback callback;

    /** Local pictures. */
    public EfunShareEntity(Bitmap[] pictures, EfunShareCallback callback) {
        this(pictures, null, null, null, null, callback);
    }

    /** A link with its picture URL, caption and description. */
    public EfunShareEntity(String link, String picture, String caption, String description, EfunShareCallback callback) {
        this(null, link, picture, caption, description, callback);
    }

    private EfunShareEntity(Bitmap[] pictures, String link, String picture, String caption, String description,
                            EfunShareCallback callback) {
        super(null);
        this.pictures = pictures;
        this.link = link;
        this.picture = picture;
        this.caption = caption;
        this.description = description;
        this.callback = callback;
    }

    /** True for a share of local pictures, false for a link. */
    public boolean isLocalPictures() {
        return pictures != null;
    }

    public Bitmap[] getPictures() {
        return pictures;
    }

    public String getLink() {
        return link;
    }

    public String getPicture() {
        return picture;
    }

    public String getCaption() {
        return caption;
    }

    public String getDescription() {
        return description;
    }

    public EfunShareCallback getCallback() {
        return callback;
    }
}
