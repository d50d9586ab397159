/*
 * Shows one payment card row and sends taps to a listener. Each constructor inflates the list item
 * layout into the view itself, so the setters below can find their child views by id. bindCard
 * must be called after construction; it fills the icon, type and number from a PaymentCard with
 * help from PaymentCardHelper. A created card reports itself through onCardSelected, while any
 * other card acts as an add-card entry and reports onAddCardSelected. Rebinding replaces the click
 * listener, so a reused view only reports its latest card.
 */
package com.belvevia.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.model.payments.PaymentCard;

import rw.babyl.R;

public class PaymentCardView extends FrameLayout {

    public PaymentCardView (Context context) {
        super(context);
        initView(context);
    }

    public PaymentCardView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PaymentCardView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Icon and type are set for every card; the masked number is set for created cards and cleared
     * for anything else.
     */
    public void bindCard (@NonNull PaymentCardHelper paymentCardHelper, @NonNull final PaymentCard card, @NonNull final PaymentCardListener listener) {
        setImageResource(paymentCardHelper.getCardIconRes(card.getCardType()));
        setType(card.getCardType());
        if (card.isCreated()) {
            setMaskedNumber(paymentCardHelper.formatMaskedNumber(card));
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick (View v) {
                    listener.onCardSelected(card);
                }

            });

        } else {
            setMaskedNumber("");
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick (View v) {
                    listener.onAddCardSelected();
                }

            });
        }

    }

    /**
     * Looks up the image view on each call, which relies on initView having already inflated the
     * layout; every constructor does this first.
     */
    private void setImageResource (@DrawableRes int resId) {
        ((ImageView) findViewById(R.id.credit_card_image_view)).setImageResource(resId);
    }

    public void setMaskedNumber (@NonNull String number) {
        ((TextView) findViewById(R.id.credit_card_number_text_view)).setText(number);
    }

    public void setType (@NonNull String type) {
        ((TextView) findViewById(R.id.credit_card_type_text_view)).setText(type);
    }

    /**
     * Passing this view as the root attaches the inflated layout as a child of this FrameLayout,
     * which is why findViewById on this view reaches its widgets.
     */
    private void initView (Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_item_payment_card, this);
    }

    /**
     * Callback for bindCard: a created card arrives through onCardSelected with that card, and any
     * other card arrives through onAddCardSelected with no argument.
     */
    public interface PaymentCardListener {

        void onCardSelected (PaymentCard card);

        void onAddCardSelected ();

    }

}
