/*
 * Sends a partial patient update. withEntry serializes the whole patient with the request's own
 * Gson and copies the named fields into a {"patient": ...} body, stored in the inherited jsonBody.
 * It also remembers the id for getUrl, so it must run before the request is sent or both the id
 * and the body are unset.
 */
package com.belvevia.api.request;

import android.text.TextUtils;

import com.belvevia.api.request.base.AbsRequestPatch;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.JsonObject;

import org.apache.http.message.BasicHeader;

/**
 * Updates chosen fields of a patient, PATCH /api/v1/patients/{id}, with the body
 * {"patient": {...}} holding only the named fields of the serialized patient, so other patient
 * data is not overwritten.
 */
public class PatientPatch extends AbsRequestPatch<Patient, Patient> {

    private String patientId;

    /**
     * A field name that the serialized patient lacks is sent as null.
     */
    public PatientPatch withEntry(Patient patient, String[] updatedFields) {
        patientId = patient.getId();

        // updatedFields must name keys as getGson serializes them. For example, height 170 with
        // {"height"} gives {"patient":{"height":170}}. A repeated name yields one entry.
        JsonObject jsonPatient = getGson().toJsonTree(patient).getAsJsonObject();
        JsonObject patientBody = new JsonObject();
        for (String key : updatedFields) {
            patientBody.add(key, jsonPatient.get(key));
        }

        JsonObject json = new JsonObject();
        json.add("patient", patientBody);
        jsonBody = json.toString();
        return this;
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
