/*
 * Sends patient requests through the app's shared Volley queue: fetch issues a GET for the
 * signed-in account, while updatePatient and updateFieldsTagged issue PUTs for a given patient's
 * id. Each successful reply is turned into a Patient by Gson, which reads only @Expose fields,
 * then stored in the patient field and passed to callback.onSuccess; failures go to
 * callback.onError. All requests from one instance share the patient field, so the last reply to
 * arrive wins. fetch and updatePatient report the Volley error's string form, while
 * updateFieldsTagged reports a message parsed from the server body.
 */
package com.belvevia.patientapi;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Patient;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientApiClient implements PatientApi {

    /**
     * Named after the interface, so log lines read as PatientApi.
     */
    private static final String TAG = PatientApi.class.getSimpleName();

    PatientCallback callback;

    /**
     * Set by the constructor or by the latest successful response; the update methods send their
     * patient argument, not this field.
     */
    Patient patient;

    /**
     * Leaves patient null until a response replaces it.
     */
    public PatientApiClient(PatientCallback callback) {
        this.callback = callback;
    }

    public PatientApiClient(Patient patient, PatientCallback callback){
        this.patient = patient;
        this.callback = callback;
    }

    /**
     * Get the patient object from the server
     */
    public void fetch() {
        String reqUrl = Urls.getRuby("/api/v1/patients");
        // The appended id comes from the stored account, not from any Patient object.
        reqUrl = reqUrl.concat("/" + AccountHelper.getWsseId(App.getInstance()));
        // GET with a null body, queued without the timeout override used in updatePatient.
        App.getInstance().getRequestQueue().add(new ForceUpdateJsonObjectRequest(Request.Method.GET, reqUrl, null,
                /* Success */
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        handleResponse(response);
                    }

                    public void handleResponse(JSONObject jsonObject) {
                        // A null reply is reported as onSuccess(null) rather than as an error, so
                        // callbacks must accept a null patient.
                        if (null != jsonObject) {
                            // Only Patient fields marked @Expose are filled; the rest keep their
                            // defaults.
                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            String patientSerialized = jsonObject.toString();
                            patient = gson.fromJson(patientSerialized, Patient.class);
                            callback.onSuccess(patient);
                        } else {
                            callback.onSuccess(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Passes the error's string form, not the server's response body.
                        callback.onError(error.toString());
                    }
                }
        ));

    }

    /**
     * Update only some fields of Patient object
     *
     * @param patient : Patient object with data to be saved
     * @param fields  : list of Patient object fields to be saved
     */
    public void updateFields(Patient patient, String[] fields) {
        // An empty tag leaves the request untagged; see updateFieldsTagged.
        updateFieldsTagged(patient, fields, "");
    }

    /**
     * Update patient on Server with field attached to Patient
     *
     * @param patient object
     * @param body    that we want to attach to our patient
     */
    public void updatePatient(Patient patient, JSONObject body) {
        String reqUrl = Urls.getRuby("/api/v1/patients");

        // The id comes from the argument; the stored patient is replaced only after a successful
        // reply.
        reqUrl = reqUrl.concat("/" + patient.getId());

        RequestQueue queue = App.getInstance().getRequestQueue();
        // The body is sent as given, unlike updateFieldsTagged, which builds its own from the
        // chosen fields.
        ForceUpdateJsonObjectRequest forceJsonObjectRequest = new ForceUpdateJsonObjectRequest(Request.Method.PUT, reqUrl,
                body,
                /* Success */
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleResponse(response);
                    }

                    public void handleResponse(JSONObject jsonObject) {
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String patientSerialized = jsonObject.toString();
                        // Qualified with PatientApiClient.this because the listener is an
                        // anonymous class; replaces the stored patient.
                        PatientApiClient.this.patient = gson.fromJson(patientSerialized, Patient.class);
                        PatientApiClient.this.callback.onSuccess(PatientApiClient.this.patient);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PatientApiClient.this.callback.onError(error.toString());
                    }
                }
        );


        // When timeouts are enabled, the request gets the configured timeout, zero retries and
        // backoff 1.0, so only one attempt is made; otherwise it keeps its own retry policy.
        if (App.getInstance().isRequestTimeoutEnabled()) {
            forceJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1.0F));
        }
        queue.add(forceJsonObjectRequest);
    }

    /**
     * Update only some fields of Patient object with a specific tag
     *
     * @param patient : Patient object with data to be saved
     * @param fields  : list of Patient object fields to be saved
     */
    public void updateFieldsTagged(final Patient patient, String[] fields, String tag) {
        String reqUrl = Urls.getRuby("/api/v1/patients");
        reqUrl = reqUrl.concat("/" + patient.getId());
        // Holds only the requested fields under a "patient" key; if conversion failed this is null
        // and null is passed on as the body.
        JSONObject body = buildRequestBody(patient, fields);
        RequestQueue queue = App.getInstance().getRequestQueue();
        ForceUpdateJsonObjectRequest request = new ForceUpdateJsonObjectRequest(Request.Method.PUT, reqUrl, body,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        handleResponse(response);
                    }

                    public void handleResponse(JSONObject jsonObject) {
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String patientSerialized = jsonObject.toString();
                        PatientApiClient.this.patient = gson.fromJson(patientSerialized, Patient.class);
                        PatientApiClient.this.callback.onSuccess(PatientApiClient.this.patient);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMsg = null;
                        NetworkResponse response = error.networkResponse;
                        // With no network response, for example on a timeout or a lost connection,
                        // errorMsg stays null and onError receives null.
                        if (response != null && response.data != null) {
                            // Decodes the body bytes with the platform default charset.
                            String errorString = new String(response.data);

                            errorMsg = parseErrorMessage(errorString, "");
                        }

                        PatientApiClient.this.callback.onError(errorMsg);
                    }
                });

        // A tag lets callers cancel this request through the queue's cancelAll(tag).
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        queue.add(request);
    }

    /**
     * Build a Json request body ready to be send
     *
     * @param patient : Patient object with the data to write
     * @param fields  : Patient object fields to write in the Json body
     * @return Json request body
     */
    @Nullable
    private JSONObject buildRequestBody(Patient patient, String[] fields) {

        JSONObject jsonObject = null;

        // Construct the patient json with all the fields
        JsonObject body = new JsonObject();

        Gson gson = new Gson();
        // Plain Gson with no @Expose filter includes every serializable field, but by default it
        // leaves out fields whose value is null.
        JsonObject patientJson = gson.toJsonTree(patient).getAsJsonObject();
        JsonObject fieldPatientJson = new JsonObject();

        // Parse the list of fields asked to be included and rebuild a new Patient json
        for (String field : fields) {
            // A name missing from patientJson, whether unknown or null in the patient, is added as
            // JSON null, so the server receives that key with null. Example: fields {"a"} with a =
            // 5 gives {"patient":{"a":5}}.
            fieldPatientJson.add(field, patientJson.get(field));
        }

        // We'll edit only patient specified fields
        body.add("patient", fieldPatientJson);

        try {
            // The string round trip converts Gson's tree into the org.json type the request
            // constructor takes; on failure the stack trace is printed and null is returned.
            jsonObject = new JSONObject(body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Parse an error message
     *
     * @param errorMsg raw error body returned by the server
     * @return the last field error found, or null when none was found
     */
    private String parseErrorMessage(String errorMsg, String errorMessage) {
        List<com.belvevia.api.request.base.Error> errorList = new ArrayList<>();
        String message = null;
        try {
            Gson gson = new Gson();

            com.google.gson.internal.LinkedTreeMap errors;

            if (!TextUtils.isEmpty(errorMsg)) {
                // The body is trimmed and read leniently, so unquoted names or single-quoted
                // strings still parse.
                JsonReader jr = new JsonReader(new StringReader(errorMsg.trim()));
                jr.setLenient(true);
                errors = gson.fromJson(jr, com.google.gson.internal.LinkedTreeMap.class);
            } else {
                // Gson returns null for null or empty input, so the loop is skipped and null is
                // returned.
                errors = gson.fromJson(errorMsg, com.google.gson.internal.LinkedTreeMap.class);
            }

            if (errors != null) {
                String key;

                for (Object keyObject : errors.keySet()) {
                    key = keyObject.toString();

                    // A "base" error has no field name, so only its text remains, preceded by a
                    // space.
                    if ("base".equalsIgnoreCase(key)) {
                        key = "";
                    }

                    Object value = errors.get(keyObject);
                    // Gson decodes JSON arrays to ArrayList, and values that are not arrays are
                    // ignored. Example: {"email":["is invalid"]} gives "email is invalid" and
                    // {"base":["failed"]} gives " failed"; with several keys, the last
                    // array-valued one wins.
                    if (value instanceof ArrayList) {
                        // An empty array throws here; the catch below logs it and the method
                        // returns whatever message was set before.
                        key = key.trim() + " " + ((ArrayList<String>) value).get(0).trim();

                        message = key;
                        errorList.add(new com.belvevia.api.request.base.Error(message));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a body that is not a JSON object, ends up here; message
            // keeps its last value.
            AppLogger.logError(TAG, "addError()", e);

            errorList.add(new com.belvevia.api.request.base.Error(errorMsg));
        }

        // Logs the raw body whether or not parsing succeeded.
        AppLogger.logDebug(TAG, errorMsg);

        return message;
    }
}
