package com.talnora.google.base;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;

import java.util.Locale;

/**
 * The language the push server sends its messages in: the SDK language ("zh_HK"), or the
 * device's when none is set.
 */
public class EfunFirebaseLanguageTools {

    public static String efunLagFirebaseLanguage(Context context) {
        String language = EfunResConfiguration.getSDKLanguage(context);
        if (TextUtils.isEmpty(language)) {
            Locale locale = Locale.getDefault();
            language = locale.getLanguage() + "_" + locale.getCountry();
        }
        return language;
    }
}
