/*
 * Carries the server's reply to a cancellation: the resulting subscription and promotion, plus the
 * title, text and button label of the message shown about it.
 */
package com.belvevia.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to cancelling a subscription (DELETE /api/v1/subscription): the patient's
 * subscription and promotion after the cancellation, and the message to show about it.
 */
public class SubscriptionDeleteConfirmation {

    /**
     * Each field stays null when its key is missing, and nothing here checks that the subscription
     * or the promotion is present.
     */
    @Expose
    @SerializedName("subscription")
    private Subscription subscription;

    @Expose
    @SerializedName("promotion")
    private Promotion promotion;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("button_text")
    private String buttonText;

    public Subscription getSubscription() {
        return subscription;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButtonText() {
        return buttonText;
    }
}
