/*
 * Takes the superclass headers and adds up to two more, read from PreferencesManager each time
 * getHeaders is called. Keys stored after the request was built are therefore still sent.
 */
package com.belvevia.utils.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.belvevia.utils.PreferencesManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * A ForceUpdateJsonObjectRequest for clinical records: it also sends the keys the password
 * re-entry gave, X-Api-Key (the authentication token) and X-Clinical-Api-Key (the clinical
 * token). Without them the server refuses the call.
 */
public class ClinicalForceUpdateJsonRequest extends ForceUpdateJsonObjectRequest {

    public ClinicalForceUpdateJsonRequest(int method, String url, JSONObject jsonRequest,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Uses the superclass constructor that takes no Context.
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The superclass's map is changed in place, so it must be mutable.
        Map<String, String> headers = super.getHeaders();
        String apiKey = PreferencesManager.getInstance().getAuthenticationToken();
        // An empty or missing token leaves its header out instead of sending a blank value.
        if (!TextUtils.isEmpty(apiKey)) {
            headers.put("X-Api-Key", apiKey);
        }
        String clinicalKey = PreferencesManager.getInstance().getClinicalToken();
        if (!TextUtils.isEmpty(clinicalKey)) {
            headers.put("X-Clinical-Api-Key", clinicalKey);
        }
        return headers;
    }
}
