package com.talnora.google.base;

import android.content.Context;

import com.talnora.hktx.R;

/**
 * The push server: ADDRESS is its base URL (string resource efun_push_address), the others are
 * the paths appended to it.
 */
public enum EfunHttpInterfaceEnum {
    ADDRESS(""),
    REPORT_TOKEN("firebase_reportToken.shtml"),
    REPORT_LANGUAGE("firebase_changeLanguage.shtml"),
    REPORT_SWITCH("firebase_changeSwitch.shtml");

    private final String value;

    EfunHttpInterfaceEnum(String value) {
        this.value = value;
    }

    public String getAddress(Context context) {
        return context.getString(R.string.efun_push_address);
    }

    public String getValue() {
        return value;
    }
}
