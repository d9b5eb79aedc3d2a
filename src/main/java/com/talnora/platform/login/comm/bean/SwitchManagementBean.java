/*
 * Copies the management switch's code and three site links out of its JSON object at construction;
 * a missing key reads as an empty string, and nothing changes afterwards.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/** The "management" switch: code and the account-management links. */
public class SwitchManagementBean {

    private final String code;
    private final String bahaWebsite;
    private final String fbWebsite;
    private final String officialWebsite;

    /**
     * The object must not be null; SwitchParameters builds this only when the key holds an object.
     */
    public SwitchManagementBean(JSONObject json) {
        code = json.optString("code");
        bahaWebsite = json.optString("bahaWebsite");
        fbWebsite = json.optString("fbWebsite");
        officialWebsite = json.optString("officialWebsite");
    }

    public String getCode() {
        return code;
    }

    public String getBahaWebsite() {
        return bahaWebsite;
    }

    public String getFbWebsite() {
        return fbWebsite;
    }

    public String getOfficialWebsite() {
        return officialWebsite;
    }
}
