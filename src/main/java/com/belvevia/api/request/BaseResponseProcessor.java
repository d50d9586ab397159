/*
 * Turns an HttpResponse into a Response in one pass. getResponse records the status, then passes
 * the body to parseData for success codes or to addParsedErrors otherwise. The error path tries
 * the "errors" list first and falls back to the top-level message keys only when the list produced
 * nothing. Every error goes through the two addError overloads, which fill in whichever text is
 * missing. Subclasses can replace any protected step, and parseObject returns null instead of
 * throwing on a body that is not JSON.
 */
package com.belvevia.api.request;

import android.text.TextUtils;

import com.belvevia.api.request.base.AbsRequest;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Error;
import com.belvevia.api.request.base.Response;
import com.belvevia.utils.AppLogger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

/**
 * Reads a reply of the PHP API: the status is copied, a 2xx body is parsed into O (nothing for a
 * Void output or an empty body), and any other body is read for errors: "errors" as a list of
 * texts or of {"message", "user_message"} objects, or a single "message" / "error" with an
 * optional "user_message".
 *
 * @param <O> the output class
 */
public class BaseResponseProcessor<O> extends AbsResponseProcessor<O> {

    public BaseResponseProcessor(Type type) {
        super(type);
    }

    @Override
    public Response<O> getResponse(HttpResponse httpResponse) {
        Response<O> response = new Response<O>();
        StatusLine statusLine = httpResponse.getStatusLine();
        // A response with no status line is treated as 400, so it takes the error path and never
        // counts as a success.
        int status = statusLine != null ? statusLine.getStatusCode() : HttpStatus.SC_BAD_REQUEST;
        response.setStatus(status);

        String body = getStringResponse(httpResponse);
        // Example: 204 with an empty body gives a status-only response. 404 with an empty body
        // also gives a response with no errors, so there the status is the only sign of failure.
        if (status >= 200 && status < 300) {
            parseData(response, body);
        } else if (!TextUtils.isEmpty(body)) {
            addParsedErrors(response, body);
        }
        return response;
    }

    /**
     * A body that is not valid JSON for O adds an error with only a technical message, so the
     * response no longer counts as a success.
     */
    protected void parseData(Response<O> response, String body) {
        // A Void output ignores whatever body arrives, so a 2xx reply with any text still
        // succeeds.
        if (TextUtils.isEmpty(body) || Void.class.equals(getType())) {
            return;
        }
        try {
            O data = getGson().fromJson(body, getType());
            response.setData(data);
        } catch (JsonParseException e) {
            AppLogger.logError(AbsRequest.TAG, e.getMessage(), e);
            response.addError(new Error(e.getMessage(), null));
        }
    }

    /**
     * Adds the errors read from an error body; a body that is not JSON adds nothing.
     */
    protected void addParsedErrors(Response<O> response, String responseContents) {
        JsonObject json = parseObject(responseContents);
        if (json == null) {
            return;
        }
        JsonElement errors = json.get("errors");
        // An "errors" value that is an object or a text rather than an array is ignored here, and
        // the top-level fallback below applies.
        if (errors != null && errors.isJsonArray()) {
            for (JsonElement item : errors.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    addError(response, item.getAsString());
                } else if (item.isJsonObject()) {
                    // Object items are read with snake_case keys first, then camelCase. For
                    // example, {"error":"x","userMessage":"Bad"} gives technical "x" and user text
                    // "Bad".
                    addError(response, getString(item.getAsJsonObject(), "message", "error"),
                            getString(item.getAsJsonObject(), "user_message", "userMessage"));
                }
            }
        }
        // Also runs when "errors" held only empty or unusable items, so the top-level keys still
        // get a chance. For example, {"message":"Not found"} adds one error with "Not found" as
        // both texts.
        if (!response.hasErrors()) {
            addError(response, getString(json, "message", "error"), getString(json, "user_message", "userMessage"));
        }
    }

    /**
     * Adds an error whose technical and user message are the same text; empty text adds nothing.
     */
    protected void addError(Response<O> response, String message) {
        if (!TextUtils.isEmpty(message)) {
            response.addError(new Error(message));
        }
    }

    /**
     * With only one of the two texts, that text is used for both.
     */
    protected void addError(Response<O> response, String message, String userMessage) {
        if (TextUtils.isEmpty(userMessage)) {
            addError(response, message);
        } else {
            // Example: a null message with user text "Card declined" gives an Error with "Card
            // declined" as both its technical and user message.
            response.addError(new Error(TextUtils.isEmpty(message) ? userMessage : message, userMessage));
        }
    }

    /**
     * The body as a JSON object, or null when it is not one.
     */
    protected static JsonObject parseObject(String contents) {
        try {
            JsonElement root = new JsonParser().parse(contents);
            // A top-level array or bare value also gives null, so such bodies add no errors.
            return root != null && root.isJsonObject() ? root.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            AppLogger.logWarning(AbsRequest.TAG, "error body is not JSON: " + contents);
            return null;
        }
    }

    /**
     * The first of the keys whose value is a text, or null.
     */
    protected static String getString(JsonObject json, String... keys) {
        for (String key : keys) {
            JsonElement value = json.get(key);
            // JsonNull is not a primitive, so {"message": null} moves on to the next key.
            if (value != null && value.isJsonPrimitive()) {
                // getAsString also converts numbers and booleans, so {"message": 500} gives "500".
                return value.getAsString();
            }
        }
        return null;
    }

    /**
     * The first text in an array, or null.
     */
    protected static String firstString(JsonArray array) {
        for (JsonElement item : array) {
            // Objects, arrays and nulls inside the array are skipped, and an empty array gives
            // null.
            if (item.isJsonPrimitive()) {
                return item.getAsString();
            }
        }
        return null;
    }
}
