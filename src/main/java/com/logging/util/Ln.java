/*
 * Sends error-level messages to the Android log under one fixed tag, writing a null message as the
 * text "null".
 */
package com.logging.util;

import android.util.Log;

/**
 * The app's static logger; messages go to the Android log under one tag.
 */
public final class Ln {

    private static final String TAG = "Ln";

    private Ln() {
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
