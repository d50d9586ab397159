// Stand-in for the AppsFlyer attribution SDK 3.x (com.appsflyer:af-android-sdk), which no
// registry here serves. Own code written from the app's calls: it only logs.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Attribution tracking that writes each call to the log and sends nothing.
 */
public final class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";

    private static String appUserId;

    private AppsFlyerLib() {
    }

    public static void setAppUserId(String id) {
        appUserId = id;
        Log.d(TAG, "setAppUserId " + id);
    }

    /**
     * Only logs here; the real SDK sends the event to its attribution servers.
     */
    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues + " user " + appUserId);
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        Log.d(TAG, "sendTrackingWithEvent " + eventName + " " + eventValue + " user " + appUserId);
    }
}
