/*
 * Moves a millisecond timestamp back one calendar month after first truncating it to the start of
 * its day, using a default-time-zone Calendar.
 */
package com.belvevia.utils.daterange;

import com.belvevia.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

public final class DateMath {

    public static long minusOneMonth(long toSubtractFrom) {

        Calendar calendar = calendarFor(toSubtractFrom);
        // Calendar.add clamps to the target month's length, so 31 March becomes the last day of
        // February.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime().getTime();
    }

    private static Calendar calendarFor(long from) {

        Date startDate = DateTimeUtils.startOfDay(new Date(from));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate.getTime());

        return calendar;
    }
}
