package com.belvevia.activity.payments;

import android.os.Bundle;

import rw.babyl.R;

/**
 * Base of the membership screens that record or change a subscription (RecordTransactionActivity):
 * a payment screen whose order has no total to show, on a plain base layout (R.id.base_layout) that
 * subclasses colour and that the fragments are shown over.
 */
public abstract class BasePaymentActivity extends PaymentMethodActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_payment);
    }

    /**
     * A subscription order lists its plan prices only; without a total the order screen skips the
     * total and address rows.
     */
    @Override
    public String getTotalPrice() {
        return null;
    }
}
