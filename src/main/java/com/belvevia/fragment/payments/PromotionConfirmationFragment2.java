/*
 * Confirms a promotion redemption for the host activity's payment card, showing the promotion's
 * name, description, card-required text and logo, along with the card itself. Everything shown
 * comes from the host through OnPromotionDataListener, and onAttach also requires the host to
 * implement OnPromotionButtonListener, PaymentCardListFragment.OnPaymentCardListListener and
 * OnCardRefreshListener. Card taps and the add-promotion button route back to the host. A
 * card-removal response reports pendingId to the interaction listener, and back navigation is held
 * while isRemoving is set.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.model.payments.Promotion;
import com.belvevia.model.payments.Redemption;
import com.belvevia.model.payments.Subscription;
import com.belvevia.view.PaymentCardView;
import com.squareup.picasso.Picasso;

import rw.babyl.R;

public class PromotionConfirmationFragment2 extends TopBarFragment
        implements View.OnClickListener, PaymentCardView.PaymentCardListener {

    public static final String TAG = PromotionConfirmationFragment2.class.getSimpleName();
    /**
     * Id of the card passed to onCardDeleteRequested when removeCardListener completes.
     */
    public int pendingId;
    /**
     * Visible only when the host's payment card reports isCreated.
     */
    Button addPromotionCodeButton;
    private OnPromotionButtonListener billingListener;
    private OnPromotionDataListener promotionListener;
    private OnCardRefreshListener cardRefreshListener;
    private PaymentCardView paymentCardView;
    private PaymentCardListFragment.OnPaymentCardListListener interactionListener;

    private boolean pending = false;
    /**
     * While true, back presses show a toast instead of leaving; removeCardListener clears it on
     * completion.
     */
    private boolean isRemoving = false;

    /**
     * Static, so every instance shares it: it holds true between onResume and onPause of whichever
     * instance ran those last.
     */
    public static boolean resumed = false;

    /**
     * Data supplied by the host for this screen; onViewCreated reads both getters.
     */
    public interface OnPromotionDataListener {

        Redemption getRedemption();

        PaymentCard getPaymentCard();
    }

    /**
     * Host callback for the add-promotion-code button and for the top bar's right button.
     */
    public interface OnPromotionButtonListener {

        void onAddPromotionCode();
    }

    /**
     * Both card callbacks from PaymentCardView only ask the host to refresh its cards; the tapped
     * card itself is not used.
     */
    @Override
    public void onAddCardSelected() {
        cardRefreshListener.refreshCards();
    }

    @Override
    public void onCardSelected(final PaymentCard card) {
        cardRefreshListener.refreshCards();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Attaching fails with ClassCastException unless the activity implements all four listener
        // interfaces, which are checked in this order.
        if (activity instanceof OnPromotionButtonListener
                && activity instanceof OnPromotionDataListener) {
            billingListener = (OnPromotionButtonListener) activity;
            promotionListener = (OnPromotionDataListener) activity;
        } else {
            throw new ClassCastException(
                    activity.toString() + " must implement OnPromotionConfirmationListener");
        }
        if (activity instanceof PaymentCardListFragment.OnPaymentCardListListener) {
            interactionListener = (PaymentCardListFragment.OnPaymentCardListListener) activity;
        } else {
            throw new ClassCastException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }

        if (activity instanceof OnCardRefreshListener) {
            cardRefreshListener = (OnCardRefreshListener) activity;
        } else {
            throw new ClassCastException(
                    activity.toString()
                            + " must implement PaymentCardView.OnPaymentCardClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        billingListener = null;
        promotionListener = null;
        cardRefreshListener = null;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        return inflater.inflate(
                R.layout.fragment_credit_card_promotion_confirmation,
                container,
                false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The card is read first, so a null card from the host stops here with a
        // NullPointerException.
        PaymentCard card = promotionListener.getPaymentCard();

        boolean isNewCard = card.isCreated();

        addPromotionCodeButton = (Button) view.findViewById(R.id.btnAddPromotionCode);

        if (isNewCard) {
            addPromotionCodeButton.setVisibility(View.VISIBLE);
        } else {
            addPromotionCodeButton.setVisibility(View.GONE);
        }

        TextView planNameTextView = (TextView) view.findViewById(R.id.plan_name_text_view);
        TextView planStateTextView = (TextView) view.findViewById(R.id.plan_state_text_view);
        TextView planInfoTextView = (TextView) view.findViewById(R.id.plan_info_text_view);
        ImageView logoImageView = (ImageView) view.findViewById(R.id.promo_logo_image_view);

        addPromotionCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                billingListener.onAddPromotionCode();
            }
        });

        // Promotion and card content is filled in only when the host has a redemption; without
        // one, only the title and the top bar are set.
        if (promotionListener.getRedemption() != null) {
            Redemption redemption = promotionListener.getRedemption();
            // Only the first subscription's state is used, and only when it is non-empty; the
            // second setText replaces the first.
            if (redemption.getSubscriptions() != null && !redemption.getSubscriptions().isEmpty()) {
                Subscription subscription = redemption.getSubscriptions().get(0);
                if (!TextUtils.isEmpty(subscription.getState())) {
                    planStateTextView.setText(getString(R.string.deprecated_promotion_state_active));
                    planStateTextView.setText(
                            getString(R.string.deprecated_promotion_state_plan, subscription.getState()));
                }
            }

            if (redemption.getPromotion() != null) {
                Promotion promotion = redemption.getPromotion();
                String planName = promotion.getName();
                String activePlan = promotion.getDescription();
                String planInfo = promotion.getCreditCardRequiredText();
                promotion.getDuration().intValue();

                if (!TextUtils.isEmpty(planName)) {
                    planNameTextView.setText(planName);
                } else {
                    planNameTextView.setVisibility(View.GONE);
                }

                // A non-empty description overwrites the subscription-state text set above; when
                // it is empty the view is hidden, and that state text with it.
                if (!TextUtils.isEmpty(activePlan)) {
                    planStateTextView.setText(activePlan);
                } else {
                    planStateTextView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(planInfo)) {
                    planInfoTextView.setText(planInfo);
                } else {
                    planInfoTextView.setVisibility(View.GONE);
                }

                // Urls.getRuby turns the logo path into a URL, which Picasso loads scaled to fit
                // inside the image view.
                if (!TextUtils.isEmpty(promotion.getLogo())) {
                    String url = Urls.getRuby(promotion.getLogo());
                    Picasso.with(getActivity()).load(url).fit().centerInside()
                            .into(logoImageView);
                } else {
                    logoImageView.setVisibility(View.GONE);
                }
            }

            paymentCardView = (PaymentCardView) view.findViewById(R.id.payment_card_view);
            PaymentCardHelper paymentCardHelper = new PaymentCardHelper();

            // Passing this as the listener routes card taps to onCardSelected and
            // onAddCardSelected.
            paymentCardView.bindCard(
                    paymentCardHelper,
                    promotionListener.getPaymentCard(),
                    this);

            paymentCardView.setClickable(true);

        }

        setTitleResource(R.string.payment_promotion_confirmation_title);
        setLeftTextButton(null, 0);
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onBackRequested() {
        if (isRemoving) {
            Toast.makeText(
                    getActivity(),
                    R.string.payment_card_removing_card_message,
                    Toast.LENGTH_SHORT).show();
        } else {
            super.onBackRequested();
        }
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    @Override
    public void onClick(final View v) {
        // Ignored once onDetach has cleared billingListener; only the top bar's right button
        // triggers onAddPromotionCode.
        if (billingListener != null) {
            switch (v.getId()) {
                case R.id.topbar_right_text_button:
                    billingListener.onAddPromotionCode();
                    break;
            }
        }
    }

    /**
     * Implemented by the host to reload its cards after a card interaction.
     */
    public interface OnCardRefreshListener {

        void refreshCards();
    }

    private final View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            // intentionally does nothing
        }
    };

    /**
     * Acts only while the fragment is visible and attached: it hides progress, clears isRemoving
     * so back works again, reports pendingId to the host and shows any non-empty message as a
     * toast.
     */
    private final RequestListener<Void> removeCardListener = new RequestListenerErrorProcessed<Void>() {

        @Override
        public synchronized void onRequestComplete(final Response<Void> response, final String message) {

            if (isVisible() && getActivity() != null) {
                showProgress(false);
                isRemoving = false;
                interactionListener.onCardDeleteRequested(pendingId);
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}
