/*
 * Wraps a plain JsonArrayRequest with the static helpers of ForceUpdateJsonObjectRequest. Those
 * helpers supply the headers, detect an empty body and handle the error status.
 */
package com.belvevia.utils.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Map;

import org.json.JSONArray;

/**
 * A GET of a JSON array from the app's servers with the signed-in account's headers, and the same
 * force-update (426) and sign-out (401) handling as ForceUpdateJsonObjectRequest. An empty reply
 * counts as [].
 */
public class AuthJsonArrayRequest extends JsonArrayRequest {

    public AuthJsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // JsonArrayRequest built with only a URL issues a GET with no body.
        super(url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return ForceUpdateJsonObjectRequest.buildHeaders();
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        // Checked before the superclass parse, because parsing an empty body would fail with a
        // ParseError.
        if (ForceUpdateJsonObjectRequest.isEmpty(response)) {
            return Response.success(new JSONArray(), HttpHeaderParser.parseCacheHeaders(response));
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The status handling runs before the caller's error listener, so the app-wide reaction
        // happens first.
        ForceUpdateJsonObjectRequest.handleErrorStatus(error, getUrl());
        super.deliverError(error);
    }
}
