/*
 * Decides where the ask-a-question flow goes once patient and question data arrive.
 * startPatientLoad shows a progress screen and fetches the patient. A patient missing a birthday,
 * phone number or gender is sent to the profile screen; otherwise the question list request runs,
 * and its listener opens either the new-question screen or the pending question. onPatientReady
 * enters the same check with a patient already loaded, and loadQuestions skips the profile check.
 * The notification id stored by the entry points is read later by the asynchronous listener to
 * patch the notification.
 */
package com.belvevia.controllers.ask;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvevia.activity.AskQuestionActivity;
import com.belvevia.activity.ModernProfileActivity;
import com.belvevia.activity.ProgressActivity;
import com.belvevia.activity.ask.QuestionActivity;
import com.belvevia.activity.ask.RateQuestionActivity;
import com.belvevia.api.request.PatientGet;
import com.belvevia.api.request.ask.QuestionListGet;
import com.belvevia.api.request.ask.QuestionsRequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.model.Message;
import com.belvevia.model.Patient;
import com.belvevia.utils.NotificationPatcher;
import com.belvevia.v2.ui.base.App;

import java.lang.ref.WeakReference;

public class MessageRouter {

    private static final String TAG = MessageRouter.class.getSimpleName();

    public interface QuestionListListener {
        void onListUpdated();
    }

    /**
     * Weak reference, so pending requests do not keep the activity alive; each entry point and
     * callback checks it and does nothing once it has been cleared.
     */
    private WeakReference<FragmentActivity> activityRef;
    private QuestionListListener listener;
    /**
     * Written by the entry points and read by questionsListener when the response arrives; a later
     * call overwrites it.
     */
    private String notificationId;

    public MessageRouter(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void startPatientLoad(String notificationId) {
        if (activityRef.get() != null) {
            this.notificationId = notificationId;
            // The progress screen is started before the request so it shows while the patient
            // loads.
            activityRef.get().startActivity(new Intent(activityRef.get(), ProgressActivity.class));
            new PatientGet().execute(activityRef.get(), patientListener);
        }
    }

    public void onPatientReady(Patient patient, String notificationId) {
        if (activityRef.get() != null) {
            this.notificationId = notificationId;
            checkPatientProfile(patient);
        }
    }

    public void loadQuestions(QuestionListListener listener) {
        if (activityRef.get() != null) {
            // Kept after the call and notified by questionsListener on every later response, not
            // only this one.
            this.listener = listener;
            QuestionListGet.newQuestionListGet(0, 1).execute(activityRef.get(), questionsListener);
        }
    }

    private final RequestListenerErrorProcessed<Patient> patientListener = new RequestListenerErrorProcessed<Patient>() {

        @Override
        public void onRequestComplete(Response<Patient> response, String error) {
            if (activityRef.get() != null) {
                if (TextUtils.isEmpty(error)) {
                    handlePatientResponse(response);
                } else {
                    // On error the loading-finished broadcast goes out before the toast, since no
                    // further request follows on this path.
                    sendLoadingFinished();
                    Toast.makeText(activityRef.get(), error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void handlePatientResponse(Response<Patient> response) {
        if (activityRef.get() != null) {
            checkPatientProfile(response.getData());
        }
    }

    private void checkPatientProfile(Patient patient) {
        boolean isEmptyNumber = TextUtils.isEmpty(patient.getPhoneNumber());
        boolean isEmptyGender = TextUtils.isEmpty(patient.getGender());

        // Any one missing field routes to the profile screen with source ASK instead of loading
        // questions; loading is marked finished first because no question request follows.
        if (patient.getBirthday() == null || isEmptyNumber || isEmptyGender) {
            sendLoadingFinished();
            ModernProfileActivity.start(activityRef.get(), ModernProfileActivity.RequestSource.ASK, patient);
        } else {
            QuestionListGet.newQuestionListGet(0, 1).execute(activityRef.get(), questionsListener);
        }
    }

    private final QuestionsRequestListener questionsListener = new QuestionsRequestListener() {
        @Override
        public void onNewMessage() {
            if (listener != null) {
                listener.onListUpdated();
            }
            openAskQuestion();
            // Here the notification is patched whenever an id was given; for a pending message it
            // also depends on message.shouldDissmissNotification().
            if (notificationId != null) {
                NotificationPatcher.getInstance().sendPatchRequest(notificationId);
            }
        }

        @Override
        public void onPendingMessageExist(Message message) {
            if (listener != null) {
                listener.onListUpdated();
            }
            // fromPush is false here, so the clear-task flag is not added on this path.
            openQuestion(message, false, notificationId);
            if (notificationId != null && message.shouldDissmissNotification()) {
                NotificationPatcher.getInstance().sendPatchRequest(notificationId);
            }
        }
    };

    private void sendLoadingFinished() {
        // Sent through LocalBroadcastManager, so only receivers inside this app process get it.
        Intent loadingFinished = new Intent("LOADING_FINISHED");
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(loadingFinished);
    }

    private void openQuestion(Message message, boolean fromPush, String notificationId) {
        if (activityRef.get() != null) {
            // A message flagged by isSecondChanceToRate opens the rating screen for a result with
            // request code 1634; any other message opens the question screen with history enabled.
            if (message.isSecondChanceToRate()) {
                Intent intent = new Intent(activityRef.get(), RateQuestionActivity.class);
                intent.putExtra("MESSAGE", message);
                intent.putExtra("NOTIFICATION_ID", notificationId);
                activityRef.get().startActivityForResult(intent, 1634);
            } else {
                Intent intent = new Intent(activityRef.get(), QuestionActivity.class);
                intent.putExtra("MESSAGE", message);
                intent.putExtra("IS_HISTORY_AVAILABLE", true);
                intent.putExtra("NOTIFICATION_ID", notificationId);
                if (fromPush) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                activityRef.get().startActivity(intent);
            }
        }
    }

    public void openAskQuestionFor(Integer category) {
        if (activityRef.get() != null) {
            AskQuestionActivity.startWithPhotoAction(activityRef.get(), category, true);
        }
    }

    /**
     * A null category opens the ask screen without a preselected category.
     */
    public void openAskQuestion() {
        openAskQuestionFor(null);
    }
}
