/*
 * Checks a string against a fixed list of regular expressions, each of which must match the whole
 * text; the only constructor always uses the password list.
 */
package com.belvevia.v2.util.validation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Accepts text only when every one of several rules matches it. The injected instance holds the
 * password rules: at least 8 characters, with a lower-case letter, an upper-case letter and a digit.
 */
public class CompositeValidator {

    /**
     * DOTALL lets '.' match line breaks too, so a newline counts toward the length and does not
     * stop the presence checks. Example: "abcdefg1" fails only the upper-case rule; "Abcdefg1"
     * passes all four.
     */
    private static final List<Pattern> PASSWORD_RULES = Collections.unmodifiableList(Arrays.asList(
            Pattern.compile(".{8,}", Pattern.DOTALL),
            Pattern.compile(".*[a-z].*", Pattern.DOTALL),
            Pattern.compile(".*[A-Z].*", Pattern.DOTALL),
            Pattern.compile(".*[0-9].*", Pattern.DOTALL)));

    private final List<Pattern> rules;

    @Inject
    public CompositeValidator() {
        this.rules = PASSWORD_RULES;
    }

    /**
     * False for null, or as soon as one rule does not match.
     */
    public boolean isValid(String text) {
        if (text == null) {
            return false;
        }
        // matches() needs the whole text to fit, which is why the presence rules carry a leading
        // and trailing .*.
        for (Pattern rule : rules) {
            if (!rule.matcher(text).matches()) {
                return false;
            }
        }
        return true;
    }
}
