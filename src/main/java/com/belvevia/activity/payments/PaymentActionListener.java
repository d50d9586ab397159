/*
 * Callback with a single no-argument method that signals a payment action.
 */
package com.belvevia.activity.payments;

public interface PaymentActionListener {
	void onPaymentAction();
}
