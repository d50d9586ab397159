/*
 * Gives Volley's JSON and string requests the app's shared request headers and reply handling.
 * buildHeaders and handleErrorStatus are static so that PlatformStringRequest can use them as
 * well. Volley calls getHeaders as it sends, parseNetworkResponse on its worker thread, and
 * deliverError before the caller's error listener. handleErrorStatus runs ahead of
 * super.deliverError, so the update screen or the sign-out broadcast is already under way when the
 * caller's listener sees the error.
 */
package com.belvevia.utils.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvevia.activity.ForceUpdateAppActivity;
import com.belvevia.api.request.base.AbsRequest;
import com.belvevia.broadcast.SignOutBroadcastReceiver;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JSON request to the app's servers that sends the headers of AbsRequest: X-Platform,
 * X-Platform-Version and X-App-Version (which the server checks for forced upgrades), timezone,
 * and the account's credentials (Authorization with the token for the Ruby API, x-wsse for the PHP
 * API). A 426 reply opens ForceUpdateAppActivity; a 401 signs the user out, except on the sign-in
 * call (/sessions), where it only means a wrong password. An empty reply body counts as {}.
 */
public class ForceUpdateJsonObjectRequest extends JsonObjectRequest {

    /**
     * Always an application-level context, either getApplicationContext or the App instance, so a
     * pending request never keeps an activity referenced.
     */
    protected final Context context;

    public ForceUpdateJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With a null context the second constructor falls back to App.getInstance().
        this(method, url, null, jsonRequest, listener, errorListener);
    }

    /**
     * @param context any context; the application is used when it is null
     */
    public ForceUpdateJsonObjectRequest(int method, String url, Context context, JSONObject jsonRequest,
                                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context != null ? context.getApplicationContext() : App.getInstance();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The map is built again on every call, so a token stored or cleared after the request was
        // created still counts once Volley asks for headers.
        return buildHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // The superclass would fail to parse an empty or blank body as JSON; answering with an
        // empty object sends such replies to the success listener instead.
        if (isEmpty(response)) {
            // Cache headers still come from the reply, so caching works as it does for any other
            // response.
            return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The global 426 and 401 handling happens even when the caller's error listener ignores
        // the error.
        handleErrorStatus(error, getUrl());
        super.deliverError(error);
    }

    /**
     * The headers every request to the app's servers carries; credentials only when an account
     * has them.
     */
    static Map<String, String> buildHeaders() {
        // The version headers are copied into a new map, so the puts below never write into the
        // map that AbsRequest returned.
        Map<String, String> headers = new HashMap<String, String>(AbsRequest.getVersionHeader());
        headers.put("Accept", "application/json");
        headers.put("timezone", DateTimeUtils.getTimeZoneId());
        // Each credential header is added independently, and only when non-empty. Signed out, for
        // example, the request carries only the version headers, Accept and timezone.
        String token = AccountHelper.getWsseToken(App.getInstance());
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", token);
        }
        String wsse = AccountHelper.getWsse(App.getInstance());
        if (!TextUtils.isEmpty(wsse)) {
            headers.put("x-wsse", wsse);
        }
        return headers;
    }

    /**
     * Gates on the reply status: 426 (this app version is no longer served) opens the update
     * screen, 401 (session no longer valid) sends the sign-out unless the screen handles it
     * itself.
     */
    static void handleErrorStatus(VolleyError error, String url) {
        // Errors without a network response, such as a timeout or a lost connection, have no
        // status and pass through untouched.
        NetworkResponse response = error != null ? error.networkResponse : null;
        if (response == null) {
            return;
        }
        if (response.statusCode == 426) {
            // The activity is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is needed; Android rejects a start from a non-activity
            // context without it.
            Intent forceUpdateIntent = new Intent(App.getInstance(), ForceUpdateAppActivity.class);
            forceUpdateIntent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
            forceUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(forceUpdateIntent);
        } else if (response.statusCode == 401 && !isSignIn(url)
                && !PreferencesManager.getInstance().isManualHandlingAutoSignOut()) {
            // The auto flag is set before the broadcast goes out, so it is already in place when
            // the sign-out is handled.
            SignOutBroadcastReceiver.setAutoSignOut(true);
            SignOutBroadcastReceiver.sendSignOut();
        }
    }

    static boolean isEmpty(NetworkResponse response) {
        // A missing body counts as empty, just as a zero-length one does: the loop below never
        // runs and true is returned.
        if (response.data == null) {
            return true;
        }
        for (byte b : response.data) {
            // Each byte is checked as a char. A body of " \r\n" returns true, while "{}" returns
            // false at its first byte.
            if (!Character.isWhitespace((char) b)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSignIn(String url) {
        if (url == null) {
            return false;
        }
        // The query is cut off first, so ".../sessions?x=1" still counts as sign-in.
        // ".../sessions/5" does not, because the path must end exactly in "/sessions".
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.endsWith("/sessions");
    }
}
