/*
 * Fetches one patient from the Ruby API, by default the account holder. The id is fixed at
 * construction, and the WSSE token is read when the header is built. RubyResponseProcessor maps
 * the reply to a Patient or to errors.
 */
package com.belvevia.api.request;

import android.text.TextUtils;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

/**
 * Fetches a patient, GET /api/v1/patients/{id}: the signed-in patient, or a family member by id.
 */
public class PatientGet extends AbsRequestGet<Patient> {

    private final String patientId;

    /**
     * The signed-in patient, whose id is read from the stored credentials now.
     */
    public PatientGet() {
        // The id is captured once, so a request made before a sign-in change still points at the
        // earlier patient.
        this(AccountHelper.getWsseId(App.getInstance()));
    }

    public PatientGet(String patientId) {
        this.patientId = patientId;
    }

    @Override
    protected String getUrl() {
        return TextUtils.concat(Urls.getRuby(Urls.PATIENTS), "/", patientId).toString();
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Patient> getResponseProcessor() {
        return new RubyResponseProcessor<Patient>(getOutputType());
    }
}
