/*
 * Redeems a code for a patient by posting to /api/v1/redemptions and returns the resulting
 * Redemption, with error bodies parsed by PaymentResponseProcessor.
 */
package com.belvevia.api.request.payments;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Redemption;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.JsonObject;

import org.apache.http.message.BasicHeader;

public class RedemptionPost extends AbsRequestPost<String, Redemption> {

    /**
     * This overload takes the patient id alongside the code and nests both under a redemption key.
     * For example, ("ABC", 7) gives {"redemption":{"code":"ABC","patient_id":7}}. It stores the
     * result in jsonBody and returns this for chaining.
     */
    public AbsRequestPost<String, Redemption> withEntry(String entry, long patientId) {
        JsonObject bodyJSON = new JsonObject();

        JsonObject redemption = new JsonObject();
        redemption.addProperty("code", entry);
        redemption.addProperty("patient_id", patientId);
        bodyJSON.add("redemption", redemption);


        jsonBody = bodyJSON.toString();
        return this;
    }

    @Override
    protected String getUrl() {
        return Urls.getRuby("/api/v1/redemptions");
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Redemption> getResponseProcessor() {
        return new PaymentResponseProcessor<Redemption>(getOutputType());
    }
}
