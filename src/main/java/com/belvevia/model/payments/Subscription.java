/*
 * Represents the patient's subscription as read from the server, with two derived checks: whether
 * it still waits for payment, and whether anything has to be paid at all.
 */
package com.belvevia.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A patient's subscription to a plan (/api/v1/subscription): the plan, the monthly price, its
 * state ("pending" until paid, then active), the card it is billed to and the next billing date.
 */
public class Subscription implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * isPending matches this without regard to case.
     */
    public static final String STATE_PENDING = "pending";

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("patient_id")
    private Integer patientId;

    @Expose
    @SerializedName("plan")
    private Plan plan;

    @Expose
    @SerializedName("price")
    private Double price;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("credit_card")
    private PaymentCard creditCard;

    @Expose
    @SerializedName("next_billing_date")
    private String nextBillingDate;

    public Integer getId() {
        return id;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public Plan getPlan() {
        return plan;
    }

    public Double getPrice() {
        return price;
    }

    public String getState() {
        return state;
    }

    public PaymentCard getCreditCard() {
        return creditCard;
    }

    public String getNextBillingDate() {
        return nextBillingDate;
    }

    /**
     * True while the subscription waits for its payment.
     */
    public boolean isPending() {
        // The call is made on the constant, so a null state gives false instead of failing, and
        // "PENDING" matches too.
        return STATE_PENDING.equalsIgnoreCase(state);
    }

    /**
     * True when nothing is to be paid for it: its price is zero, or, without a price, its plan is
     * free. A subscription with neither a price nor a plan is not free.
     */
    public boolean isFree() {
        // A price that is given decides on its own: 0.0 is free even on a paid plan, and 4.99 is
        // not free even on a free plan.
        if (price != null) {
            return price == 0;
        }
        // Only when there is no price does the plan's own price decide, through Plan.isFree.
        return plan != null && plan.isFree();
    }
}
