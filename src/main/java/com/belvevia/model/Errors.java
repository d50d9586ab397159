/*
 * Holds a list of error message strings; getErrors returns null until set.
 */
package com.belvevia.model;

import java.util.List;

public class Errors {
    private List<String> errors;

    public Errors() {
    }

    public List<String> getErrors() {
        return errors;
    }
}
