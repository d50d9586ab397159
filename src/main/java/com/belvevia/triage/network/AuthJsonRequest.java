package com.belvevia.triage.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvevia.triage.util.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request that includes authentication header information.
 */
public class AuthJsonRequest extends JsonObjectRequest {

    protected Context context;

    /**
     * Creates a new request with the given method.
     * @param method        the request method to use
     * @param url           URL to fetch the JSON at
     * @param context       context used to read the access token and the app version
     * @param jsonRequest   A {@link JSONObject} to post with the request
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public AuthJsonRequest(int method, String url, Context context, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        try {

            // The same stored access token goes in both the Authorization and x-wsse headers; a
            // failure in any step leaves the map with only the headers set so far.
            headers.put("Authorization", PreferenceStore.getInstance(context).getAccessToken());
            headers.put("x-wsse", PreferenceStore.getInstance(context).getAccessToken());
            headers.put("Content-Type", "application/json");

            headers.put("X-Platform", "android");

            // Falls back to "1.0" when the package info lookup fails, so the version header is
            // always sent.
            String versionName = "1.0";
            try {
                versionName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            headers.put("X-App-Version", versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // A single-byte body is replaced by an empty JSON object
            if (response.data.length == 1) {
                response = new NetworkResponse(response.statusCode, "{}".getBytes("UTF8"), response.headers, response.notModified);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return super.parseNetworkResponse(response);
    }
}
