/*
 * Lists the plans for one patient from the Ruby API. The id given at construction is formatted
 * into the plans URL template, and the WSSE token goes in the Authorization header.
 * RubyResponseProcessor reads the reply as an array of Plan.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Plan;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

/**
 * Lists the subscription plans open to a patient, GET /api/v1/patients/{id}/plans.
 */
public class PlansGet extends AbsRequestGet<Plan[]> {

    private final String patientId;

    public PlansGet(String patientId) {
        this.patientId = patientId;
    }

    @Override
    protected String getUrl() {
        // For id 42, the template yields /api/v1/patients/42/plans under the Ruby base URL.
        return String.format(Urls.getRuby(Urls.PLANS_GET), patientId);
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Plan[]> getResponseProcessor() {
        return new RubyResponseProcessor<Plan[]>(getOutputType());
    }
}
