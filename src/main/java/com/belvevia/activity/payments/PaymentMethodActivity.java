/*
 * Base for payment screens: it resolves the patient, keeps the selected card and the patient's
 * card list, and switches between the order details, card list and add-card fragments.
 * getPaymentCard resolves the card to use in this order: the current selection, then the patient's
 * last used card, then an empty card. onCardSelected stores a choice on both the activity and the
 * patient. onPaymentCardChanged fetches the cards, and cardsListener shows them as a list, or the
 * add-card form when none come back. addCard posts a new card, and addCardListener appends it and
 * refreshes any list fragment; both listeners ignore responses once the activity is finishing.
 */
package com.belvevia.activity.payments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvevia.activity.BaseActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.payments.AddingCreditCardPost;
import com.belvevia.api.request.payments.CreditCardsListGet;
import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.fragment.payments.AddCardFragment;
import com.belvevia.fragment.payments.OrderDetailsFragment;
import com.belvevia.fragment.payments.PaymentCardListFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.NewPaymentCard;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.utils.ActivityHandler;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.ViewUtils;
import com.belvevia.v2.ui.base.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PaymentMethodActivity extends BaseActivity implements AddCardFragment.AddCardListener,
        OrderDetailsFragment.OrderDetailsDataProvider,
        OrderDetailsFragment.OnPaymentCardChangeListener, OrderDetailsFragment.OnPayClickListener,
        OrderDetailsFragment.OnAddressClickListener, PaymentCardListFragment.OnPaymentCardListListener,
        PaymentCardListFragment.PaymentCardsProvider {

    protected List<OrderDetail> orderDetails;
    /**
     * Selected card; null until a card is chosen or getPaymentCard resolves one, and replaced by
     * an empty card when the selected card is deleted.
     */
    private PaymentCard currentCard;
    protected boolean loading = false;
    // models and data
    protected Patient patient;
    /**
     * Held so deletions and newly added cards can update the visible list; only handleCards sets
     * it, and only when at least one card comes back, so it stays null otherwise.
     */
    private PaymentCardListFragment cardListFragment;
    /**
     * Null until the first successful card list response; after that addCardListener and
     * onCardDeleteRequested change this same list in place.
     */
    private List<PaymentCard> cards;
    private ActivityHandler progressHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressHandler = new ActivityHandler(this);

        // The extra is read as a serializable Patient despite its key name; when the extra is
        // absent, the app-wide patient is used instead.
        patient = (Patient) getIntent().getSerializableExtra("PATIENT_ID_EXTRA");

        if (patient == null) {
            // if no patient passed then take the one from the app
            patient = App.getInstance().getPatient();
        }
    }

    public void showCardSelection() {
        startFragment(new OrderDetailsFragment(), OrderDetailsFragment.TAG);
    }

    @Override
    public void addCard(final NewPaymentCard card) {
        setProgressBarVisible(true);
        new AddingCreditCardPost().withEntry(card).execute(this, addCardListener);
    }

    @Override
    public void onAddCardRequested() {
        startFragment(new AddCardFragment(), AddCardFragment.TAG);
    }

    @Override
    public void onAddressClicked() {

    }

    @Override
    public void onCardSelected(final PaymentCard card) {
        currentCard = card;
        patient.setLastUsedCreditCard(currentCard);
        // Returns to the previous screen once the choice is stored on both the activity and the
        // patient.
        onBackPressed();
    }

    @Override
    public void onCardDeleteRequested(final int cardId) {
        // Both the stored list and the list fragment are passed so the helper can update them
        // together.
        PaymentCardListFragment.removeCardById(cards, cardListFragment, cardId);
        // currentCard may not be set yet. If the deleted card was the selected one, an empty card
        // replaces it so the removed card cannot still be paid with.
        if (currentCard != null && currentCard.getId() == cardId) {
            currentCard = new PaymentCardHelper().createEmptyCard();
        }
    }

    @Override
    public PaymentCard getPaymentCard() {
        if (currentCard != null) {
            return currentCard;
        } else {
            if (patient != null) {
                PaymentCard lastUsed = patient.getLastUsedCreditCard();
                if (lastUsed != null) {
                    currentCard = lastUsed;
                } else {
                    currentCard = new PaymentCardHelper().createEmptyCard();
                }
            } else {
                currentCard = new PaymentCardHelper().createEmptyCard();
            }
            return currentCard;
        }
    }

    @Override
    public void onPaymentCardChanged() {
        // The list fragment is looked up by tag because it may not be showing yet; if it is, its
        // spinner runs while the request is out.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(PaymentCardListFragment.TAG);
        if (fragment != null) {
            ((TopBarFragment) fragment).showProgress(true);
        }

        new CreditCardsListGet().execute(this, cardsListener);
    }

    @Override
    public List<PaymentCard> getCards() {
        return cards;
    }

    private final RequestListener<PaymentCard[]> cardsListener = new RequestListenerErrorProcessed<PaymentCard[]>() {

        @Override
        public void onRequestComplete(final Response<PaymentCard[]> response, final String errorFromCache) {
            // Responses that arrive after the activity starts finishing are dropped, so no toast
            // or fragment change runs on a closing screen.
            if (!isFinishing()) {
                // A non-empty error string means failure: the message is shown and the list
                // spinner stopped, while cards keeps its previous value.
                if (!TextUtils.isEmpty(errorFromCache)) {
                    Toast.makeText(PaymentMethodActivity.this, errorFromCache, Toast.LENGTH_SHORT).show();
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag(PaymentCardListFragment.TAG);
                    if (fragment != null) {
                        ((TopBarFragment) fragment).showProgress(false);
                    }
                } else {
                    handleCards(response);
                }
            }
        }

        private void handleCards(final Response<PaymentCard[]> response) {
            // Copied into an ArrayList because Arrays.asList is fixed-size, and later add and
            // remove calls on cards would fail on it.
            cards = new ArrayList<>(Arrays.asList(response.getData()));
            // Example: a response with two cards reuses an already shown list fragment and stops
            // its spinner, while an empty array leaves cards empty and opens the add-card form
            // instead.
            if (response.getData().length >= 1) {
                cardListFragment = (PaymentCardListFragment) getSupportFragmentManager()
                        .findFragmentByTag(PaymentCardListFragment.TAG);
                if (cardListFragment == null) {
                    cardListFragment = new PaymentCardListFragment();
                } else {
                    cardListFragment.showProgress(false);
                }
                startFragment(cardListFragment, PaymentCardListFragment.TAG);
            } else {
                startFragment(new AddCardFragment(), AddCardFragment.TAG);
            }
        }
    };

    private final RequestListener<PaymentCard> addCardListener = new RequestListenerErrorProcessed<PaymentCard>() {

        @Override
        public void onRequestComplete(final Response<PaymentCard> response, final String errorFromCache) {
            if (isFinishing())
                return;

            // The spinner is hidden before branching so it stops on both success and failure.
            setProgressBarVisible(false);
            if (response.isSuccess()) {
                // The new card becomes the selection and is appended to the stored list, so it is
                // both the card to pay with and an entry in the list.
                currentCard = response.getData();
                cards.add(currentCard);
                if (cardListFragment != null) {
                    cardListFragment.setCards(cards);
                }
                Analytics.track(AnalyticsEvent.CARD_ADDED);
                // Records when the card was added, using a UTC timestamp as a people property.
                Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_CREDIT_CARD_ADDED,
                        ViewUtils.getUtcTimestamp());
                // Posts message 2 to the handler created in onCreate.
                progressHandler.sendEmptyMessage(2);
            } else {
                // On failure the selection and the list are left unchanged, and the server's
                // user-facing error is shown in a dialog.
                DialogUtils.getInstance().showMessage(PaymentMethodActivity.this, response.getUserResponseError());
            }
        }
    };
}
