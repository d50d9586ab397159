/*
 * Lists saved payment cards, each row showing the card type, a masked number from
 * PaymentCardHelper, a card icon and a delete button. getView reuses the recycled row or inflates
 * one through createView, then fills it with bindView. The PaymentCardListener decides whether
 * delete buttons show and receives the card id when one is tapped. The hideNextArrow flag, fixed
 * at construction, applies to every row.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.view.TypefaceTextView;

import java.util.List;

import rw.babyl.R;

public class PaymentCardAdapter extends BaseAdapter {
    private List<PaymentCard> cards;
    private boolean hideNextArrow = false;
    private Context context;
    private PaymentCardListener listener;

    public PaymentCardAdapter(Context context, PaymentCardListener listener, boolean hideNextArrow, List<PaymentCard> cards) {

        this.listener = listener;
        this.hideNextArrow = hideNextArrow;
        this.cards = cards;
        this.context = context;
    }

    public View createView(Context context) {
        return View.inflate(context, R.layout.list_item_payment_card, null);
    }

    public void bindView(View view, Context context, final PaymentCard card) {
        PaymentCardHelper helper = new PaymentCardHelper();
        // The icon resource is looked up from the card type and stored on the card object itself,
        // then read back to set the image view below.
        card.setImageResId(helper.getCardIconRes(card.getCardType()));
        String cardType = card.getCardType();

        TypefaceTextView cardTypeView = (TypefaceTextView) view.findViewById(R.id.credit_card_type_text_view);
        cardTypeView.setText(cardType);

        ImageView nextImageView = (ImageView) view.findViewById(R.id.next_image_view);

        // The arrow is only ever hidden here; because the flag is the same for every row, recycled
        // rows already have the same visibility.
        if (hideNextArrow) {
            nextImageView.setVisibility(View.GONE);
        }

        TypefaceTextView cardDetailsView = (TypefaceTextView) view.findViewById(R.id.credit_card_number_text_view);
        cardDetailsView.setText(helper.formatMaskedNumber(card));

        ImageView creditCardView = (ImageView) view.findViewById(R.id.credit_card_image_view);
        creditCardView.setImageResource(card.getImageResId());

        View deleteButton = view.findViewById(R.id.credit_card_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card id is unboxed with intValue before it reaches the listener, which takes
                // an int.
                listener.onDelete(card.getId().intValue());
            }
        });
        // Visibility is set on every bind, so a change in canDelete shows up the next time rows
        // are rebound.
        deleteButton.setVisibility(listener.canDelete() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions at or past the end return null instead of throwing.
        return i < cards.size() ? cards.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply the row positions.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {

        View view = convertView;
        if (view == null) {
            view = createView(context);
        }

        PaymentCard item = (PaymentCard) getItem(position);
        bindView(view, context, item);

        return view;
    }

    public interface PaymentCardListener {
        void onDelete(int id);

        boolean canDelete();
    }
}
