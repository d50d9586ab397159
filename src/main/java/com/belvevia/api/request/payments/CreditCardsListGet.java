/*
 * Fetches the saved payment cards as a PaymentCard array with a GET to /api/v1/credit_cards,
 * authorised by the WSSE token from AccountHelper. Error bodies are read by
 * PaymentResponseProcessor, so payment error messages reach the response.
 */
package com.belvevia.api.request.payments;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

public class CreditCardsListGet extends AbsRequestGet<PaymentCard[]> {

    @Override
    protected String getUrl() {
        return Urls.getRuby("/api/v1/credit_cards");
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<PaymentCard[]> getResponseProcessor() {
        return new PaymentResponseProcessor<PaymentCard[]>(getOutputType());
    }
}
