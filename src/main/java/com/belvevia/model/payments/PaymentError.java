/*
 * Carries the two forms of a server error body that Gson can read: a text for the user, and a
 * nested object of base errors, each accepted under either of two key names.
 */
package com.belvevia.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The error body of a failed payment or account request: a message meant for the user and/or the
 * server's technical base errors.
 */
public class PaymentError {

    @Expose
    @SerializedName("user_message")
    private String userMessage;

    @Expose
    @SerializedName(value = "error", alternate = {"errors"})
    private Details error;

    public String getUserMessage() {
        return userMessage;
    }

    public Details getError() {
        return error;
    }

    /**
     * The errors that belong to no single field.
     */
    public static class Details {

        @Expose
        @SerializedName(value = "base_errors", alternate = {"base"})
        private List<String> baseErrors;

        public List<String> getBaseErrors() {
            // This is null when the body has neither base key, so check it before iterating.
            return baseErrors;
        }
    }
}
