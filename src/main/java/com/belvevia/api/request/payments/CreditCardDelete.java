/*
 * Sends a DELETE for one saved payment card identified in the URL path, expecting no response body
 * (Void) and parsing error bodies with PaymentResponseProcessor.
 */
package com.belvevia.api.request.payments;

import com.belvevia.api.request.base.AbsRequestDelete;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

public class CreditCardDelete extends AbsRequestDelete<Void> {

    private int paymentCardId;

    @Override
    protected String getUrl() {
        // The int id is formatted in decimal into the path, so id 42 gives /api/v1/credit_cards/42
        // before Urls.getRuby builds the full URL.
        return Urls.getRuby(String.format("/api/v1/credit_cards/%s", paymentCardId));
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    /**
     * This factory is the only code here that sets paymentCardId; an instance made with the bare
     * constructor targets id 0.
     */
    public static CreditCardDelete getDeleteCreditCard(int ccardId) {
        CreditCardDelete requestDelete = new CreditCardDelete();
        requestDelete.paymentCardId = ccardId;
        return requestDelete;
    }

    @Override
    protected AbsResponseProcessor<Void> getResponseProcessor() {
        return new PaymentResponseProcessor<Void>(getOutputType());
    }
}
