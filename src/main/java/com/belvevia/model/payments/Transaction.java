/*
 * Models a payment record read from JSON, with price, currency, creation time, purchase details
 * and card. Ordering, equality and hashing all come from createdAt alone, so sorting a list of
 * transactions puts them oldest first.
 */
package com.belvevia.model.payments;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Transaction implements Comparable<Transaction> {

    private Double price;

    private String currency;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("purchase_type")
    private String purchaseType;

    private Appointment purchase;

    private String id;

    @SerializedName("credit_card")
    private PaymentCard creditCard;

    /**
     * @return The price
     */
    public Double getPrice() {
        return price;
    }

    /**
     * @return The currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * @return The createdAt
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * @return The purchaseType
     */
    public String getPurchaseType() {
        return purchaseType;
    }

    /**
     * @return The purchase
     */
    public Appointment getPurchase() {
        return purchase;
    }

    /**
     * @return The creditCard
     */
    public PaymentCard getCreditCard() {
        return creditCard;
    }


    @Override
    public int compareTo(Transaction transaction) {
        // Uses Date ordering; a null createdAt on either side throws NullPointerException.
        return this.createdAt.compareTo(transaction.createdAt);
    }

    @Override
    public boolean equals(Object object) {
        final boolean result;

        if (object == this) {
            result = true;
        } else if (!(object instanceof Transaction)) {
            result = false;
        } else {
            // Two transactions count as equal when their createdAt hash codes match, whatever
            // their price or id. This matches hashCode below, so equal objects land in the same
            // hash bucket.
            result = ((Transaction)object).createdAt.hashCode() == createdAt.hashCode();
        }

        return result;
    }

    @Override
    public int hashCode() {
        return createdAt.hashCode();
    }
}
