/*
 * Sends a partial patient update and reports the result through a PatientListener. update builds a
 * body holding only the requested fields and queues an authenticated PUT. On success it parses the
 * returned patient, filling a missing id or gender from the patient that was sent. On failure it
 * reports the response body text or the error's own message.
 */
package com.belvevia.triage.patient;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.belvevia.triage.fragment.BaseTriageFragment;
import com.belvevia.triage.model.TriagePatient;
import com.belvevia.triage.network.AuthJsonRequest;
import com.belvevia.triage.util.StringPrefixes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Saves chosen fields of the patient on the Ruby API: PUT /api/v1/patients/{id} with
 * {"patient": {field: value, ...}}, then hands the patient the server returns to the listener.
 */
public class VolleyPatientUpdater {

    /**
     * Used as Volley's initial timeout: 15 seconds, with no retries and a backoff multiplier of 1.
     */
    private static final int TIMEOUT_MS = 15000;

    private final PatientListener listener;
    private final Context context;

    public VolleyPatientUpdater(PatientListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Sends the named fields (their JSON names, for example "gender") of the patient, whose id
     * must be set.
     */
    public void update(final TriagePatient patient, String[] properties) {
        // patient.getId() must be set, since string concatenation would otherwise put "null" into
        // the path.
        String url = StringPrefixes.addSecondaryPrefix("/api/v1/patients/" + patient.getId());
        JSONObject body;
        try {
            body = buildBody(patient, properties);
        } catch (JSONException e) {
            // A body that cannot be built is reported at once, and nothing is sent.
            listener.onError(e.getMessage());
            return;
        }
        AuthJsonRequest request = new AuthJsonRequest(Request.Method.PUT, url, context, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this on the main thread by default.
                        listener.onPatient(parsePatient(response, patient));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(errorMessage(error));
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        requestQueue().add(request);
    }

    private static JSONObject buildBody(TriagePatient patient, String[] properties) throws JSONException {
        // Gson serializes each non-null field under its serialized name and leaves null fields out
        // of the tree, so a requested property whose value is null is not sent.
        JsonObject all = new Gson().toJsonTree(patient).getAsJsonObject();
        JsonObject fields = new JsonObject();
        for (String property : properties) {
            // Example: a patient with id "42" and gender "female", with properties {"gender"},
            // gives {"patient": {"gender": "female"}}; names that are not in the tree are skipped.
            if (all.has(property)) {
                fields.add(property, all.get(property));
            }
        }
        JsonObject body = new JsonObject();
        body.add("patient", fields);
        return new JSONObject(body.toString());
    }

    /**
     * The patient in the response (bare or under "patient"); the fields it lacks keep the values
     * that were sent.
     */
    private static TriagePatient parsePatient(JSONObject response, TriagePatient sent) {
        TriagePatient patient = null;
        try {
            // A response wrapped as {"patient": {...}} is unwrapped; any other object is read as
            // the patient itself.
            JSONObject json = response.optJSONObject("patient") != null ? response.getJSONObject("patient") : response;
            patient = new Gson().fromJson(json.toString(), TriagePatient.class);
        } catch (JSONException | JsonParseException e) {
            // Keep the patient that was sent
        }
        // Reached after a parse failure; the patient that was sent is returned in its place.
        if (patient == null) {
            return sent;
        }
        // Each missing field is copied from the sent patient, so a response holding only {"id":
        // ...} still carries the gender that was requested.
        if (patient.getId() == null) {
            patient.setId(sent.getId());
        }
        if (patient.getGender() == null) {
            patient.setGender(sent.getGender());
        }
        return patient;
    }

    private static String errorMessage(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // Prefers the raw response body, so the listener gets the server's error text rather than
        // Volley's message. Timeouts and connection failures have no response and fall through to
        // the error's message, which may be null.
        if (response != null && response.data != null) {
            try {
                return new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Fall back to the error's own message
            }
        }
        return error.getMessage();
    }

    /**
     * The check screen's queue when the context is the check activity, else a new one.
     */
    private RequestQueue requestQueue() {
        // Uses the activity's queue when the context implements FragmentListener and returns a
        // queue; otherwise a new queue is built on each call.
        if (context instanceof BaseTriageFragment.FragmentListener) {
            RequestQueue queue = ((BaseTriageFragment.FragmentListener) context).getRequestQueue();
            if (queue != null) {
                return queue;
            }
        }
        return Volley.newRequestQueue(context);
    }
}
