/*
 * Posts a subscription request to /api/v1/subscription, taking a plan and patient as its entry and
 * returning the resulting Subscription. Error bodies are parsed by PaymentResponseProcessor. This
 * class overrides only the URL, auth header and response processor, so body building comes from
 * AbsRequestPost.
 */
package com.belvevia.api.request.payments;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Subscription;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.annotations.SerializedName;

import org.apache.http.message.BasicHeader;

public class PaymentSubscribtionPost extends AbsRequestPost<PaymentSubscribtionPost.PlanParams, Subscription> {

    public static class PlanParams {

        /**
         * The SerializedName values make Gson write the JSON keys plan_id and patient_id when it
         * serialises a PlanParams. planId is boxed and may be null, and patientId is carried as a
         * string.
         */
        @SerializedName(value = "plan_id")
        public Integer planId;

        @SerializedName(value = "patient_id")
        public String patientId;

        public PlanParams(Integer planId, String patientId) {
            this.planId = planId;
            this.patientId = patientId;
        }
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
}
