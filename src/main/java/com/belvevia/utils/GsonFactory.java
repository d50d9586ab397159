/*
 * Provides two shared Gson instances that differ only in how their DateAdapter writes dates, plus
 * the date reader that both adapters and DateTimeUtils use. Reading takes numbers as Unix time in
 * seconds or milliseconds, and text in the DATE_PATTERNS forms, trying each pattern in turn and
 * accepting only a full match. Gson instances are safe to share across threads, while
 * SimpleDateFormat is not, so formatters are created per call rather than kept.
 */
package com.belvevia.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The shared Gson instances of the legacy code. Fields map by their names or SerializedName; an
 * Expose annotation is not required, since most models have none. Dates are read from the forms
 * the servers send (ISO 8601 with or without millis and zone, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
 * or a Unix time). getGson writes a Date as ISO 8601 in UTC; getGsonWithSqlDate writes it as epoch
 * milliseconds, the form the local database stores.
 */
public final class GsonFactory {

    /**
     * Order matters: the first full match wins, zone patterns come before zone-less ones, and the
     * first entry is also the format dates are written in.
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    /**
     * A number below this is taken as seconds since the epoch, above it as milliseconds.
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateAdapter(false))
            .create();

    /**
     * Registered for Date.class exactly, so subclasses such as java.sql.Date fall to Gson's own
     * handling.
     */
    private static final Gson GSON_WITH_SQL_DATE = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateAdapter(true))
            .create();

    private GsonFactory() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        // Same instance as getGson.
        return GSON;
    }

    public static Gson getGsonWithSqlDate() {
        return GSON_WITH_SQL_DATE;
    }

    /**
     * Parses a date text in one of the server forms, or returns null when none fits.
     */
    static Date parseDate(String text) {
        // Trimmed first, so surrounding spaces do not break the full-match check.
        String value = text.trim();
        // The XXX patterns read "Z" and "+01:00", the Z patterns "+0100"; a text without a zone is
        // local time.
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Non-lenient parsing rejects values such as month 13 instead of rolling them into the
            // next year.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            // The whole text must match, not only a leading part of it.
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }
        return null;
    }

    private static final class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

        private final boolean epochMillis;

        DateAdapter(boolean epochMillis) {
            this.epochMillis = epochMillis;
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            if (epochMillis) {
                // Database form: the raw epoch milliseconds, which do not depend on any time zone.
                return new JsonPrimitive(src.getTime());
            }
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[0], Locale.US);
            // In UTC the XXX zone prints as "Z", giving a time part such as "T12:00:00.000Z".
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new JsonPrimitive(format.format(src));
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            if (!json.isJsonPrimitive()) {
                throw new JsonParseException("Not a date: " + json);
            }
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            String text = primitive.getAsString();
            // Digit strings of five or more characters, optionally negative, count as numbers too,
            // so a quoted Unix time reads the same as a bare one.
            if (primitive.isNumber() || text.matches("-?\\d{5,}")) {
                // Any fraction is cut off before parsing: "1500000000.75" becomes 1500000000.
                long value = Long.parseLong(text.contains(".") ? text.substring(0, text.indexOf('.')) : text);
                // Only the ISO instance scales small values: 1500000000 lies below the limit and
                // becomes 1500000000000 ms; the database instance keeps every number as
                // milliseconds.
                if (!epochMillis && Math.abs(value) < SECONDS_LIMIT) {
                    value = value * 1000L;
                }
                return new Date(value);
            }
            // Empty text is a missing date; other unreadable text throws, which fails the whole
            // Gson parse.
            if (text.isEmpty()) {
                return null;
            }
            Date date = parseDate(text);
            if (date == null) {
                throw new JsonParseException("Unparseable date: " + text);
            }
            return date;
        }
    }
}
