/*
 * Formats a millisecond epoch time as date and time text in the device's default time zone.
 */
package com.sydelin.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting for request parameters. */
public class TimeFormatUtil {
    /** For example 2024-05-01 13:04:05. */
    public static String LongFormatDate3(long time) {
        // A new formatter is made on each call, so no SimpleDateFormat state is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
