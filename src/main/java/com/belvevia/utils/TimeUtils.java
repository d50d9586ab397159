/*
 * Formats the current instant in UTC as a string, with no state kept between calls.
 */
package com.belvevia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time stamps for analytics properties.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Now in UTC as "yyyy-MM-dd HH:mm:ss z", for example "2017-03-05 14:30:00 UTC".
     */
    public static String getUtcTimestamp() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
