/*
 * Turns a tapped push notification into navigation to the screen it refers to. handlePushData
 * reads the raw JSON payload from the intent extras and maps its action to a NotificationType.
 * dispatchPush then sends users without an account to registration, and otherwise hands off to
 * handleNotificationType, which records an analytics event and switches on the type. Some branches
 * open a screen straight from fields parsed out of the payload. Others first make a request (an
 * appointment and then its video session, or a question) and open the screen from the request
 * callback. The host activity is held through a weak reference, and the serialized patient in
 * patientJson is passed to the home-page screens.
 */
package com.belvevia.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvevia.PushBroadcastReceiver;
import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.ask.QuestionActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.AppointmentGet;
import com.belvevia.api.request.VideoSessionGet;
import com.belvevia.api.request.ask.QuestionGet;
import com.belvevia.api.request.ask.QuestionRequestListener;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.model.Message;
import com.belvevia.model.Patient;
import com.belvevia.model.VideoSession;
import com.belvevia.model.payments.Appointment;
import com.belvevia.model.push.AppointmentPush;
import com.belvevia.model.push.ItemIdPush;
import com.belvevia.model.push.NotifAskConsultant;
import com.belvevia.model.push.SpecialismPush;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.lanrenix.babylon.HomePageBackboneActivity;
import com.lanrenix.babylon.VideoSessionActivity;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * Owns no screens itself and starts every screen through the activity in activityRef, so it must
 * be built with the activity that is currently showing.
 */
public class PushNotificationHandler {

    private static final String LOG_TAG = PushNotificationHandler.class.getSimpleName();
    /**
     * A weak reference does not keep the activity from being garbage collected, so get() can
     * return null once the activity is gone, and most methods below check it before use.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * Set only in the constructor and read only there; later calls use patientJson instead.
     */
    private Patient patient;
    /**
     * Passed under the "PATIENT" extra to HomePageBackboneActivity. It is null when no patient was
     * loaded at construction, and openAppointmentPage and openPrescription then open nothing.
     * handlePushData overwrites it on every call.
     */
    private String patientJson;
    /**
     * Supplies the registration intent used both for signed-out users in dispatchPush and by
     * openLogin.
     */
    private IntentFactory loginIntentFactory;

    /**
     * Receives the result of fetchQuestion and opens the question thread with its history.
     */
    private final QuestionRequestListener questionListener = new QuestionRequestListener() {

        @Override
        public void onMessageReceived(Message message) {
            // The question request is asynchronous, so the activity may have been collected or may
            // be finishing by the time the message arrives; in either case nothing is opened.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                Intent intent = new Intent(activityRef.get(), QuestionActivity.class);
                intent.putExtra("MESSAGE", message);
                intent.putExtra("IS_HISTORY_AVAILABLE", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activityRef.get().startActivity(intent);
            }
        }
    };

    /**
     * Snapshots the current patient as JSON at construction time. loadPatient runs before
     * getPatient reads the patient back.
     */
    public PushNotificationHandler(FragmentActivity activity, IntentFactory loginIntentFactory) {
        this.loginIntentFactory = loginIntentFactory;
        App.getInstance().loadPatient();
        patient = App.getInstance().getPatient();
        if (patient != null) {
            patientJson = new Gson().toJson(patient, Patient.class);
        } else {
            patientJson = null;
        }
        activityRef = new WeakReference<FragmentActivity>(activity);
    }

    /**
     * The patient passed here replaces the JSON built in the constructor, so later screens get
     * this patient and not the one loaded at construction.
     */
    public void handlePushData(Bundle intentExtras, Patient patient) {
        patientJson = new Gson().toJson(patient, Patient.class);

        // The whole notification payload is a JSON string under this key, and the same string is
        // later parsed into the type-specific push models.
        String dataAsString = intentExtras.getString("com.parse.Data");

        // A missing or empty payload ends handling here and nothing is opened.
        if (dataAsString != null && !TextUtils.isEmpty(dataAsString)) {

            String action = PushBroadcastReceiver.getAction(dataAsString);

            if (!TextUtils.isEmpty(action)) {
                // The action carries a "com.belvevia." prefix that the NotificationType labels do
                // not have, so it is stripped before the lookup. For example,
                // "com.belvevia.add_comment" is looked up as "add_comment".
                PushBroadcastReceiver.NotificationType notificationType = PushBroadcastReceiver
                        .NotificationType.fromLabel(action.replace("com.belvevia.", ""));

                // Actions with no matching NotificationType label are dropped silently.
                if (notificationType != null) {
                    dispatchPush(dataAsString, notificationType);
                }
            }
        }
    }

