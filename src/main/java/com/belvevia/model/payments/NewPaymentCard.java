/*
 * An immutable holder of the raw card number, CVV, expiry and optional postcode, with every field
 * final and set once by a constructor. It does no validation or formatting of these values itself.
 */
package com.belvevia.model.payments;

/**
 * The details of a card the patient has just entered, before it is encrypted and posted to
 * /api/v1/credit_cards. The postcode is optional.
 */
public class NewPaymentCard {

    private final String cardNumber;

    private final String cvv;

    /**
     * The expiry as "MM/yyyy".
     */
    private final String expiryDate;

    private final String postalCode;

    public NewPaymentCard(String cardNumber, String cvv, String expiryDate) {
        // Delegates with a null postcode, so getPostalCode returns null for a card entered without
        // one.
        this(cardNumber, cvv, expiryDate, null);
    }

    public NewPaymentCard(String cardNumber, String cvv, String expiryDate, String postalCode) {
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expiryDate = expiryDate;
        this.postalCode = postalCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
