/*
 * Holds the title and body text that the server supplies for the cancel prompt; each is read from
 * JSON and stays null when its key is missing.
 */
package com.belvevia.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The wording shown before a subscription is cancelled (GET /api/v1/subscription/cancel_text).
 */
public class SubscriptionCancelText {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("text")
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
