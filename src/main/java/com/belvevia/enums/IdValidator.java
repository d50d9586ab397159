/*
 * Validates server category ids as positive whole numbers through a single enum constant that
 * getDefault returns.
 */
package com.belvevia.enums;

import android.text.TextUtils;

/**
 * Checks the ids the Monitor Me server gives its categories: a valid id is a positive whole
 * number.
 */
public enum IdValidator {

    POSITIVE_NUMBER;

    /**
     * The validator the category requests use.
     */
    public static IdValidator getDefault() {
        return POSITIVE_NUMBER;
    }

    /**
     * Whether the default validator accepts this id.
     */
    public static boolean isValid(String id) {
        return getDefault().accepts(id);
    }

    /**
     * Whether this is a valid id; null and empty ids are not.
     */
    public boolean accepts(String id) {
        // isDigitsOnly rejects signs and spaces, so "-3" and " 3" fail here; "0" and "000" pass
        // this test but parse to 0 and fail below.
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return false;
        }
        try {
            // A digit string too long for a long, such as twenty nines, throws and is rejected.
            return Long.parseLong(id) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
