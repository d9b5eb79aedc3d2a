/*
 * Holds the profile of a social-network user and moves it through Parcels. writeToParcel writes
 * five strings and then two ints, and the Parcel constructor reads them back in the same order.
 * CREATOR lets Bundle readers rebuild the object, and the no-argument constructor with setters is
 * for filling one in field by field.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A social-network user (a friend or the authorised user), carried in result Bundles. */
public class EfunSocialUserInfo implements Parcelable {
    private String loginType;
    private String displayUserName;
    private String thirdId;
    private String gender;
    private String iconUrl;
    private int iconWidth;
    private int iconHeight;

    public EfunSocialUserInfo() {
    }

    /**
     * The order must match writeToParcel exactly: loginType, displayUserName, thirdId, gender,
     * iconUrl, then width and height. Reordering either side would put values in the wrong fields.
     */
    protected EfunSocialUserInfo(Parcel in) {
        loginType = in.readString();
        displayUserName = in.readString();
        thirdId = in.readString();
        gender = in.readString();
        iconUrl = in.readString();
        iconWidth = in.readInt();
        iconHeight = in.readInt();
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR to unmarshal the object, for
     * example when it is read from a result Bundle.
     */
    public static final Creator<EfunSocialUserInfo> CREATOR = new Creator<EfunSocialUserInfo>() {
        @Override
        public EfunSocialUserInfo createFromParcel(Parcel in) {
            return new EfunSocialUserInfo(in);
        }

        @Override
        public EfunSocialUserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill.
            return new EfunSocialUserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as they are and come back null on reading.
        dest.writeString(loginType);
        dest.writeString(displayUserName);
        dest.writeString(thirdId);
        dest.writeString(gender);
        dest.writeString(iconUrl);
        dest.writeInt(iconWidth);
        dest.writeInt(iconHeight);
    }

    @Override
    public int describeContents() {
        // 0: the object holds no file descriptors.
        return 0;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }
}
