/*
 * Cancels the subscription with a DELETE to /api/v1/subscription, passing the patient id as a URL
 * parameter. It parses a SubscriptionDeleteConfirmation with the generic RubyResponseProcessor, so
 * payment-specific error messages are not extracted.
 */
package com.belvevia.api.request.payments;

import android.text.TextUtils;

import com.belvevia.api.request.RubyResponseProcessor;
import com.belvevia.api.request.base.AbsRequestDelete;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Subscription;
import com.belvevia.model.payments.SubscriptionDeleteConfirmation;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class SubscriptionDelete extends AbsRequestDelete<SubscriptionDeleteConfirmation> {

    private int patientId;

    /**
     * This builds and returns a separate SubscriptionDelete carrying the params and leaves the
     * instance it is called on unchanged, so callers must send the returned object. The entry's
     * patient id must be non-null, because toString is called on it.
     */
    public AbsRequestDelete<SubscriptionDeleteConfirmation> withEntry(Subscription entry) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("patient_id",entry.getPatientId().toString()));
        SubscriptionDelete requestDelete = new SubscriptionDelete();
        // The cast relies on withParams returning a SubscriptionDelete.
        requestDelete = (SubscriptionDelete) requestDelete.withParams(params);
        return requestDelete;
    }

    @Override
    protected String getUrl() {
        // The params set through withParams are rendered by getUrlParams and appended to the base
        // URL each time the URL is requested.
        String params =  getUrlParams(this.params);
        return TextUtils.concat(Urls.getRuby("/api/v1/subscription"), params).toString();
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<SubscriptionDeleteConfirmation> getResponseProcessor() {
        return new RubyResponseProcessor<SubscriptionDeleteConfirmation>(getOutputType());
    }
}
