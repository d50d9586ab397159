/*
 * Connects AddPaymentCardFragment's click callback to a single save method. Implementers write
 * only addCard, and the default onAddCardClicked passes the entered card to it unchanged.
 */
package com.belvevia.activity.payments;

import com.belvevia.fragment.payments.AddPaymentCardFragment;
import com.belvevia.model.payments.NewPaymentCard;

/**
 * Implemented by screens that host AddPaymentCardFragment: the card the user entered there is
 * handed to {@link #addCard(NewPaymentCard)}, which saves it.
 */
public interface AddCardListener extends AddPaymentCardFragment.OnAddingPaymentCardClickListener {

    void addCard(NewPaymentCard card);

    @Override
    default void onAddCardClicked(NewPaymentCard newPaymentCard) {
        addCard(newPaymentCard);
    }
}
