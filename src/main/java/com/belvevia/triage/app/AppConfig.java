package com.belvevia.triage.app;

import android.app.Activity;

import java.util.HashMap;

/**
 * What the symptom checker needs from the host application, which implements this: the server
 * addresses ({@link #getHeaders()}), the analytics token ({@link #getQueryParams()}) and opening a
 * screen of the app that needs the user's token (the "check" deep link).
 */
public interface AppConfig {
    /**
     * Header key of the CHECK PHP server's base URL (no trailing slash).
     */
    String PHP_CHECK_URL = "PHP_CHECK_URL";
    /**
     * Header key of the Ruby API's base URL (no trailing slash).
     */
    String RUBY_URL = "RUBY_URL";
    /**
     * Query parameter key of the Mixpanel token.
     */
    String MIXPANEL_TOKEN = "MIXPANEL_TOKEN";

    /**
     * The server base URLs, under {@link #PHP_CHECK_URL} and {@link #RUBY_URL}.
     */
    HashMap<String, String> getHeaders();

    /**
     * Further settings, for example {@link #MIXPANEL_TOKEN}.
     */
    HashMap<String, String> getQueryParams();

    /**
     * Opens the screen named by the deep-link action (for example "check") for the signed-in user,
     * with the user's token; without an account it goes to sign-in first.
     */
    void openTokenUrl(Activity activity, String action);
}
