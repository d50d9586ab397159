/*
 * Adds one step to the superclass's parsing: it pulls the token header out of the raw reply and
 * stores it, then lets the superclass parse the JSON body as usual.
 */
package com.belvevia.utils.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.belvevia.utils.PreferencesManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * The sign-in call: a JSON request whose reply carries the new access token in the X-Access-Token
 * header. The token is stored with PreferencesManager.setToken before the listener runs, so the
 * listener can read it with getToken.
 */
public class AccessTokenRefreshJsonRequest extends ForceUpdateJsonObjectRequest {

    public static final String ACCESS_TOKEN_HEADER = "X-Access-Token";

    public AccessTokenRefreshJsonRequest(int method, String url, Context context, JSONObject jsonRequest,
                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, context, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Volley runs parseNetworkResponse on a worker thread before delivering the result to the
        // listener on the main thread. That ordering is what puts the stored token ahead of the
        // listener.
        String token = findHeader(response.headers, ACCESS_TOKEN_HEADER);
        // A missing or empty header leaves the stored token unchanged. The token is stored even if
        // the body then fails to parse.
        if (!TextUtils.isEmpty(token)) {
            PreferencesManager.getInstance().setToken(token);
        }
        return super.parseNetworkResponse(response);
    }

    /**
     * Header names are matched without regard to case, as HTTP defines them.
     */
    private static String findHeader(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        // A linear search in which the first key matching regardless of case wins.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }
}
