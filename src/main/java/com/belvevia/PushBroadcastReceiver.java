/*
 * Turns a push broadcast whose "com.parse.Data" extra holds a JSON payload into analytics records
 * and in-app reactions. onReceive takes the payload's "action" through getAction and maps it to a
 * NotificationType with fromLabel. It then records a received event carrying the type's label, a
 * counter and an ever-received people property. Finally it switches on the type to notify an
 * appointment start, track a reply or referral, broadcast a question id locally, or request a
 * sync; other types are only logged.
 */
package com.belvevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.model.push.NotifAskConsultant;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.AppLogger;
import com.belvevia.v2.ui.base.App;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = PushBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        // Broadcasts without extras, or with a missing or empty payload, are ignored and nothing
        // is tracked.
        if (extras != null && !TextUtils.isEmpty(extras.getString("com.parse.Data"))) {
            String data = extras.getString("com.parse.Data");
            AppLogger.logWarning(TAG, data);

            // Strips the "com.belvevia." prefix, so "com.belvevia.REFERRAL" becomes "REFERRAL". An
            // unparsable payload yields "", which fromLabel resolves to UNKNOWN.
            String action = getAction(data).replace("com.belvevia.", "");
            final NotificationType notificationType = NotificationType.fromLabel(action);

            if (notificationType == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // The recorded value is the label, not the constant, so ADD_COMMENT and
                // REJECT_QUESTION both report "Ask"; for label-less types such as REFERRAL the
                // value is null, and Android's JSONObject.put leaves the key out.
                jsonObject.put(AnalyticsEvent.NOTIFICATION_TYPE.getValue(), notificationType.getLabel());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Analytics.track sends this event only for a signed-in account, while the counter and
            // people property below are written regardless.
            Analytics.track(AnalyticsEvent.NOTIFICATION_RECEIVED, jsonObject, null);
            Analytics.increment("Number of Notifications Received");

            Analytics.setPeopleProperty(AnalyticsEvent.PROP_NOTIFICATION_EVER_RECEIVED, AnalyticsEvent.PROP_YES);

            switch (notificationType) {
                case APPOINTMENT_START:
                    App.getInstance().getAppointmentNotifier().onAppointmentStart();
                    break;
                case ADD_COMMENT:
                    Analytics.track(AnalyticsEvent.USER_RECEIVES_REPLY);
                    break;
                // The action "Consultation" lands here as SUGGEST_CONSULTATION, the first constant
                // with that label, and "REJECT_QUESTION" arrives by name; both parse the same
                // payload a second time with Gson to get the question id.
                case SUGGEST_CONSULTATION:
                case REJECT_QUESTION:
                    Gson gson = new Gson();
                    NotifAskConsultant notifAskConsultant = gson.fromJson(data, NotifAskConsultant.class);

                    Intent answerIntent = new Intent("NEW_ANSWER_RECEIVED");
                    answerIntent.putExtra("questionId", notifAskConsultant.getQuestionId());
                    // LocalBroadcastManager delivers NEW_ANSWER_RECEIVED only to receivers
                    // registered in this app's process.
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(answerIntent);
                    break;
                case REFERRAL:
                    Analytics.track(AnalyticsEvent.REFERRAL_RECEIVED);
                    break;
                case GET_PENDING_UPDATES:
                    SyncAdapter.requestSync("SYNC_MONITOR_ME_CATEGORIES", 202);
                    break;
                // Covers UNKNOWN and every type without its own case, such as
                // BLOOD_ANALYSIS_HEALTHY.
                default:
                    AppLogger.logInfo(TAG, "Default push");
                    break;
            }
        }
    }

    // Reads the "action" field of the push payload; empty if it can't be parsed.
    public static String getAction(String res) {
        String result = "";
        try {
            JSONObject json = new JSONObject(res);
            // getString throws JSONException when the key is absent, so a payload without "action"
            // also yields the empty string.
            result = json.getString("action");
        } catch (JSONException e) {
            AppLogger.logError(TAG, "getAction()", e);
        }
        return result;
    }

    /**
     * Labels repeat across constants, so some constants can never be matched by label. Those, and
     * the constants built with the no-argument constructor, whose label stays null, are reached
     * only by their exact name.
     */
    public enum NotificationType {
        ADD_COMMENT("Ask"),
        SUGGEST_CONSULTATION("Consultation"),
        SUGGEST_CONSULTATION_AFTER_ARCHIVING("Consultation"),
        REJECT_QUESTION("Ask"),
        BLOCK_PATIENT_TEMPORARILY("Consultation"),
        BLOCK_PATIENT("Consultation"),
        MARK_QUESTION_AS_PENDING("Ask"),
        UNMARK_QUESTION_AS_PENDING("Ask"),
        APPROVE_QUESTION("Ask"),

        APPOINTMENT_REMINDER("Consultation"),
        APPOINTMENT_START("Consultation"),
        BLOOD_ANALYSIS_HEALTHY("BLOOD_ANALYSIS.HEALTHY"),
        BLOOD_ANALYSIS_APPOINTMENT("BLOOD_ANALYSIS.APPOINTMENT"),
        SUBSCRIPTION,
        NEW_PRESCRIPTION("Prescription"),
        REFERRAL,
        PATHOLOGY_TEST,
        ACCEPT_UNVERIFIED_PATIENT,
        GET_PENDING_UPDATES,
        UNKNOWN,

        REJECT_UNVERIFIED_PATIENT,
        REDEMPTION_USED,
        REDEMPTION_EXPIRY;

        private String label;

        NotificationType() {
        }

        NotificationType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        // Matches by label first, then by constant name; falls back to UNKNOWN.
        public static NotificationType fromLabel(String label) {
            for (NotificationType type : NotificationType.values()) {
                // Declaration order breaks ties: "Ask" returns ADD_COMMENT and "Consultation"
                // returns SUGGEST_CONSULTATION. Dotted labels match actions no constant name can,
                // e.g. "com.belvevia.BLOOD_ANALYSIS.HEALTHY" is stripped to
                // "BLOOD_ANALYSIS.HEALTHY" and hits BLOOD_ANALYSIS_HEALTHY.
                if (type.label != null && type.label.equals(label)) {
                    return type;
                }
            }

            NotificationType type = NotificationType.UNKNOWN;
            try {
                // valueOf is case-sensitive and rejects "", so an action of "referral" or an empty
                // action ends as UNKNOWN.
                type = NotificationType.valueOf(label);
            } catch (IllegalArgumentException e) {
                AppLogger.logError(TAG, "getValue()", e);
            }
            return type;
        }
    }
}
