/*
 * Gson model of the error body returned by the check server, wrapping its list of messages.
 */
package com.belvevia.triage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Error body of the CHECK server: {"errors": [{"message": ...}, ...]}.
 */
public class CheckError {

    @Expose
    @SerializedName("errors")
    private List<CheckErrorMessage> errors;

    /**
     * Never null: a body without errors gives an empty list.
     */
    public List<CheckErrorMessage> getErrors() {
        // The created list is stored, so repeated calls return the same instance.
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return errors;
    }
}
