/*
 * Narrows PaymentMethodActivity for subscription screens by fixing the total price to null. All
 * other payment behaviour is left to the parent class.
 */
package com.belvevia.activity.payments;

/**
 * Base of the membership screens that record or change a subscription (RecordTransactionActivity):
 * a payment screen whose order has no total to show.
 */
public abstract class BasePaymentActivity extends PaymentMethodActivity {

    /**
     * A subscription order lists its plan prices only; without a total the order screen skips the
     * total and address rows.
     */
    @Override
    public String getTotalPrice() {
        return null;
    }
}
