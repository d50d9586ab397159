/*
 * Static front for a single Mixpanel client that the app uses to send events, increment counters
 * and set people properties, turning AnalyticsEvent constants into their strings. The client is
 * created on first use with whatever token setToken has stored, so setToken must run before any
 * other call. A later token change does not reach a client that already exists.
 */
package com.belvevia.analytics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class Analytics {
    private static String token;

    /**
     * Public and settable, so code that assigns it replaces the lazily created client.
     */
    public static MixpanelAPI mixpanel;

    public static MixpanelAPI getMixpanel() {
        if (mixpanel == null)
            mixpanel = MixpanelAPI.getInstance(App.getInstance(), token);
        return mixpanel;
    }

    public static void track(AnalyticsEvent event) {
        track(event, null, null);
    }

    public static void track(AnalyticsEvent event, JSONObject props) {
        track(event, props, null);
    }

    // Events are only sent for a signed-in account; pending data is pushed either way.
    public static void track(AnalyticsEvent event, JSONObject props, Bundle bundle) {
        if (AccountHelper.getWsseId(App.getInstance()) != null) {
            getMixpanel().track(event.getValue(), props);
        }
        getMixpanel().flush();
    }

    /**
     * Sends even when no account is signed in, unlike track.
     */
    public static void trackAppInstalled(JSONObject props) {
        getMixpanel().track(AnalyticsEvent.APP_INSTALLED.getValue(), props);
        getMixpanel().flush();
    }

    public static void increment(AnalyticsEvent event) {
        increment(event.getValue());
    }

    public static void increment(String event) {
        // Adds 1.0 to the named people counter, with no sign-in check and no flush.
        getMixpanel().getPeople().increment(event, 1.0);
    }

    /**
     * Sends without the sign-in check or the flush that track performs.
     */
    public static void trackName(String event) {
        getMixpanel().track(event, (JSONObject) null);
    }

    public static void setPeopleProperty(AnalyticsEvent event, @NonNull Object object) {
        // @NonNull is not enforced at runtime, so a null value is skipped here and nothing is
        // sent.
        if (object != null)
            setPeopleProperty(event.getValue(), object);
    }

    public static void setPeopleProperty(String event, @NonNull Object object) {
        if (object != null)
            getMixpanel().getPeople().set(event, object);
    }

    public static void identify(String id) {
        getMixpanel().identify(id);
    }

    public static void identifyPeople(String id) {
        getMixpanel().getPeople().identify(id);
    }

    public static void trackName(AnalyticsEvent event) {
        getMixpanel().track(event.getValue());
    }

    public static JSONObject buildSourceProperties(Intent intent) {
        JSONObject jsonProperties = new JSONObject();
        // Any non-null SOURCE extra, even an empty one, marks the source as "DeepLink"; otherwise
        // it is "App".
        if (intent.getStringExtra("SOURCE") != null) {
            try {
                jsonProperties.put(AnalyticsEvent.PROP_SOURCE.getValue(), AnalyticsEvent.PROP_DEEPLINK.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonProperties.put(AnalyticsEvent.PROP_SOURCE.getValue(), AnalyticsEvent.PROP_APP.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonProperties;
    }

    public static void setToken(String token) {
        Analytics.token = token;
    }
}
