/*
 * Computes millisecond ranges for back-filling up to 365 days of history in five-day blocks,
 * expressed as day offsets passed to dateOffsetMillis. Each range method also stores its bounds in
 * start and end, which getStart and getEnd return until the next call overwrites them.
 */
package com.belvevia.utils.daterange;

import com.belvevia.utils.DateTimeUtils;

import java.util.Date;

public class DateRanges {

    private long start;

    private long end;

    // True for day 1 and for every fifth day.
    public boolean isSamplingDay(int dayMinusOne) {
        // Example: 0 gives false, 1 gives true, 5 and 10 give true, 7 gives false.
        return dayMinusOne != 0 && (dayMinusOne % 5 == 0 || dayMinusOne == 1);
    }

    /**
     * yet is 365 minus daysAgo. For daysAgo 10 with maxToBackfill 30, yet is 355, so start uses
     * offset -359 and end uses -354. For daysAgo 362 with the same cap, yet is 3, so start uses -3
     * and end uses 0.
     */
    public Range rangeForDays(int maxToBackfill, int daysAgo) {
        int yet = remainingDays(daysAgo);
        if (daysAgo <= maxToBackfill) {
            start = DateTimeUtils.dayOffsetMillis(1 - (yet + 5));
            end = DateTimeUtils.dayOffsetMillis(1 - yet);
        } else {
            // Math.max keeps the end offset non-negative when fewer than five days remain.
            int duration = Math.max(yet - 5, 0);
            start = DateTimeUtils.dayOffsetMillis(-yet);
            end = DateTimeUtils.dayOffsetMillis(-duration);
        }
        return new Range(start, end);
    }

    public int remainingDays(int daysAgo) {
        return 365 - daysAgo;
    }

    /**
     * Counts down from 365 by the number of days between the given date and now.
     */
    public int daysSince(Date oneYearAgo) {
        return 365 - DateTimeUtils.daysBetween(oneYearAgo, new Date());
    }

    // Range aligned to blocks of five days, capped at 365 days.
    public Range paddedRange(int yet) {
        // Example with yet 12: modulus is 2, min is 10 and max is 15, giving offsets -355 and
        // -350. With yet 0: offsets -365 and -360. With yet 365: max is capped to 365, so both
        // offsets are 0.
        int modulus = yet % 5;
        int min = yet - modulus;
        int max = yet == 0 ? 5 : 5 - modulus + yet;
        max = max <= 365 ? max : 365;
        min = min <= 0 ? 0 : min;
        min = min - 365;
        start = DateTimeUtils.dayOffsetMillis(min);
        end = DateTimeUtils.dayOffsetMillis(max - 365);
        return new Range(start, end);

    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Pair of millisecond bounds, fixed at construction.
     */
    public static class Range {
        private long end;
        private long start;

        public Range(long rangeStart, long rangeEnd) {
            start = rangeStart;
            end = rangeEnd;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
