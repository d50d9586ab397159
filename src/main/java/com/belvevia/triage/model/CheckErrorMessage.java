/*
 * Gson model of a single error entry; getMessage is null when the entry has no message field.
 */
package com.belvevia.triage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a CHECK error body's "errors" list.
 */
public class CheckErrorMessage {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
