/*
 * Updates the subscription with a PATCH to /api/v1/subscription, sending the card and patient ids
 * as a flat JSON object and returning the updated Subscription. Error bodies are parsed by
 * PaymentResponseProcessor.
 */
package com.belvevia.api.request.payments;

import com.belvevia.api.request.base.AbsRequestPatch;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Subscription;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.JsonObject;

import org.apache.http.message.BasicHeader;

public class SubscribePatch extends AbsRequestPatch<SubscribePatch.BodyParams, Subscription> {

    @Override
    public AbsRequestPatch<BodyParams, Subscription> withEntry(BodyParams forSubscriptionPatch) {
        JsonObject bodyJSON = new JsonObject();
        bodyJSON.addProperty("credit_card_id", forSubscriptionPatch.creditCardId);
        bodyJSON.addProperty("patient_id", forSubscriptionPatch.patientId);
        jsonBody = bodyJSON.toString();
        return this;
    }

    @Override
    protected String getUrl() {
        return Urls.getRuby("/api/v1/subscription");
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Subscription> getResponseProcessor() {
        return new PaymentResponseProcessor<Subscription>(getOutputType());
    }

    /**
     * Holds the two ids that withEntry reads; the JSON keys are written by hand in withEntry
     * rather than taken from annotations.
     */
    public static class BodyParams {

        public Integer creditCardId;
        public Integer patientId;

        public BodyParams(Integer creditId, Integer patientId) {
            creditCardId = creditId;
            this.patientId = patientId;
        }
    }
}
