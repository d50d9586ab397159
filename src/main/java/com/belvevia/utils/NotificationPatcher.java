/*
 * Builds one PUT request with a JSON body, queues it on the app's shared Volley queue and returns
 * at once. The outcome only reaches the log through the two listeners. The singleton keeps no
 * state of its own, so callers share nothing but the queue.
 */
package com.belvevia.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.ui.base.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the Ruby server that the user has seen a notification, so it stops showing it: PUT
 * /api/v1/notifications/{id} with {"notification": {"stage": "read"}, "id": id}. Sent once, without
 * retries, and only when online; a failure is only logged.
 */
public final class NotificationPatcher {

    private static final String TAG = NotificationPatcher.class.getSimpleName();
    private static final NotificationPatcher INSTANCE = new NotificationPatcher();

    private NotificationPatcher() {
    }

    public static NotificationPatcher getInstance() {
        return INSTANCE;
    }

    public void sendPatchRequest(final String notificationId) {
        // A null id or no network drops the call without queuing anything, and nothing is retried
        // later.
        if (notificationId == null || !App.getInstance().isNetworkAvailable()) {
            return;
        }
        // The id is appended straight onto the base path, so the path constant must end where the
        // id belongs. The id is also sent inside the body.
        ForceUpdateJsonObjectRequest request = new ForceUpdateJsonObjectRequest(Request.Method.PUT,
                Urls.getRuby(Urls.PATCH_NOTIFICATIONS) + notificationId, buildBody(notificationId),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLogger.logDebug(TAG, "notification " + notificationId + " marked read");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.logWarning(TAG, "marking notification " + notificationId + " failed: " + error);
                    }
                });
        // Zero retries and a backoff multiplier of 1 give exactly one attempt, which ends after
        // the app-wide timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1f));
        App.getInstance().getRequestQueue().add(request);
    }

    /**
     * If a put throws, the error is logged and the body keeps whatever keys were set before it.
     * The request is still sent with that partial body.
     */
    private JSONObject buildBody(String notificationId) {
        JSONObject body = new JSONObject();
        try {
            JSONObject notification = new JSONObject();
            notification.put("stage", "read");
            body.put("notification", notification);
            body.put("id", notificationId);
        } catch (JSONException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return body;
    }
}
