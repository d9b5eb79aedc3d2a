/*
 * Mutable holder of a Facebook user's id, icon URI, gender and user name, each null until its
 * setter runs. loginType has no setter, so every instance reports fb.
 */
package com.talnora.invite.facebook;

import android.net.Uri;

/**
 * The Facebook profile handed to the host. The login type is always Facebook's.
 */
public class UserMessage {
    private String FBuid;
    private Uri FBiconUri;
    private String gender;
    private String FBUserName;
    /**
     * The same value EfunSocialHelper gives each friend it parses, so both kinds of user carry one
     * login type.
     */
    private String loginType = "fb";

    public String getFBuid() {
        return FBuid;
    }

    public void setFBuid(String FBuid) {
        this.FBuid = FBuid;
    }

    public Uri getFBiconUri() {
        return FBiconUri;
    }

    public void setFBiconUri(Uri FBiconUri) {
        this.FBiconUri = FBiconUri;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFBUserName() {
        return FBUserName;
    }

    public void setFBUserName(String FBUserName) {
        this.FBUserName = FBUserName;
    }

    public String getLoginType() {
        return loginType;
    }
}
