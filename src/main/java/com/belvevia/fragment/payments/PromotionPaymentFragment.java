/*
 * Shows a promotion that needs a card, its charged items and the card, and drives the pay button
 * in the top bar. The host activity supplies everything through three interfaces, checked on
 * attach. A pay tap either opens the card list when there is no saved card, or sets the static
 * isProcessing flag, disables the button and tells the host. A pre-draw watcher clears the flag
 * once the host enables the button again, and onPause clears it too. onViewCreated reads the card
 * and the flag to decide whether pay starts enabled.
 */
package com.belvevia.fragment.payments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.api.request.base.Urls;
import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.model.payments.Promotion;
import com.belvevia.model.payments.Redemption;
import com.belvevia.utils.CurrencyFormatter;
import com.belvevia.view.PaymentCardView;
import com.squareup.picasso.Picasso;

import java.util.List;

import rw.babyl.R;

/**
 * Payment screen of a promotion that needs a card: the promotion, what is charged, and the card to
 * pay with. Pay stays off until a saved card is chosen; tapping the card opens the card list. The
 * host activity must implement PaymentDetailsProvider, PaymentCardProvider and OnPayListener.
 */
public class PromotionPaymentFragment extends TopBarFragment implements PaymentCardView.PaymentCardListener {

    public static final String TAG = PromotionPaymentFragment.class.getSimpleName();

    /**
     * True from a pay tap until the host enables the pay button again or this screen goes away;
     * the host ignores back presses meanwhile.
     */
    public static boolean isProcessing = false;

    /**
     * Set in onAttach. Unlike payListener, it is not cleared in onDetach.
     */
    private PaymentDetailsProvider detailsProvider;
    private PaymentCardProvider cardProvider;
    private OnPayListener payListener;
    /**
     * The top bar's right text button, found after setRightTextButton. It is null before
     * onViewCreated and after onDestroyView.
     */
    private View payButton;

