/*
 * Guards a DateFormat call so callers can format an optional date; the format itself must be
 * non-null.
 */
package com.belvevia.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats a date with a given format; a null date gives an empty text.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static String format(Date date, DateFormat format) {
        return date == null ? "" : format.format(date);
    }
}
