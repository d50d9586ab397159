/*
 * Android calls filter with a proposed replacement of dest[dstart, dend) by source[start, end).
 * The method rebuilds the text that edit would produce, then returns null to keep the edit or an
 * empty string to drop it.
 */
package com.belvevia.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit of a number field only if the resulting text is a whole number from min to max,
 * or a partial number that more digits can still bring into that range;
 * an empty field is allowed so the user can clear it.
 */
public class RangeInputFilter implements InputFilter {

    private final int min;
    private final int max;

    public RangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        if (result.isEmpty()) {
            return null;
        }
        try {
            // Parsing as a long means a value past int range is still compared instead of
            // wrapping. Text beyond long range, or text with non-digits, throws and is refused.
            long value = Long.parseLong(result);
            if (value <= max && (value >= min || canGrowIntoRange(value))) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: rejected below
        }
        return "";
    }

    /**
     * Appends one digit at a time, tracking the smallest (lo) and largest (hi) numbers reachable.
     * With min 18 and max 120, "1" reaches 10..19 after one step, which meets the range, so it is
     * kept. "13" reaches 130..139, where lo already exceeds 120, so it is refused.
     */
    private boolean canGrowIntoRange(long value) {
        // Zero and negative values are never treated as prefixes of a valid number.
        if (value <= 0) {
            return false;
        }
        long lo = value;
        long hi = value;
        while (lo <= max) {
            lo *= 10;
            hi = hi * 10 + 9;
            if (hi >= min && lo <= max) {
                return true;
            }
        }
        return false;
    }
}
