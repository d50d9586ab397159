/*
 * Every public method first asks mixpanel() for the shared client and does nothing when it is
 * null. Events and timers go straight to the client. Counters and properties go through people(),
 * which identifies the profile with the patient id from PreferenceStore before returning it.
 * Because the client is a static field, all trackers and the check screen use one instance.
 */
package com.belvevia.triage.reminder;

import android.content.Context;
import android.text.TextUtils;

import com.belvevia.triage.activity.CheckActivity;
import com.belvevia.triage.app.AppConfig;
import com.belvevia.triage.util.AnalyticsEvent;
import com.belvevia.triage.util.PreferenceStore;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the symptom checker's analytics to Mixpanel: events with this tracker's properties,
 * counters and profile properties of the patient. The Mixpanel client is
 * {@link CheckActivity#mixpanel}, made from the token the application's {@link AppConfig} gives
 * when no screen has made it yet; with no token nothing is sent.
 */
public class MixpanelTracker {

    private final Context context;
    private final JSONObject properties;

    /**
     * @param properties sent with each event of this tracker; may be null
     */
    public MixpanelTracker(Context context, JSONObject properties) {
        this.context = context;
        this.properties = properties;
    }

    public void trackEvent(AnalyticsEvent event) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            // A null properties object sends the event with no extra properties.
            mixpanel.track(event.getLabel(), properties);
        }
    }

    /**
     * Starts timing the event; tracking it later sends how long it took.
     */
    public void timeEvent(AnalyticsEvent event) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            mixpanel.timeEvent(event.getLabel());
        }
    }

    /**
     * Tracks a timed event if its timer runs, which tracking stops: a second call before the next
     * {@link #timeEvent} sends nothing.
     */
    public void trackEventOnce(AnalyticsEvent event) {
        MixpanelAPI mixpanel = mixpanel();
        // A timer started by timeEvent gives a positive elapsed time; without one the elapsed time
        // reads 0 and the event is dropped.
        if (mixpanel != null && mixpanel.eventElapsedTime(event.getLabel()) > 0) {
            mixpanel.track(event.getLabel(), properties);
        }
    }

    /**
     * Adds one to the patient's profile counter of that name.
     */
    public void trackCount(String name) {
        MixpanelAPI.People people = people();
        if (people != null) {
            people.increment(name, 1);
        }
    }

    /**
     * Sets the patient's profile property of that name.
     */
    public void trackProperty(String name, String value) {
        MixpanelAPI.People people = people();
        if (people != null) {
            people.set(name, value);
        }
    }

    private MixpanelAPI.People people() {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel == null) {
            return null;
        }
        MixpanelAPI.People people = mixpanel.getPeople();
        String patientId = PreferenceStore.getInstance(context).getPatientId();
        // The profile is identified only once: an identified profile keeps its id even if the
        // stored patient id later changes, and an empty id leaves the profile unidentified.
        if (!people.isIdentified() && !TextUtils.isEmpty(patientId)) {
            people.identify(patientId);
        }
        return people;
    }

    private MixpanelAPI mixpanel() {
        // Creates the client only when none exists yet and the application is an AppConfig;
        // otherwise the stored client, or null, is returned unchanged.
        if (CheckActivity.mixpanel == null && context != null
                && context.getApplicationContext() instanceof AppConfig) {
            Map<String, String> params = ((AppConfig) context.getApplicationContext()).getQueryParams();
            // A missing parameter map or token yields null, so no client is made and the static
            // field stays null until a later call finds a token.
            String token = params == null ? null : params.get(AppConfig.MIXPANEL_TOKEN);
            if (!TextUtils.isEmpty(token)) {
                // getInstance is given the application context, so the shared client does not hold
                // on to an activity.
                CheckActivity.mixpanel = MixpanelAPI.getInstance(context.getApplicationContext(), token);
            }
        }
        return CheckActivity.mixpanel;
    }
}
