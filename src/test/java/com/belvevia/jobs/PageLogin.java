/*
 * A Robolectric shadow for WebView that, besides loading the URL, watches for a script URL that
 * fires both the patient login event and the request header event, and keeps the patient JSON and
 * the token from it in static fields for tests to read.
 */
package com.belvevia.jobs;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.StringReader;

/**
 * Robolectric's WebView, keeping the login that an activity's scripts hand the web app's page
 * ('patient:logged_in' and 'set:request:header'), which the tests use where they play the page.
 */
@Implements(WebView.class)
public class PageLogin extends ShadowWebView {

    /**
     * Prefixes that are matched literally; the JSON object starts right after PATIENT and the
     * token sits between the quote that ends HEADER and the next quote.
     */
    private static final String PATIENT = "Babylon.Vent.trigger('patient:logged_in', ";
    private static final String HEADER = "Babylon.Vent.trigger('set:request:header', '";

    /** The patient and the token handed to a page last in this test, or null. */
    static JsonObject patient;
    /**
     * Static and set only when a matching URL is loaded, so a value stays until a later match
     * overwrites it.
     */
    static String token;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // The normal shadow work runs first, so loading works as before whether or not the URL
        // matches.
        super.loadUrl(url);
        if (url.contains(PATIENT) && url.contains(HEADER)) {
            // Parsing through a JsonReader reads just the first JSON value and leaves the rest of
            // the script unread, so the text after the object causes no error.
            patient = JsonParser.parseReader(new JsonReader(new StringReader(
                    url.substring(url.indexOf(PATIENT) + PATIENT.length())))).getAsJsonObject();
            String header = url.substring(url.indexOf(HEADER) + HEADER.length());
            // Cuts at the first quote after the prefix: for "...header', 'abc');" the rest is
            // "abc');" and the token is "abc".
            token = header.substring(0, header.indexOf('\''));
        }
    }
}
