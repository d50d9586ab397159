/*
 * Receives activity-recognition results on the IntentService worker thread, logs every detected
 * activity with its confidence, and acts only on the most probable one. When that type differs
 * from the one stored in PreferencesManager and its confidence is at least 50, the type is stored.
 * It is then announced through a local broadcast that TrackingService's activityReceiver listens
 * for.
 */
package com.belvevia.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belvevia.utils.AppLogger;
import com.belvevia.utils.PreferencesManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class ActivityRecognitionService extends IntentService {

    private static final String TAG = ActivityRecognitionService.class.getSimpleName();

    public ActivityRecognitionService() {
        super("ActivityRecognitionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            logActivities(result);
            DetectedActivity activity = result.getMostProbableActivity();
            int percentage = activity.getConfidence();
            int type = activity.getType();

            // isActivityChanged runs before the confidence test and has a side effect: when no
            // type is stored (-1), it stores this one even at low confidence. For example, a first
            // result of STILL at 30 is saved with no broadcast, and a later STILL at 80 then does
            // not count as a change.
            if (isActivityChanged(type) && percentage >= 50) {
                broadcastActivityType(type);
            }
        }
    }

    private void broadcastActivityType(int type) {
        // Later results are compared against the stored type, so it is updated before the
        // broadcast goes out.
        PreferencesManager.getInstance().setCurrentActivityType(type);
        Intent intent = new Intent();
        intent.setAction("KEY_ACTION_REFRESH_STATUS");
        intent.addCategory("KEY_CATEGORY_LOCATION_SERVICES");
        intent.putExtra("KEY_ACTIVITY_TYPE", type);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Maps a type to a label used only in log lines; types with no case, such as UNKNOWN, fall
     * back to "unknown".
     */
    private String activityName(int type) {
        String name = "unknown";

        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                name = "in_vehicle";
                break;
            case DetectedActivity.ON_BICYCLE:
                name = "on_bicycle";
                break;
            case DetectedActivity.ON_FOOT:
                name = "on_foot";
                break;
            case DetectedActivity.STILL:
                name = "still";
                break;
            case DetectedActivity.TILTING:
                name = "tilting";
                break;
            case DetectedActivity.WALKING:
                name = "walking";
                break;
            case DetectedActivity.RUNNING:
                name = "running";
                break;
        }

        return name;
    }

    private void logActivities(ActivityRecognitionResult result) {
        for (DetectedActivity activity : result.getProbableActivities()) {
            int type = activity.getType();
            int percentage = activity.getConfidence();

            String log = new StringBuilder()
                    .append("activityType = ")
                    .append(type)
                    .append(", activityName = ")
                    .append(activityName(type))
                    .append(", confidence = ")
                    .append(percentage)
                    .toString();

            AppLogger.logInfo(TAG, log);
        }
    }

    private boolean isActivityChanged(int type) {
        int currentActivityType = PreferencesManager.getInstance().getCurrentActivityType();
        boolean val;
        // -1 means that no activity type has been stored yet.
        if (currentActivityType == -1) {
            PreferencesManager.getInstance().setCurrentActivityType(type);
            val = true;
        } else {
            val = currentActivityType != type;
        }
        return val;
    }
}
