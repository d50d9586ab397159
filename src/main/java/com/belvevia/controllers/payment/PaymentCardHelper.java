/*
 * Stateless helpers for card display: stripping spaces from a card number, building a placeholder
 * card whose type is the localized add-card label, shortening a masked number and picking a brand
 * icon.
 */
package com.belvevia.controllers.payment;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.belvevia.model.payments.PaymentCard;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class PaymentCardHelper {

    public String normalizeCardNumber(String maskedCardNumber) {
        // Null or empty input yields null. Otherwise outer whitespace is trimmed and every inner
        // space removed, so " 1234 5678 " becomes "12345678".
        return !TextUtils.isEmpty(maskedCardNumber) ? maskedCardNumber.trim().replace(" ", "") : null;
    }

    public PaymentCard createEmptyCard() {
        PaymentCard newCard = new PaymentCard();
        newCard.setCardType(App.getInstance().getString(R.string.payment_add_card));
        return newCard;
    }

    public String formatMaskedNumber(PaymentCard paymentCard) {
        String maskedFullCardNumber = paymentCard.getMaskedNumber();
        // Takes the last eight characters and splits them four and four with a space. The masked
        // number needs at least eight characters, or substring throws.
        String maskedPartOfCardNumber = maskedFullCardNumber.substring(maskedFullCardNumber.length() - 8,
                                                                       maskedFullCardNumber.length());
        return new StringBuilder(maskedPartOfCardNumber).insert(4, " ").toString();
    }

    @DrawableRes
    public int getCardIconRes(String cardType) {
        // Matching ignores case, and null, empty or unknown types fall back to the new-card icon.
        String normalizedCardTypeString = TextUtils.isEmpty(cardType) ? "" : cardType.toLowerCase();
        switch (normalizedCardTypeString) {
            case "visa":
                return R.drawable.ic_card_visa;
            case "mastercard":
                return R.drawable.ic_card_mastercard;
            case "american express":
                return R.drawable.ic_card_amex;
            default:
                return R.drawable.ic_new_card;
        }
    }
}
