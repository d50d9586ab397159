/*
 * Validates the shape of an email address with one anchored regular expression, applied after
 * trimming the input.
 */
package com.belvevia.v2.util.validation;

import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Accepts text shaped like an email address: a local part, "@", and a domain with at least one dot.
 */
public class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    @Inject
    public EmailValidator() {
    }

    /**
     * False for null; surrounding whitespace is ignored.
     */
    public boolean isValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }
}
