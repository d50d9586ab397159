/*
 * Sends requests whose reply is plain text, using the same headers and status handling as the JSON
 * requests by calling ForceUpdateJsonObjectRequest's static helpers, so both kinds of request
 * react to 426 and 401 replies in the same way.
 */
package com.belvevia.utils.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A request whose reply is read as text, with the platform and account headers and the
 * force-update and sign-out handling of ForceUpdateJsonObjectRequest. Either listener may be null
 * for a call whose outcome nobody waits for.
 */
public class PlatformStringRequest extends StringRequest {

    public PlatformStringRequest(int method, String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers are rebuilt on every call, so the current stored credentials are used.
        return ForceUpdateJsonObjectRequest.buildHeaders();
    }

    @Override
    public void deliverError(VolleyError error) {
        // The 426 and 401 handling runs before the error listener, which may be null, is passed
        // the error.
        ForceUpdateJsonObjectRequest.handleErrorStatus(error, getUrl());
        super.deliverError(error);
    }
}
