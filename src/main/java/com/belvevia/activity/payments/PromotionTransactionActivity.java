/*
 * Runs the promotion-redemption flow: it receives a Redemption, opens either a payment screen or a
 * confirmation screen, and sends subscription, card and appointment-payment requests whose
 * listeners move to the next fragment or finish the activity. The fragments call back through the
 * provider and listener interfaces to read the redemption, price, order lines and cards, and to
 * report card choice, card adding, card deletion and pay or confirm actions. Fields carry state
 * between these callbacks: the redemption, its first subscription, the selected card, the loaded
 * card list and the progress dialog. The outcome reaches the caller only through onDoneClicked, as
 * RESULT_OK with the redemption under "REDEMPTION".
 */
package com.belvevia.activity.payments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.payments.AddingCreditCardPost;
import com.belvevia.api.request.payments.CreditCardsListGet;
import com.belvevia.api.request.payments.PaymentAppointmentPost;
import com.belvevia.api.request.payments.PaymentSubscribtionPost;
import com.belvevia.api.request.payments.SubscribePatch;
import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.fragment.BaseFragment;
import com.belvevia.fragment.payments.AddPaymentCardFragment;
import com.belvevia.fragment.payments.PaymentCardListFragment;
import com.belvevia.fragment.payments.PromotionPaymentFragment;
import com.belvevia.fragment.payments.SubscriptionConfirmationFragment;
import com.belvevia.fragment.payments.PromotionConfirmationFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.Appointment;
import com.belvevia.model.payments.NewPaymentCard;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.model.payments.Plan;
import com.belvevia.model.payments.Redemption;
import com.belvevia.model.payments.Subscription;
import com.belvevia.utils.ActivityHandler;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import rw.babyl.R;

/**
 * Fields such as orderDetails, patient and loading are inherited from PaymentMethodActivity.
 * Implementing all these interfaces makes this activity the single data source and callback target
 * for the four fragments it hosts.
 */
