/*
 * Accepts any string that still has characters after whitespace is trimmed from both ends.
 */
package com.belvevia.v2.util.validation;

import javax.inject.Inject;

/**
 * Accepts text that holds at least one non-whitespace character.
 */
public class NonEmptyValidator {

    @Inject
    public NonEmptyValidator() {
    }

    /**
     * False for null, empty or whitespace-only text.
     */
    public boolean isValid(String text) {
        // Example: "  " trims to "" and fails; " a " passes.
        return text != null && text.trim().length() > 0;
    }
}
