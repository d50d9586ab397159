/*
 * Posts a new payment card to /api/v1/credit_cards, nesting the card fields under a credit_card
 * key after encrypting each one with Braintree client-side encryption. withEntry has to run before
 * the request is sent, because it fills jsonBody. Responses and error bodies go through
 * PaymentResponseProcessor.
 */
package com.belvevia.api.request.payments;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.NewPaymentCard;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.utils.AppLogger;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.ui.base.App;
import com.braintreegateway.encryption.Braintree;
import com.braintreegateway.encryption.BraintreeEncryptionException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicHeader;

public class AddingCreditCardPost extends AbsRequestPost<NewPaymentCard, PaymentCard> {

    /**
     * Set by injection inside getJSONForCreditCard; it supplies the Braintree encryption key.
     */
    EnvironmentConfig environmentConfig;

    @Override
    public AbsRequestPost<NewPaymentCard, PaymentCard> withEntry(NewPaymentCard entry) {
        JsonObject bodyJSON = new JsonObject();
        bodyJSON.add("credit_card", getJSONForCreditCard(entry));
        jsonBody = bodyJSON.toString();
        return this;
    }

    @Override
    protected String getUrl() {
        return Urls.getRuby("/api/v1/credit_cards");
    }

    protected JsonElement getJSONForCreditCard(NewPaymentCard card) {
        // environmentConfig is read on the next line, so injection has to happen first.
        App.getAppComponent().inject(this);
        Braintree encryption = new Braintree(environmentConfig.getEncryptionKey());
        Map<String, Object> cardJSON = new HashMap<String, Object>();
        try {
            cardJSON.put("number", encryption.encrypt(card.getCardNumber()));
            cardJSON.put("cvv", encryption.encrypt(card.getCvv()));
            cardJSON.put("expiration_date", encryption.encrypt(card.getExpiryDate()));
            // The postal code is optional: when it is null the postcode key is left out, while
            // number, cvv and expiration_date are attempted on every call.
            if (card.getPostalCode() != null) {
                cardJSON.put("postcode", encryption.encrypt(card.getPostalCode()));
            }
        } catch (BraintreeEncryptionException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return getGson().toJsonTree(cardJSON);
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<PaymentCard> getResponseProcessor() {
        return new PaymentResponseProcessor<PaymentCard>(getOutputType());
    }
}
