/*
 * Fetches the payment transactions as a Transaction array with a GET to /api/v1/transactions,
 * authorised by the WSSE token from AccountHelper. Error bodies are turned into messages by
 * PaymentResponseProcessor.
 */
package com.belvevia.api.request.payments;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Transaction;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

public class TransactionListGet extends AbsRequestGet<Transaction[]> {

    @Override
    protected String getUrl() {
        return Urls.getRuby("/api/v1/transactions");
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Transaction[]> getResponseProcessor() {
        return new PaymentResponseProcessor<Transaction[]>(getOutputType());
    }
}