    /**
     * Ends the processing state once the host has enabled the pay button again after the payment
     * answered.
     */
    private final ViewTreeObserver.OnPreDrawListener payButtonWatcher = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Runs before every draw of the view tree, so the flag drops on the first frame after
            // the host enables pay again.
            if (isProcessing && payButton != null && payButton.isEnabled()) {
                isProcessing = false;
            }
            // Returning true lets the frame draw, because the watcher only observes.
            return true;
        }
    };

    private final View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A second tap while a payment runs, or a tap after detach, does nothing.
            if (isProcessing || payListener == null) {
                return;
            }
            // Without a saved card there is nothing to pay with: the card list opens instead.
            if (!cardProvider.getPaymentCard().isCreated()) {
                cardProvider.onPaymentCardChanged();
                return;
            }
            // The flag is set before the button is disabled and the host is called, so a repeated
            // tap in between is dropped by the check above.
            isProcessing = true;
            setRightTextButtonEnabled(false, R.color.subscription_menu_font_disable);
            payListener.onPayClicked();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // All three roles must be one host object. A host missing any of them fails at attach.
        if (!(context instanceof PaymentDetailsProvider) || !(context instanceof PaymentCardProvider)
                || !(context instanceof OnPayListener)) {
            throw new ClassCastException(context
                    + " must implement PaymentDetailsProvider, PaymentCardProvider and OnPayListener");
        }
        detailsProvider = (PaymentDetailsProvider) context;
        cardProvider = (PaymentCardProvider) context;
        payListener = (OnPayListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the pay listener is cleared, because the click handler checks it. The two providers
        // stay set.
        payListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotion_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleResource(R.string.payment_promotion_confirmation_title);
        setRightTextButton(payClickListener, R.string.payment_orderdetails_pay);
        // The watcher reads this button's enabled state to end processing.
        payButton = view.findViewById(R.id.topbar_right_text_button);
        // Added for each new view. onDestroyView removes it from the same tree.
        view.getViewTreeObserver().addOnPreDrawListener(payButtonWatcher);

        bindPromotion(view, detailsProvider.getRedemption());
        bindOrderDetails((LinearLayout) view.findViewById(R.id.promotion_payment_order_details_layout),
                detailsProvider.getOrderDetails());

        PaymentCard card = cardProvider.getPaymentCard();
        PaymentCardView cardView = (PaymentCardView) view.findViewById(R.id.payment_card_view);
        // This fragment is the card listener, so choosing a card and adding one both go through
        // onPaymentCardChanged.
        cardView.bindCard(new PaymentCardHelper(), card, this);
        cardView.setClickable(true);

        // Pay starts enabled only with a saved card and no payment under way. For example, an
        // unsaved card gives false and the disabled colour.
        boolean canPay = card.isCreated() && !isProcessing;
        setRightTextButtonEnabled(canPay, canPay ? R.color.orange_bright : R.color.subscription_menu_font_disable);
    }

    @Override
    public void onDestroyView() {
        // The watcher is removed from the tree it was added to, so later draws of that tree no
        // longer reach this fragment.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnPreDrawListener(payButtonWatcher);
        }
        payButton = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Leaving this screen (for the card list or the confirmation) ends the processing state.
        isProcessing = false;
        super.onPause();
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    @Override
    public void onCardSelected(PaymentCard card) {
        // The chosen card is not kept here. The host's card is read again through getPaymentCard
        // when the view is built again.
        cardProvider.onPaymentCardChanged();
    }

    @Override
    public void onAddCardSelected() {
        // Adding a card goes to the same host card list as choosing one.
        cardProvider.onPaymentCardChanged();
    }

    private void bindPromotion(View view, Redemption redemption) {
        TextView nameView = (TextView) view.findViewById(R.id.plan_name_text_view);
        TextView infoView = (TextView) view.findViewById(R.id.plan_info_text_view);
        ImageView logoView = (ImageView) view.findViewById(R.id.promo_logo_image_view);
        // A missing redemption is treated like a missing promotion, and the whole promotion block
        // hides.
        Promotion promotion = redemption != null ? redemption.getPromotion() : null;
        if (promotion == null) {
            nameView.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            return;
        }
        setTextOrHide(nameView, promotion.getName());
        // The promotion's own words on why a card is needed, else its description.
        setTextOrHide(infoView, !TextUtils.isEmpty(promotion.getCreditCardRequiredText())
                ? promotion.getCreditCardRequiredText() : promotion.getDescription());
        // No logo hides the image. Otherwise Picasso loads the address Urls.getRuby gives for it,
        // scaled to fit inside the view.
        if (TextUtils.isEmpty(promotion.getLogo())) {
            logoView.setVisibility(View.GONE);
        } else {
            Picasso.with(getActivity()).load(Urls.getRuby(promotion.getLogo())).fit().centerInside().into(logoView);
        }
    }

    /**
     * One row (name and price) per charged item.
     */
    private void bindOrderDetails(LinearLayout container, List<OrderDetail> details) {
        // Cleared first so that binding again after the view is rebuilt does not stack old rows.
        container.removeAllViews();
        // A null list leaves the container empty, the same as an empty list.
        if (details == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A null price shows as empty text rather than a formatted amount.
        for (OrderDetail detail : details) {
            // Inflated with the container as parent for its layout params but not attached.
            // addView below attaches it.
            View row = inflater.inflate(R.layout.list_item_order_details, container, false);
            ((TextView) row.findViewById(R.id.order_details_name)).setText(detail.getName());
            ((TextView) row.findViewById(R.id.order_details_price)).setText(
                    detail.getPrice() != null ? CurrencyFormatter.formatPrice(detail.getPrice()) : "");
            container.addView(row);
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        // Null or empty text hides the view. Any other text is set and makes the view visible
        // again, in case an earlier bind hid it.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The redeemed promotion and the items it charges for.
     */
    public interface PaymentDetailsProvider {
        Redemption getRedemption();

        List<OrderDetail> getOrderDetails();
    }

    /**
     * The card to pay with; onPaymentCardChanged opens the card list to choose or add one.
     */
    public interface PaymentCardProvider {
        PaymentCard getPaymentCard();

        void onPaymentCardChanged();
    }

    /**
     * Called once per accepted pay tap, after the button has been disabled.
     */
    public interface OnPayListener {
        void onPayClicked();
    }
}
