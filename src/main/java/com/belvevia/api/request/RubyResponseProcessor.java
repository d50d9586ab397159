/*
 * Turns an error body from the Ruby API into Response errors. It tries the sources in a fixed
 * order and stops at the first that yields any: user_message, then the errors map, then a nested
 * error object, then the inherited parsing. The Ruby request classes return it from
 * getResponseProcessor.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads a reply of the Ruby API. Success is read as in BaseResponseProcessor; an error body may
 * also hold Rails field errors, {"errors": {"email": ["is invalid"]}}, which become "email is
 * invalid" (errors under "base" get no field prefix), or a nested {"error": {"message": ...}}. A
 * top-level "user_message" wins over the rest.
 *
 * @param <O> the output class
 */
public class RubyResponseProcessor<O> extends BaseResponseProcessor<O> {

    public RubyResponseProcessor(Type type) {
        super(type);
    }

    @Override
    protected void addParsedErrors(Response<O> response, String responseContents) {
        JsonObject json = parseObject(responseContents);
        // A body that parseObject cannot read as a JSON object adds no error here and also skips
        // the fallback.
        if (json == null) {
            return;
        }
        String userMessage = getString(json, "user_message", "userMessage");
        if (userMessage != null) {
            // The top-level message is kept next to the user message, and the errors map is not
            // read at all.
            addError(response, getString(json, "message", "error"), userMessage);
            return;
        }
        JsonElement errors = json.get("errors");
        if (errors != null && errors.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : errors.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                // An array contributes whatever firstString picks from it, and a primitive
                // contributes its text. Objects and nulls are skipped.
                String text = value.isJsonArray() ? firstString(value.getAsJsonArray())
                        : value.isJsonPrimitive() ? value.getAsString() : null;
                if (text != null) {
                    String key = field.getKey();
                    // Underscores in a key become spaces: {"first_name": ["can't be blank"]} adds
                    // "first name can't be blank".
                    addError(response, "base".equals(key) ? text : key.replace('_', ' ') + " " + text);
                }
            }
        }
        JsonElement error = json.get("error");
        if (!response.hasErrors() && error != null && error.isJsonObject()) {
            JsonObject nested = error.getAsJsonObject();
            addError(response, getString(nested, "message", "error"), getString(nested, "user_message", "userMessage"));
        }
        if (!response.hasErrors()) {
            super.addParsedErrors(response, responseContents);
        }
    }
}
