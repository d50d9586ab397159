/*
 * Holds a redeemed promotion as read from the server, both for display and for telling whether the
 * patient must still add a card. It is Serializable so that a Redemption, which holds one, can be
 * serialized too.
 */
package com.belvevia.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A promotion a patient has redeemed with a code: its name, description and logo, what it gives
 * (amount and duration), when it expires and whether a card must still be given.
 */
public class Promotion implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * A path on the Ruby server.
     */
    @Expose
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("type_amount")
    private Integer typeAmount;

    @Expose
    @SerializedName("duration")
    private Integer duration;

    @Expose
    @SerializedName("expires_on")
    private String expiresOn;

    /**
     * "true" or "false" as text; a JSON boolean is read as its text.
     */
    @Expose
    @SerializedName("is_credit_card_required")
    private String isCreditCardRequired;

    @Expose
    @SerializedName("credit_card_required_text")
    private String creditCardRequiredText;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getTypeAmount() {
        // This stays null when the server leaves the amount out; unlike getDuration, it has no
        // default.
        return typeAmount;
    }

    /**
     * The duration, 0 when not given.
     */
    public Integer getDuration() {
        // Callers can do arithmetic on the result without a null check, but an explicit 0 and a
        // missing value look the same.
        return duration != null ? duration : 0;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public String getIsCreditCardRequired() {
        // Returns the raw text, or null when the key is absent; nothing here turns it into a
        // boolean.
        return isCreditCardRequired;
    }

    public String getCreditCardRequiredText() {
        return creditCardRequiredText;
    }
}