    /**
     * Chooses between registration and normal handling. Both signed-in branches call
     * handleNotificationType with isWaitingForLogin false; the branch for an active app with a
     * live activity also sets and then clears the manual auto-sign-out preference first.
     */
    private void dispatchPush(String data, PushBroadcastReceiver.NotificationType notificationType) {
        // User not logged in
        if (!com.belvevia.v2.accountmanager.AccountHelper.hasAccount(App.getInstance())) {
            // Open the registration screen instead of the current activity
            Intent notificationIntent =
                    loginIntentFactory.createRegistrationIntent(activityRef.get());
            // NEW_TASK together with CLEAR_TASK makes registration the root of a fresh task, and
            // finish() then closes the activity that received the push.
            notificationIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activityRef.get().startActivity(notificationIntent);
            activityRef.get().finish();
        } else if (App.getInstance().isActive() && activityRef.get() != null) {
            PreferencesManager.getInstance().setManualHandlingAutoSignOut(true);
            PreferencesManager.getInstance().setManualHandlingAutoSignOut(false);
            handleNotificationType(notificationType, data, false);
        } else {
            handleNotificationType(notificationType, data, false);
        }
    }

    /**
     * Tracks the read event for every type before the account check, so the event is recorded even
     * when the flow ends at login. isWaitingForLogin true forces the login branch even with an
     * account.
     */
    private void handleNotificationType(PushBroadcastReceiver.NotificationType notificationType, String data, boolean isWaitingForLogin) {
        JSONObject notificationProps = new JSONObject();
        try {
            // If the property cannot be added, the exception is printed and the event is still
            // sent with whatever the JSON holds.
            notificationProps.put(AnalyticsEvent.NOTIFICATION_TYPE.getValue(),
                                  notificationType.getLabel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.track(AnalyticsEvent.NOTIFICATION_READ, notificationProps, null);

        // The account is checked again here because this method decides between acting on the push
        // and falling back to openLogin.
        if (com.belvevia.v2.accountmanager.AccountHelper.hasAccount(App.getInstance()) && !isWaitingForLogin) {
            //If the user is logged in we trigger the action, otherwise we open the login
            switch (notificationType) {
                // The app is told an appointment is starting before the asynchronous fetch, which
                // later opens the video session.
                case APPOINTMENT_START:
                    App.getInstance().onAppointmentStarting();
                    fetchAppointment(data);
                    break;
                case APPOINTMENT_REMINDER:
                    openAppointmentPage(data);
                    break;
                // These types carry no appointment id, so null is passed and openAppointmentPage
                // sends null as URL_FORMAT_NEEDED.
                case SUGGEST_CONSULTATION_AFTER_ARCHIVING:
                case ACCEPT_UNVERIFIED_PATIENT:
                    openAppointmentPage(null);
                    break;
                case SUGGEST_CONSULTATION:
                case ADD_COMMENT:
                case REJECT_QUESTION:
                case APPROVE_QUESTION:
                    // All four question-related types count as reading an answer: the event is
                    // tracked, the answer counter is incremented, and the last-read timestamp is
                    // set before the question is fetched.
                    Analytics.track(AnalyticsEvent.USER_READ_REPLY);

                    Analytics.increment(AnalyticsEvent.PROP_NUMBER_OF_ANSWER_READ);
                    Analytics.setPeopleProperty(
                            AnalyticsEvent.PROP_DATE_OF_LAST_ANSWER_READ,
                            ViewUtils.getUtcTimestamp());

                    // The payload is expected to hold a question id; the fetched question is
                    // opened by questionListener.
                    NotifAskConsultant notification = new Gson().fromJson(data,
                                                                          NotifAskConsultant.class);
                    fetchQuestion(notification.getQuestionId());
                    break;
                case BLOOD_ANALYSIS_HEALTHY:
                    // Posts a clear request for the "monitor" group; the request runs in the
                    // background and its outcome does not affect opening the screen.
                    clearNotifications("monitor");
                    if (activityRef.get() != null) {
                        Intent monitorIntent =
                                new Intent(activityRef.get(), BaseActivity.class);
                        monitorIntent.putExtra("EXTRA_FRAGMENT_TYPE",
                                               "MONITOR_ME_FRAGMENT_TAG");
                        activityRef.get().startActivity(monitorIntent);
                    }
                    break;
                // Clears the "consultation" group in the same way before opening booking.
                case BLOOD_ANALYSIS_APPOINTMENT:
                    clearNotifications("consultation");
                    openBloodAnalysisBooking();
                    break;
                case SUBSCRIPTION:
                    openSubscriptions();
                    break;
                case NEW_PRESCRIPTION:
                    // Tracks the prescription event here, and openPrescription tracks the same
                    // event again when data is non-null.
                    Analytics.track(AnalyticsEvent.PHARMACY_PRESCRIPTION_NOTIFICATION_OPENED);
                    openPrescription(data);
                    break;
                case PATHOLOGY_TEST:
                    openPathology(data);
                    break;
                case REFERRAL:
                    openReferral(data);
                    break;
                // Types without a case are tracked above but open nothing.
                default:
                    break;
            }
        } else {
            openLogin();
        }
    }

    /**
     * For example, a payload whose appointment id is "42" puts "42" under URL_FORMAT_NEEDED, while
     * null data or an empty id leaves push or its id empty and the extra carries that value.
     */
    public void openAppointmentPage(String data) {
        AppointmentPush push = null;

        //Get the push data
        if (data != null) {
            push = GsonFactory.getGson().fromJson(data, AppointmentPush.class);
        }
        StringBuilder urlBuilder = new StringBuilder("#appointments/");

        if (push != null && !TextUtils.isEmpty(push.getAppointmentId())) {
            urlBuilder.append(push.getAppointmentId());
        } else {
            urlBuilder.append("new");
        }
        // The appointment page needs the patient JSON, so without it no screen is started.
        if (patientJson != null) {
            Intent intent = new Intent(activityRef.get(), HomePageBackboneActivity.class);
            intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
            intent.putExtra("PAGE2", HomePage.SHOW_APPOINTMENT);
            intent.putExtra("TOPBAR", activityRef.get()
                    .getString(R.string.consultation_appointment_title));
            intent.putExtra("PATIENT", patientJson);
            intent.putExtra("URL_FORMAT_NEEDED",
                            push != null ? push.getAppointmentId() : null);
            activityRef.get().startActivity(intent);
        }
    }

    /**
     * First step of a two-request chain: the appointment is fetched, then its video session, and
     * only then is the call screen opened.
     */
    public void fetchAppointment(String data) {
        AppointmentPush push = null;

        //Get the push data
        if (data != null) {
            push = GsonFactory.getGson().fromJson(data, AppointmentPush.class);
        }
        // Nothing is requested when the payload does not parse or has no id, for example a payload
        // without an appointment id field.
        boolean errored = push == null || TextUtils.isEmpty(push.getAppointmentId());

        if (!errored) {
            final String appointmentId = push.getAppointmentId();

            final AppointmentGet appointmentGet = new AppointmentGet(appointmentId);
            if (activityRef.get() != null) {
                appointmentGet.execute(activityRef.get(), new RequestListener<Appointment>() {

                    @Override
                    public void onRequestComplete(Response<Appointment> response) {
                        // A failed response ends the chain, and no screen opens.
                        if (response.isSuccess()) {
                            Appointment appointment = response.getData();
                            fetchVideoSession(appointment);

                        }

                        // Runs after success and failure alike and releases the loader whose id is
                        // this request's hashCode, but only if the activity still exists.
                        if (activityRef.get() != null) {
                            activityRef.get().getSupportLoaderManager()
                                    .destroyLoader(appointmentGet.hashCode());
                        }
                    }

                });
            }
        }
    }

    /**
     * Looks up the session by the id stored on the appointment and follows the same
     * success-then-release pattern as fetchAppointment.
     */
    private void fetchVideoSession(Appointment appointment) {
        final VideoSessionGet videoSessionGet = new VideoSessionGet(
                appointment.getVideoSessionId());

        if (activityRef.get() != null) {
            videoSessionGet.execute(activityRef.get(), new RequestListener<VideoSession>() {

                @Override
                public void onRequestComplete(Response<VideoSession> response) {

                    if (response.isSuccess()) {
                        VideoSession videoSession = response.getData();
                        openVideoSession(videoSession);
                    }

                    if (activityRef.get() != null) {
                        activityRef.get().getSupportLoaderManager()
                                .destroyLoader(videoSessionGet.hashCode());
                    }

                }

            });
        }
    }

    /**
     * Copies the session credentials and consultant details into extras. Request code 2 sends the
     * call's result back to the host activity's onActivityResult.
     */
    private void openVideoSession(VideoSession videoSession) {
        Intent intent = new Intent(activityRef.get(), VideoSessionActivity.class);
        intent.putExtra("sessionId", videoSession.session());
        intent.putExtra("token", videoSession.uniqueToken());
        intent.putExtra("identifier", videoSession.id());
        intent.putExtra("consultantName", videoSession.consultantName());
        intent.putExtra("consultantAvatarUrl", videoSession.consultantAvatarUrl());
        intent.putExtra("enableVoiceCalls", videoSession.enabledVoiceCalls());
        activityRef.get().startActivityForResult(intent, 2);
    }

    /**
     * Needs a non-empty item id, the patient JSON and a live activity. The item id is stored as
     * the current notification id in preferences before the prescriptions page starts.
     */
    public void openPrescription(String data) {
        if (data != null) {
            Analytics.track(AnalyticsEvent.PHARMACY_PRESCRIPTION_NOTIFICATION_OPENED);
            ItemIdPush push = GsonFactory.getGson().fromJson(data, ItemIdPush.class);
            if (push != null && !TextUtils.isEmpty(push.getItemId()) && patientJson != null
                && activityRef.get() != null) {
                Intent intent = new Intent(activityRef.get(), HomePageBackboneActivity.class);
                intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                intent.putExtra("PAGE2", HomePage.SHOW_PRESCRIPTIONS);
                intent.putExtra("TOPBAR",
                                activityRef.get().getString(R.string.home_your_prescription));
                intent.putExtra("PATIENT", patientJson);
                intent.putExtra("URL_FORMAT_NEEDED", push.getItemId());

                PreferencesManager.getInstance().setNotificationId(push.getItemId());
                activityRef.get().startActivity(intent);
            }
        }
    }

    /**
     * The host activity must implement PageNavigator. Otherwise the cast throws
     * ClassCastException, which is logged, and nothing opens.
     */
    public void openReferral(String data) {
        if (data != null) {
            Analytics.track(AnalyticsEvent.REFERRAL_OPENED);
            SpecialismPush push = GsonFactory.getGson().fromJson(data, SpecialismPush.class);
            if (push != null && !TextUtils.isEmpty(push.getSpecialism())) {
                FragmentActivity activity = activityRef.get();
                if (activity != null) {
                    try {
                        ((PageNavigator) activity).navigateToPage(HomePageBackboneActivity.HomePageSection.index,
                                "#referral-notifications/" + Uri.encode(push.getSpecialism()));
                    } catch (ClassCastException e) {
                        AppLogger.logError(LOG_TAG, "ClassCastException", e);
                    }
                }
            }
        }
    }

    /**
     * Unlike openPrescription, this opens the page even when patientJson is null and passes the
     * null through.
     */
    public void openPathology(String data) {
        if (data != null && activityRef.get() != null) {
            ItemIdPush push = GsonFactory.getGson().fromJson(data, ItemIdPush.class);
            if (push != null && !TextUtils.isEmpty(push.getItemId())) {
                Intent intent = new Intent(activityRef.get(), HomePageBackboneActivity.class);
                intent.putExtra("TOPBAR", "Pathology");
                intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                intent.putExtra("PAGE2", HomePage.PATHOLOGY_SHOW);
                intent.putExtra("PATIENT", patientJson);
                intent.putExtra("URL_FORMAT_NEEDED", push.getItemId());
                activityRef.get().startActivity(intent);
            }
        }
    }

    /**
     * Same flags as the signed-out branch of dispatchPush, but the current activity is not
     * finished here.
     */
    private void openLogin() {
        if (activityRef.get() != null) {
            Intent intent = loginIntentFactory.createRegistrationIntent(activityRef.get());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            activityRef.get().startActivity(intent);
        }
    }

    /**
     * Sets no TOPBAR extra, unlike the other home-page screens opened here.
     */
    public void openBloodAnalysisBooking() {
        if (activityRef.get() != null) {
            Intent intent = new Intent(activityRef.get(), HomePageBackboneActivity.class);
            intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
            intent.putExtra(
                    "PAGE2", HomePage.BLOOD_ANALYSIS_BOOK_APPOINTMENT);
            intent.putExtra("PATIENT", patientJson);

            activityRef.get().startActivity(intent);
        }
    }

    /**
     * Navigates within the host activity through PageNavigator instead of starting a new activity;
     * a host that does not implement it only logs the error.
     */
    public void openSubscriptions() {
        FragmentActivity activity = activityRef.get();
        if (activity != null) {
            try {
                ((PageNavigator) activity).navigateToPage(HomePageBackboneActivity.HomePageSection.index, "#subscriptions");
            } catch (ClassCastException e) {
                AppLogger.logError(LOG_TAG, "ClassCastException", e);
            }
        }
    }

    /**
     * The question id is not checked here; the result or its absence is handled by
     * questionListener.
     */
    public void fetchQuestion(String questionId) {
        if (activityRef.get() != null) {
            QuestionGet.newQuestionGet(questionId).execute(activityRef.get(), questionListener);
        }
    }

    /**
     * Tells the server to clear a group of notifications with a POST of {"group": group}. Both the
     * success response and the error are ignored.
     */
    private void clearNotifications(String group) {

        String url = CommonUtils.toRubyUrl("/api/v1/notifications/clear/");

        JsonObjectRequest clearNotification =
                new JsonObjectRequest(Request.Method.POST, url, buildGroupJson(group),
                                      new com.belvevia.api.request.base.Response.Listener() {
                                          @Override
                                          public void onResponse(Object response) {
                                              handleResponse((JSONObject)response);
                                          }

                                          public void handleResponse(
                                                  JSONObject response) {
                                              // Nothing to do on success
                                          }

                                      }, new com.belvevia.api.request.base.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Nothing to do here, the request is dropped
                    }
                }) {
                    /**
                     * @return A map of headers
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Headers are built for each request: the auth header plus platform, OS
                        // release and app version.
                        Map<String, String> headers = new HashMap<String, String>();

                        headers.put(CommonUtils.getAuthHeader().getName(),
                                CommonUtils.getAuthHeader().getValue());

                        headers.put("Content-Type", "application/json");
                        headers.put("X-Platform", "android");
                        headers.put("X-Platform-Version",
                                    String.valueOf(Build.VERSION.RELEASE));
                        // Fallback value used when the package lookup below fails.
                        String appVersion = String.valueOf("3.1.0");
                        try {
                            PackageInfo pkgInfo = App.getInstance().getPackageManager().getPackageInfo(
                                    App.getInstance().getPackageName(), 0);
                            appVersion = pkgInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            AppLogger.logError(LOG_TAG, e.getMessage(), e);
                        }
                        headers.put("X-App-Version", appVersion);
                        return headers;
                    }
                };

        // The request is enqueued only while the app is active; otherwise it is built and dropped.
        if (App.getInstance().isActive()) {
            // Zero retries with multiplier 1.0 means a single attempt bounded by the app's request
            // timeout.
            clearNotification.setRetryPolicy(
                    new DefaultRetryPolicy(CommonUtils.getRequestTimeout(),
                                           0,
                                           1.0F));
            App.getInstance().getRequestQueue().add(clearNotification);
        }
    }

    /**
     * For example, "monitor" yields {"group":"monitor"}. A JSONException is logged and the object
     * is returned without the key.
     */
    public JSONObject buildGroupJson(String group) {
        JSONObject jsonGroup = new JSONObject();

        try {
            jsonGroup.put("group", group);
        } catch (JSONException e) {
            AppLogger.logError("group", e.getMessage(), e);
        }
        return jsonGroup;
    }

    /**
     * Implemented by host activities that can switch to a home-page section and URL themselves;
     * openReferral and openSubscriptions rely on it.
     */
    public interface PageNavigator {

        void navigateToPage(HomePageBackboneActivity.HomePageSection section, String url);
    }
}
