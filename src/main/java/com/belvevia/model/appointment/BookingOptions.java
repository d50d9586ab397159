/*
 * Wraps a raw JsonObject so that Gson, through the Adapter registered by @JsonAdapter, reads and
 * writes the option as it is instead of mapping it onto fields. Reading parses the whole JSON
 * value, and writing emits the stored object unchanged, so a read followed by a write keeps every
 * key and value.
 */
package com.belvevia.model.appointment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * One entry of "booking_options" in GET /api/v2/patients/{id}/appointments/new. The native code
 * does not read it; it is handed back to the web booking app ('load:appointment:data'), so the
 * option is kept exactly as the server sent it, every key included.
 */
@JsonAdapter(BookingOptions.Adapter.class)
public class BookingOptions {

    private final JsonObject values;

    public BookingOptions(JsonObject values) {
        // Swaps null for an empty object, so get never dereferences null and only returns null for
        // a key that is absent.
        this.values = values != null ? values : new JsonObject();
    }

    /**
     * The value of one key of the option, or null when the option has no such key.
     */
    public JsonElement get(String key) {
        return values.get(key);
    }

    /**
     * Reads and writes the option as its whole JSON object; a JSON null stays null.
     */
    public static class Adapter extends TypeAdapter<BookingOptions> {

        /**
         * A plain Gson with default settings, used only to write the stored JsonObject.
         */
        private static final Gson GSON = new Gson();

        @Override
        public void write(JsonWriter out, BookingOptions option) throws IOException {
            if (option == null) {
                out.nullValue();
            } else {
                GSON.toJson(option.values, out);
            }
        }

        @Override
        public BookingOptions read(JsonReader in) throws IOException {
            // Consumes exactly one complete JSON value from the reader, whatever its shape.
            JsonElement element = JsonParser.parseReader(in);
            if (element == null || element.isJsonNull()) {
                return null;
            }
            // A value that is not an object is kept under the key "value": for example the string
            // "x" becomes {"value":"x"}, and the number 3 becomes {"value":3}.
            if (!element.isJsonObject()) {
                JsonObject wrapped = new JsonObject();
                wrapped.add("value", element);
                return new BookingOptions(wrapped);
            }
            return new BookingOptions(element.getAsJsonObject());
        }
    }
}
