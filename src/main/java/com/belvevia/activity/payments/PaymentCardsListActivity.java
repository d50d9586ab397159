/*
 * Shows the user's saved payment cards and lets them add or delete one. onCreate fetches the
 * cards, and cardsListener copies them into a mutable list and opens the list fragment. addCard
 * posts a new card, and addCardListener appends the result and pushes the updated list to the
 * fragment. The cards and cardListFragment fields are set only once the first fetch succeeds, so
 * adding and deleting depend on that load having finished.
 */
package com.belvevia.activity.payments;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvevia.activity.BaseActivity;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.payments.AddingCreditCardPost;
import com.belvevia.api.request.payments.CreditCardsListGet;
import com.belvevia.fragment.payments.AddPaymentCardFragment;
import com.belvevia.fragment.payments.PaymentCardListFragment;
import com.belvevia.model.payments.NewPaymentCard;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.utils.ActivityHandler;
import com.belvevia.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rw.babyl.R;

public class PaymentCardsListActivity extends BaseActivity implements AddCardListener,
        PaymentCardListFragment.OnPaymentCardListListener, PaymentCardListFragment.PaymentCardsProvider {

    /**
     * Stays null until the card list loads; addCardListener and onCardDeleteRequested use it.
     */
    private PaymentCardListFragment cardListFragment;
    /**
     * Also served to the fragment through getCards.
     */
    private List<PaymentCard> cards;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cards_list);

        new CreditCardsListGet().execute(this, cardsListener);
    }

    @Override
    public void onCardSelected(final PaymentCard card) {
    }

    /**
     * Removal is handled by the fragment's static helper, which is passed both the shared list and
     * the fragment.
     */
    @Override
    public void onCardDeleteRequested(final int cardId) {
        PaymentCardListFragment.removeCardById(cards, cardListFragment, cardId);
    }

    @Override
    public void onAddCardRequested() {
        startFragment(new AddPaymentCardFragment(), AddPaymentCardFragment.TAG);
    }

    @Override
    public void addCard(final NewPaymentCard card) {
        setProgressBarVisible(true);
        new AddingCreditCardPost().withEntry(card).execute(this, addCardListener);
    }

    @Override
    public int getColorTheme() {
        return R.color.orange_bright;
    }

    @Override
    public List<PaymentCard> getCards() {
        return cards;
    }

    /**
     * An error message shows a toast and no list fragment opens; without an error the cards are
     * loaded.
     */
    private final RequestListener<PaymentCard[]> cardsListener = new RequestListenerErrorProcessed<PaymentCard[]>() {
        @Override
        public void onRequestComplete(final Response<PaymentCard[]> response, final String errorMessage) {
            if (isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                Toast.makeText(PaymentCardsListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                loadCards(response);
            }
        }

        private void loadCards(final Response<PaymentCard[]> response) {
            // The data is copied into an ArrayList because Arrays.asList is fixed-size, and a
            // later cards.add would throw UnsupportedOperationException.
            cards = new ArrayList<>(Arrays.asList(response.getData()));

            cardListFragment = PaymentCardListFragment.newInstance();
            startFragment(cardListFragment, false, PaymentCardListFragment.TAG);
        }
    };

    /**
     * A successful response appends the new card to the shared list and re-sets it on the
     * fragment, and any other result shows the response's user-facing error.
     */
    private final RequestListener<PaymentCard> addCardListener = new RequestListenerErrorProcessed<PaymentCard>() {
        @Override
        public void onRequestComplete(final Response<PaymentCard> response, final String errorMessage) {
            if (isFinishing()) {
                return;
            }
            setProgressBarVisible(false);
            if (response.isSuccess()) {
                cards.add(response.getData());
                cardListFragment.setCards(cards);

                new ActivityHandler(PaymentCardsListActivity.this).sendEmptyMessage(2);
            } else {
                DialogUtils.getInstance().showMessage(PaymentCardsListActivity.this,
                        response.getUserResponseError());
            }
        }
    };
}
