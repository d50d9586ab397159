/*
 * Gson model for an error body whose errors object holds the messages.
 */
package com.belvevia.utils;

import com.google.gson.annotations.Expose;

public class ErrorResponse {

    @Expose
    private Errors errors;

    public Errors getErrors() {
        return errors;
    }
}
