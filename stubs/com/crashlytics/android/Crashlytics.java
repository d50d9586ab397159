// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics 2.x, Fabric repository),
// which no registry here serves. Own code written from the app's call: it only logs.
package com.crashlytics.android;

import android.util.Log;

/**
 * Crash reporting that writes handled exceptions to the log and sends nothing.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Handled exception", throwable);
    }
}
