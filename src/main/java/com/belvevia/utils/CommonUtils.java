package com.belvevia.utils;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.kit.Address;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * Helpers of the legacy Volley screens: Ruby URLs and the Authorization header, the request timeout,
 * server dates, and the message to show for a failed request.
 */
public final class CommonUtils {

    private static final String TAG = CommonUtils.class.getSimpleName();

    private static final int REQUEST_TIMEOUT_MILLIS = 30000;
    private static final int MAX_RETRIES = 1;
    private static final double MILLIS_PER_YEAR = TimeUnit.DAYS.toMillis(1) * 365.2425;

    private CommonUtils() {
    }

    /**
     * The Ruby server URL of path, for example "/api/v1/shop/orders".
     */
    public static String toRubyUrl(String path) {
        return Urls.getRuby(path);
    }

    /**
     * The URL of an /api path; the API lives on the Ruby server.
     */
    public static String buildApiUrl(String path) {
        return Urls.getRuby(path);
    }

    /**
     * The header that the Ruby API checks: Authorization with the signed-in account's token.
     */
    public static BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    public static int getRequestTimeout() {
        return REQUEST_TIMEOUT_MILLIS;
    }

    public static int getMaxRetries() {
        return MAX_RETRIES;
    }

    /**
     * Reads a server date such as "1980-04-30"; null when text is null or unreadable.
     */
    public static Date parseDate(String text) {
        return DateTimeUtils.parseDate(text);
    }

    /**
     * Shows a server date as "30 Apr 1980" in the app's language; text that is not a date comes
     * back unchanged.
     */
    public static String formatDate(String text) {
        Date date = DateTimeUtils.parseDate(text);
        if (date == null) {
            return text;
        }
        return new SimpleDateFormat("dd MMM yyyy", LocaleUtils.getAppLocale()).format(date);
    }

    /**
     * Years between the two dates, with the fraction, in either order; for example today and a
     * tenth birthday last month give about 10.08.
     */
    public static float yearsBetween(Date first, Date second) {
        if (first == null || second == null) {
            return 0F;
        }
        return (float) (Math.abs(first.getTime() - second.getTime()) / MILLIS_PER_YEAR);
    }

    /**
     * The body of POST /api/v1/patients/{id}/addresses: {"address": {"first_line", "second_line",
     * "third_line", "post_code"}}, leaving out empty lines.
     */
    public static JSONObject addressToJson(Address address) {
        JSONObject body = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.putOpt("first_line", address.getFirstLine());
            json.putOpt("second_line", address.getSecondLine());
            json.putOpt("third_line", address.getThirdLine());
            json.putOpt("post_code", address.getPostCode());
            body.put("address", json);
        } catch (JSONException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return body;
    }

    /**
     * The message to show for a failed Volley request: the server's own message when the body has
     * one ("user_message", "message", "error", or the first entry of "errors"), the offline message
     * when there was no connection, else the general error text.
     */
    public static String parseErrorMessage(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return App.getInstance().getString(R.string.general_offline_error);
        }
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            String body = new String(error.networkResponse.data, Charset.forName("UTF-8")).trim();
            try {
                String message = findMessage(new JSONObject(body));
                if (message != null && !message.trim().isEmpty()) {
                    return message;
                }
            } catch (JSONException e) {
                AppLogger.logWarning(TAG, "error body is not JSON: " + body);
            }
        }
        return App.getInstance().getString(R.string.general_unknown_error);
    }

    private static String findMessage(JSONObject json) throws JSONException {
        for (String key : new String[] {"user_message", "message", "error"}) {
            Object value = json.opt(key);
            if (value instanceof String) {
                return (String) value;
            }
            if (value instanceof JSONObject) {
                String nested = findMessage((JSONObject) value);
                if (nested != null) {
                    return nested;
                }
            }
        }
        Object errors = json.has("errors") ? json.opt("errors") : json.opt("base_errors");
        if (errors instanceof JSONArray) {
            return firstString((JSONArray) errors);
        }
        if (errors instanceof JSONObject) {
            // {"errors": {"email": ["is invalid"]}} becomes "email is invalid"; "base" has no prefix.
            JSONObject fields = (JSONObject) errors;
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = fields.get(key);
                String text = value instanceof JSONArray ? firstString((JSONArray) value)
                        : value instanceof String ? (String) value : null;
                if (text != null) {
                    boolean plain = "base".equals(key) || "messages".equals(key);
                    return plain ? text : key.replace('_', ' ') + " " + text;
                }
            }
        }
        return null;
    }

    private static String firstString(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof String) {
                return (String) item;
            }
        }
        return null;
    }
}
