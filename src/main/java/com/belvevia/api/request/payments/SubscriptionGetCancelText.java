/*
 * Fetches the subscription cancellation text with a GET to /api/v1/subscription/cancel_text,
 * authorised by the WSSE token from AccountHelper. It uses the generic RubyResponseProcessor
 * rather than PaymentResponseProcessor, so error bodies are not read as PaymentError objects.
 */
package com.belvevia.api.request.payments;

import com.belvevia.api.request.RubyResponseProcessor;
import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.SubscriptionCancelText;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

public class SubscriptionGetCancelText extends AbsRequestGet<SubscriptionCancelText> {

    @Override
    protected String getUrl() {
        return Urls.getRuby("/api/v1/subscription/cancel_text");
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<SubscriptionCancelText> getResponseProcessor() {
        return new RubyResponseProcessor<SubscriptionCancelText>(getOutputType());
    }
}
