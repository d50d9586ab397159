/*
 * A utility holder that cannot be instantiated.
 */
package com.belvevia.v2.common;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic for the v2 screens.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Whole days from start to end, rounded down; negative when end is before start.
     */
    public static long daysBetween(Date start, Date end) {
        // Uses only the millisecond difference, truncated toward zero: 36 hours gives 1, and minus
        // 36 hours gives -1.
        return TimeUnit.MILLISECONDS.toDays(end.getTime() - start.getTime());
    }
}