public class PromotionTransactionActivity extends PaymentMethodActivity implements
        PromotionPaymentFragment.PaymentDetailsProvider,
        PromotionPaymentFragment.PaymentCardProvider,
        PromotionPaymentFragment.OnPayListener,
        PaymentCardListFragment.PaymentCardsProvider,
        SubscriptionConfirmationFragment.SubscriptionPriceProvider,
        SubscriptionConfirmationFragment.OnPaymentConfirmationListener,
        PromotionConfirmationFragment.RedemptionProvider,
        PromotionConfirmationFragment.OnPromotionCodeListener {

    /**
     * Read from the intent in readRedemption. Most flows index getSubscriptions().get(0) on it
     * directly.
     */
    private Redemption redemption;
    private PaymentCard selectedCard;
    /**
     * Starts as the redemption's first subscription and is replaced by the server's copy when
     * PaymentSubscribtionPost succeeds.
     */
    private Subscription subscription;
    /**
     * A mutable ArrayList copy of the last loaded cards, so added cards can be appended and
     * deleted ones removed. It stays null until promotionCardsListener has succeeded once.
     */
    private List<PaymentCard> promotionCards;
    /**
     * Assigned only when a loaded list holds at least one card. The add-card listener pushes
     * refreshed cards into it when it is set.
     */
    private PaymentCardListFragment cardsFragment;
    /**
     * Created in onPayClicked. The listeners hide it but keep the instance.
     */
    private ProgressDialog progressDialog;
    private ActivityHandler handler;

    /**
     * Only a non-null redemption starts the activity, because onCreate reads the extra without
     * checking it. The caller gets the outcome in onActivityResult under request code 4573.
     */
    public static void start(Activity context, Redemption redemption) {
        if (redemption != null) {
            Intent intent = new Intent(context, PromotionTransactionActivity.class);
            intent.putExtra("KEY_REDEMPTION", redemption);
            context.startActivityForResult(intent, 4573);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ActivityHandler(this);
        readRedemption();

        // The flag is a string. Any non-null value other than "false", in any letter case, counts
        // as requiring a card. So "TRUE" or "yes" open PromotionPaymentFragment, while null or
        // "False" go straight to PromotionConfirmationFragment.
        if (redemption.getPromotion().getIsCreditCardRequired() != null &&
                redemption.getPromotion().getIsCreditCardRequired().compareToIgnoreCase("false") != 0) {
            startFragment(new PromotionPaymentFragment(), false, PromotionPaymentFragment.TAG);
        } else {
            startFragment(new PromotionConfirmationFragment(), false, PromotionConfirmationFragment.TAG);
        }

    }

    /**
     * Builds the single order line for the payment screen from the first subscription: its plan
     * title with the subscription price. For a default plan with appointments, the first
     * appointment's price replaces it; a 0.0 subscription with a first appointment priced 25 shows
     * 25.0. With no subscriptions, orderDetails keeps its inherited value. With a null plan, it
     * becomes an empty list.
     */
    private void readRedemption() {
        redemption = (Redemption) getIntent().getSerializableExtra("KEY_REDEMPTION");
        if (redemption.getSubscriptions() != null && !redemption.getSubscriptions().isEmpty()) {
            subscription = redemption.getSubscriptions().get(0);
            if (subscription != null ) {
                orderDetails = new LinkedList<OrderDetail>();
                Plan plan = subscription.getPlan();
                if (plan != null) {
                    OrderDetail detail = new OrderDetail(plan.getTitle(), subscription.getPrice());
                    if (subscription.getPlan().getIsDefault()) {
                        if (redemption.getAppointments() != null && redemption.getAppointments().size() > 0) {
                            detail.setPrice((double) redemption.getAppointments().get(0).getPrice());
                        }
                    }
                    orderDetails.add(detail);
                }
            }
        }
    }

    @Override
    public void addCard(NewPaymentCard newCard) {
        setProgressBarVisible(true);
        // The progress bar is cleared in promotionAddCardListener whatever the outcome.
        new AddingCreditCardPost().withEntry(newCard).execute(this, promotionAddCardListener);
    }

    @Override
    public void onCardSelected(PaymentCard selectedCard) {
        this.selectedCard = selectedCard;
        onBackPressed();
    }

    @Override
    public void onCardDeleteRequested(int cardId) {
        // If the deleted card was the selected one, an empty placeholder takes its place, so
        // getPaymentCard does not hand out the removed card.
        PaymentCardListFragment.removeCardById(promotionCards, cardsFragment, cardId);
        if (selectedCard != null && selectedCard.getId() == cardId) {
            selectedCard = new PaymentCardHelper().createEmptyCard();
        }
    }

    /**
     * When no card is selected, an empty card from PaymentCardHelper is created once and cached in
     * selectedCard, so later calls return that same object until a real card is chosen.
     */
    @Override
    public PaymentCard getPaymentCard() {

        if (selectedCard != null) {
            return selectedCard;
        }

        if (null != null) {
            selectedCard = null;
        } else {
            selectedCard = new PaymentCardHelper().createEmptyCard();
        }

        return selectedCard;
    }

    /**
     * Picks one of three paths from the first subscription. A "pending" subscription (any letter
     * case) with a non-zero price is activated with the selected card through SubscribePatch, and
     * subscribeListener handles the reply. Otherwise a plan with an id is subscribed for the
     * current patient. With neither, the dialog is simply hidden. For example, state "Pending"
     * with price 9.99 takes the first path, and price 0 falls to the plan path.
     */
    @Override
    public void onPayClicked() {
        Analytics.track(AnalyticsEvent.PAYMENT_REQUESTED);
        progressDialog = ViewUtils.createLoadingDialog(this);
        progressDialog.show();

        Plan plan = redemption.getSubscriptions().get(0).getPlan();
        if (redemption.getSubscriptions().get(0).getState().compareToIgnoreCase("pending") == 0 &&
                redemption.getSubscriptions().get(0).getPrice() != null &&
                redemption.getSubscriptions().get(0).getPrice() != 0) {
            int patientID = redemption.getSubscriptions().get(0).getPatientId();
            new SubscribePatch().withEntry(new SubscribePatch.BodyParams(getPaymentCard().getId(), patientID))
                    .execute(this, subscribeListener);
        } else if (plan != null && plan.getId() != null) {
            // On error, the toast is followed by card selection only if the held subscription
            // already has a price. On success, the returned subscription replaces the field, and
            // the summary opens only if it carries a price. Otherwise the current screen stays,
            // with the dialog hidden.
            new PaymentSubscribtionPost().withEntry(new PaymentSubscribtionPost.PlanParams(plan.getId(), patient.getId())).execute(this, new RequestListenerErrorProcessed<Subscription>() {
                @Override
                public void onRequestComplete(Response<Subscription> response, String errorMessage) {
                    if (!isFinishing()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.hide();
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Toast.makeText(PromotionTransactionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            if (subscription != null && subscription.getPrice() != null) {
                                showCardSelection();
                            }
                        } else {
                            subscription = response.getData();
                            if (subscription != null && subscription.getPrice() != null) {
                                showSummary();
                            }
                        }
                    }
                }
            });
        } else {
            progressDialog.hide();
        }
    }

    private void showSummary() {
        startFragment(new SubscriptionConfirmationFragment(), SubscriptionConfirmationFragment.TAG);
    }

    @Override
    public Redemption getRedemption() {
        return redemption;
    }

    /**
     * Prefers the redemption's first subscription. The subscription field is read only when
     * redemption is null.
     */
    @Override
    public Double getPrice() {
        if (redemption != null) {
            return redemption.getSubscriptions().get(0).getPrice();
        } else {
            return subscription.getPrice();
        }
    }

    @Override
    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    @Override
    public Patient getPatient() {
        return patient;
    }

    @Override
    public void onPaymentAction() {

    }

    /**
     * This flow supplies no subtitle or total-price text; callers receive null from both.
     */
    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTotalPrice() {
        return null;
    }

    @Override
    public void onAddressClicked() {

    }

    /**
     * Cancelling is not offered here. onCancelClicked and isCancelled match this by doing nothing
     * and returning false.
     */
    @Override
    public Boolean canCancel() {
        return false;
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Decides how the promotion completes. It finishes at once when there are no subscriptions, or
     * on the first promo launch; the flag is cleared so that case happens once. A free
     * subscription with appointments pays the first appointment, except a default plan without a
     * card requirement, which finishes. A free subscription without appointments also finishes. A
     * non-free one opens card selection.
     */
    @Override
    public void onAddPromotionCode() {
        if (redemption.getSubscriptions() != null && !redemption.getSubscriptions().isEmpty()) {
            Subscription subscription = redemption.getSubscriptions().get(0);
            if (PreferencesManager.getInstance().isFirstLaunchPromo()) {
                PreferencesManager.getInstance().setFirstLaunchPromo(false);
                onDoneClicked();
            } else if (subscription.isFree()) {
                int patientId = redemption.getSubscriptions().get(0).getPatientId();
                if (redemption.getAppointments() != null && redemption.getAppointments().size() > 0) {
                    // This check needs exactly "true", ignoring case, whereas onCreate treats any
                    // value but "false" as requiring a card. So "yes" shows the payment screen yet
                    // takes the no-card branch here, paying with card id -1 unless the plan is
                    // default.
                    if (redemption.getPromotion().getIsCreditCardRequired() != null
                            && redemption.getPromotion().getIsCreditCardRequired().compareToIgnoreCase("true") == 0)
                        PaymentAppointmentPost.getPaymentAppointmentPost(getPaymentCard().getId(), redemption.getAppointments().get(0).getId(), patientId).execute(this, paymentListener);
                    else {
                        if (redemption.getSubscriptions() != null && redemption.getSubscriptions().get(0).getPlan().getIsDefault()) {
                            onDoneClicked();
                        } else {
                            PaymentAppointmentPost.getPaymentAppointmentPost(-1L, redemption.getAppointments().get(0).getId(), patientId).execute(this, paymentListener);
                        }
                    }
                } else {
                    onDoneClicked();
                }
            } else {
                showCardSelection();
            }
        } else {
            onDoneClicked();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while PromotionPaymentFragment reports a payment in progress. This also
        // stops onCardSelected from leaving the card list during one.
        if (!PromotionPaymentFragment.isProcessing) {
            super.onBackPressed();
        }
    }

    /**
     * This is the only place a result is set.
     */
    @Override
    public void onDoneClicked() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("REDEMPTION", redemption);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Answers the CreditCardsListGet request from onPaymentCardChanged. An error only shows a
     * toast and opens no screen.
     */
    private final RequestListener<PaymentCard[]> promotionCardsListener =
            new RequestListenerErrorProcessed<PaymentCard[]>() {
                @Override
                public void onRequestComplete(Response<PaymentCard[]> response, String errorMessage) {
                    if (isFinishing()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(PromotionTransactionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        handleCards(response);
                    }
                }

                // promotionCards is set before either fragment starts, so getCards already returns
                // the new list. An empty array opens AddPaymentCardFragment. Otherwise an existing
                // list fragment is reused with its spinner turned off, or a new one is made, and
                // it is started under PaymentCardListFragment.TAG.
                private void handleCards(Response<PaymentCard[]> response) {
                    promotionCards = new ArrayList<PaymentCard>(Arrays.asList(response.getData()));
                    if (response.getData().length < 1) {
                        startFragment(new AddPaymentCardFragment(), AddPaymentCardFragment.TAG);
                    } else {
                        cardsFragment = (PaymentCardListFragment) getSupportFragmentManager().findFragmentByTag(PaymentCardListFragment.TAG);
                        if (cardsFragment == null) {
                            cardsFragment = new PaymentCardListFragment();
                        } else {
                            cardsFragment.showProgress(false);
                        }

                        startFragment(cardsFragment, PaymentCardListFragment.TAG);
                    }
                }
            };

    /**
     * On success, the new card becomes the selected card and is appended to the list, and the list
     * fragment is refreshed if present. Then message 2 is posted to the ActivityHandler. On
     * failure, the server's user-facing error appears in a dialog and the selection is unchanged.
     */
    private final RequestListener<PaymentCard> promotionAddCardListener = new RequestListenerErrorProcessed<PaymentCard>() {
        @Override
        public void onRequestComplete(Response<PaymentCard> response, String errorMessage) {
            if (isFinishing()) {
                return;
            }
            setProgressBarVisible(false);
            if (response.isSuccess()) {
                selectedCard = response.getData();
                promotionCards.add(selectedCard);
                if (cardsFragment != null) {
                    cardsFragment.setCards(promotionCards);
                }

                handler.sendEmptyMessage(2);
            } else {
                DialogUtils.getInstance().showMessage(PromotionTransactionActivity.this, response.getUserResponseError());
            }
        }
    };

    /**
     * Runs after SubscribePatch activates the pending subscription. If there are appointments, it
     * pays the first one with the selected card; otherwise it shows the subscription confirmation.
     * For a default plan, the patient id is parsed from the current patient's string id. Otherwise
     * it comes from the returned subscription.
     */
    private final RequestListenerErrorProcessed<Subscription> subscribeListener = new RequestListenerErrorProcessed<Subscription>() {
        @Override
        public void onRequestComplete(Response<Subscription> response, String errorMessage) {
            if (isFinishing()) {
                return;
            }
            // Clears the inherited loading flag and both progress indicators before branching, so
            // every outcome leaves them off.
            loading = false;
            setProgressBarVisible(false);
            if(progressDialog.isShowing()){
                progressDialog.hide();
            }

            if (TextUtils.isEmpty(errorMessage)) {
                if (redemption.getSubscriptions().get(0).getPlan().getIsDefault()
                        && redemption.getAppointments() != null && redemption.getAppointments().size() > 0) {
                    PaymentAppointmentPost.getPaymentAppointmentPost(getPaymentCard().getId(), redemption.getAppointments().get(0).getId(), Integer.parseInt(patient.getId())).execute(PromotionTransactionActivity.this, paymentListener);
                } else if (redemption.getAppointments() != null && redemption.getAppointments().size() > 0) {
                    PaymentAppointmentPost.getPaymentAppointmentPost(getPaymentCard().getId(), redemption.getAppointments().get(0).getId(), response.getData().getPatientId()).execute(PromotionTransactionActivity.this, paymentListener);
                } else {
                    startFragment(new SubscriptionConfirmationFragment(), SubscriptionConfirmationFragment.TAG);
                }

            } else {
                // A declined payment gives the pay button back, as the appointment payment does.
                setRightButtonEnabled(true, R.color.orange_bright);
                Toast.makeText(PromotionTransactionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles every appointment payment started from onAddPromotionCode and subscribeListener. The
     * dialog may never have been created on the onAddPromotionCode path, which is why it is
     * null-checked. The pay button is re-enabled whether the payment succeeds or fails.
     */
    private final RequestListenerErrorProcessed<Appointment> paymentListener = new RequestListenerErrorProcessed<Appointment>() {
        @Override
        public void onRequestComplete(Response<Appointment> response, String errorMessage) {
            if (isFinishing()) {
                return;
            }
            setProgressBarVisible(false);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.hide();
                }
            }
            setRightButtonEnabled(true, R.color.subscription_menu_font_disable);

            if (TextUtils.isEmpty(errorMessage)) {
                Analytics.track(AnalyticsEvent.PROMO_CODE_PAYED_SUCCESS);
                // A paid appointment with a non-zero price shows the confirmation. A zero
                // or missing price finishes immediately with the redemption.
                if (response.getData().getPrice() != null && response.getData().getPrice() != 0) {
                    startFragment(new SubscriptionConfirmationFragment(), SubscriptionConfirmationFragment.TAG);
                } else {
                    onDoneClicked();
                }
            } else {
                // After a failure the current screen stays, so the user can retry.
                Analytics.track(AnalyticsEvent.PAYMENT_FAIL);
                Toast.makeText(PromotionTransactionActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Reloads the cards from the server; promotionCardsListener then chooses between the add-card
     * screen and the list. The cast below assumes the tagged fragment extends BaseFragment.
     */
    @Override
    public void onPaymentCardChanged() {
        // The list, if shown, displays a spinner until promotionCardsListener reloads the cards.
        Fragment f = getSupportFragmentManager().findFragmentByTag(PaymentCardListFragment.TAG);
        if (f != null) {
            ((BaseFragment) f).showProgress(true);
        }

        new CreditCardsListGet().execute(this, promotionCardsListener);
    }

    /**
     * Returns the live list, not a copy, so removals in onCardDeleteRequested and additions in the
     * add-card listener show through it. It is null before the first load.
     */
    @Override
    public List<PaymentCard> getCards() {
        return promotionCards;
    }
}
