/*
 * Holds one stored payment card as Gson reads it from the server, with a display name built from
 * the type and masked number when the server gives none, and an icon id that the screen fills in
 * afterwards.
 */
package com.belvevia.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payment card stored for the account (/api/v1/credit_cards), known by its type and masked
 * number. A card without an id is the "add a card" placeholder, not a created card.
 */
public class PaymentCard implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("card_type")
    private String cardType;

    @Expose
    @SerializedName("masked_number")
    private String maskedNumber;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    /**
     * The icon drawn for the card type; set on screen, never stored or sent.
     */
    private transient int imageResId;

    public Integer getId() {
        return id;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    /**
     * True for a card the server has created, false for the placeholder.
     */
    public boolean isCreated() {
        // Only the id decides here, so a card that has a type and a number but no id still counts
        // as the placeholder.
        return id != null;
    }

    /**
     * The server's display name, or else the card type with the last four digits, for example
     * "Visa 1111".
     */
    public String getDisplayName() {
        if (displayName != null) {
            return displayName;
        }
        // A missing type starts the name empty, so no space is added in front of the digits.
        StringBuilder name = new StringBuilder(cardType != null ? cardType : "");
        // A number shorter than four characters is left out, which gives just the type. With no
        // type and no number the result is the empty string, and a number of "1234" with no type
        // gives "1234".
        if (maskedNumber != null && maskedNumber.length() >= 4) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(maskedNumber.substring(maskedNumber.length() - 4));
        }
        return name.toString();
    }

    public int getImageResId() {
        // This is 0 until setImageResId is called, including after the card is read from JSON or
        // deserialized, because the field is transient.
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
