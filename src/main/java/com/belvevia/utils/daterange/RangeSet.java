/*
 * Holds a list of ranges and answers whether a given number of days back from today falls inside
 * any of them.
 */
package com.belvevia.utils.daterange;

import com.belvevia.utils.DateTimeUtils;

import java.util.LinkedList;
import java.util.List;

public class RangeSet {

    private List<DateRanges.Range> ranges = new LinkedList<>();

    public void clear() {
        ranges.clear();
    }

    public void add(DateRanges.Range range) {
        ranges.add(range);
    }

    public boolean containsDay(int day) {

        // The day counts backwards, so day 3 is checked as dayOffsetMillis(-3).
        long dateInMillis = DateTimeUtils.dayOffsetMillis(-day);

        for (DateRanges.Range each : ranges) {
            // Both bounds are exclusive, so a day that lands exactly on a range's start or end is
            // not contained.
            if (each.getEnd() > dateInMillis && each.getStart() < dateInMillis) {
                return true;
            }
        }
        return false;
    }
}
