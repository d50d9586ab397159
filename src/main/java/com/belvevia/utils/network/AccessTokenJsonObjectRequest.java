/*
 * Forwards every argument unchanged to the ForceUpdateJsonObjectRequest constructor that takes a
 * Context. It overrides nothing, so its headers, parsing and error handling are exactly the
 * superclass's.
 */
package com.belvevia.utils.network;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * A JSON request made on behalf of the signed-in user: the Authorization header carries the
 * account's access token, with the platform headers and the force-update and sign-out handling of
 * ForceUpdateJsonObjectRequest.
 */
public class AccessTokenJsonObjectRequest extends ForceUpdateJsonObjectRequest {

    public AccessTokenJsonObjectRequest(int method, String url, Context context, JSONObject jsonRequest,
                                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, context, jsonRequest, listener, errorListener);
    }
}
