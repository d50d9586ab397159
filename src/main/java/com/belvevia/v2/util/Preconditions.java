/*
 * Two static checks that throw IndexOutOfBoundsException naming the bad value and the size. Both
 * accept a position equal to size, which is valid as an exclusive end and as the start of an empty
 * range at the end.
 */
package com.belvevia.v2.util;

/**
 * Bounds checks for start-inclusive, end-exclusive ranges over a list of a given size.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= start <= size.
     */
    public static void checkStart(int start, int size) {
        // Example: for size 3, start values 0 to 3 pass, and start 4 or -1 throws.
        if (start < 0 || start > size) {
            throw new IndexOutOfBoundsException("Start position " + start + " out of bounds for size " + size);
        }
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= end <= size.
     */
    public static void checkEnd(int end, int size) {
        if (end < 0 || end > size) {
            throw new IndexOutOfBoundsException("End position " + end + " out of bounds for size " + size);
        }
    }
}
