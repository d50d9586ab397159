/*
 * Runs a one-shot download of body-part and survey data on an IntentService worker thread and
 * stores the results through BodyPartSync and SurveySync. start saves the application context in a
 * static field and launches the service, and onHandleIntent then checks connectivity before
 * calling runSync. runSync reads preference flags to choose between two modes. A full export may
 * first delete the old database, while an incremental run sends the saved last-updated dates. It
 * then queues both requests, waits on each in turn and imports it, records success and broadcasts
 * the outcome.
 */
package com.belvevia.triage.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.belvevia.triage.app.AppConfig;
import com.belvevia.triage.database.CheckDatabaseHelper;
import com.belvevia.triage.util.PreferenceStore;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * IntentService that downloads body-part and survey data and writes it to the local database,
 * reporting progress through the "com.belvevia.triage.SYNC_COMPLETE" broadcast.
 */
public class TriageSyncService extends IntentService {

    public static final String TAG = TriageSyncService.class.getSimpleName();
    /**
     * Static and set only by start, so onHandleIntent relies on start having been called in this
     * process first.
     */
    private static Context appContext;
    private RequestQueue requestQueue;

    public TriageSyncService() {
        super(TAG);
    }

    /**
     * Stores the application context instead of the caller's, so the static field does not hold on
     * to the caller.
     */
    public static void start(Context context) {
        appContext = context.getApplicationContext();
        startSyncService();
    }

    private static void startSyncService() {

        Intent intent = new Intent(appContext, TriageSyncService.class);
        appContext.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Check if network available
        if (isNetworkAvailable()) {
            // With no connected network, the intent is dropped: no broadcast is sent and no flags
            // change.
            runSync();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and the null check covers
        // that case.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void runSync() {
        // A new request queue is created on each run.
        requestQueue = Volley.newRequestQueue(this);

        boolean mExportDone = PreferenceStore.getInstance(appContext).getBoolean(
                "KEY_EXPORT_DONE_2", false);
        boolean mExportInProgress = PreferenceStore.getInstance(appContext).getBoolean(
                "KEY_EXPORT_IN_PROGRESS", false);

        // A first export that never started or finished leaves a stale database behind
        if (!mExportDone && !mExportInProgress) {
            // Also reached after BodyPartSync or SurveySync cleared KEY_EXPORT_DONE_2, because
            // runSync sets KEY_EXPORT_IN_PROGRESS back to false when it ends.
            final File previousDatabase = appContext.getDatabasePath("com.belvevia.check");
            if (previousDatabase.exists()) {
                CheckDatabaseHelper.deleteDataBase(appContext);
            }
        }

        // Marks the run as in progress, which keeps a later run from deleting the database while
        // this flag is true.
        PreferenceStore.getInstance(appContext).putBoolean(
                        "KEY_EXPORT_IN_PROGRESS", true);
        sendSyncBroadcast(true, false, null);

        boolean mResult = true;
        String mErrorMessage = null;

        long mStartTime = System.currentTimeMillis();

        String bodyPartUrl;
        String surveyUrl;

        // An incremental sync appends each saved date as a query parameter, for example
        // "/mobile/check/body-part/?lastUpdatedDate=" followed by the date. A full export requests
        // both lists with no parameter.
        if (mExportDone) {
            // The base URL is read from AppConfig's headers map, which requires appContext to be
            // an AppConfig.
            bodyPartUrl = ((String) ((AppConfig) appContext).getHeaders().get(AppConfig.PHP_CHECK_URL))
                    .concat("/mobile/check/body-part/?lastUpdatedDate="
                            + PreferenceStore.getInstance(appContext).getBodyPartLastUpdatedDate());
            surveyUrl = ((String) ((AppConfig) appContext).getHeaders().get(AppConfig.PHP_CHECK_URL))
                    .concat("/mobile/check/survey/?lastUpdatedDate="
                            + PreferenceStore.getInstance(appContext).getSurveyLastUpdatedDate());
        } else {
            bodyPartUrl = ((String) ((AppConfig) appContext).getHeaders().get(AppConfig.PHP_CHECK_URL)).concat("/mobile/check/body-part/");
            surveyUrl = ((String) ((AppConfig) appContext).getHeaders().get(AppConfig.PHP_CHECK_URL)).concat("/mobile/check/survey/");
            Log.d(TAG, "START TIRAGE EXPORT");
        }

        // RequestFuture acts as both the listener and the error listener, so get blocks until
        // Volley delivers either the response or its error.
        RequestFuture<JSONObject> bodyPartFuture = RequestFuture.newFuture();
        BodyPartSync bodyPartSync = new BodyPartSync(bodyPartUrl, appContext,
                null, bodyPartFuture, bodyPartFuture);
        bodyPartFuture.setRequest(bodyPartSync);
        requestQueue.add(bodyPartSync);

        RequestFuture<JSONObject> surveyFuture = RequestFuture.newFuture();
        SurveySync surveySync = new SurveySync(surveyUrl, appContext,
                null, surveyFuture, surveyFuture);
        surveyFuture.setRequest(surveySync);
        // Both requests are queued before either is awaited, so the survey download can proceed
        // while the body parts are being imported.
        requestQueue.add(surveySync);

        try {
            // Each get waits at most 60 seconds. A survey failure is only seen after the body
            // parts are imported, so body parts may be stored while the run still reports failure.
            JSONObject bodyParts = bodyPartFuture.get(60, TimeUnit.SECONDS);
            bodyPartSync.importBodyParts(bodyParts);

            JSONObject surveys = surveyFuture.get(60, TimeUnit.SECONDS);
            surveySync.importSurveys(surveys);

            mResult = true;
        } catch (InterruptedException e) {
            Log.e("TSS", "Triage Api call interrupted.", e);
            mResult = false;
            mErrorMessage = e.getMessage();
        } catch (ExecutionException e) {
            // ExecutionException wraps the Volley error from a failed request.
            Log.e("TSS", "Traige Api call failed.", e);
            mResult = false;
            mErrorMessage = e.getMessage();
        } catch (TimeoutException e) {
            Log.e("TSS", "Triage api call timed out.", e);
            mResult = false;
            mErrorMessage = e.getMessage();
        } catch (IOException e) {
            Log.e("TSS", "Triage api call IOException.", e);
            mResult = false;
            mErrorMessage = e.getMessage();
        }

        // Set only when a full export succeeded. An incremental run leaves the flag as it was.
        if (!mExportDone && mResult) {
            long mEndTime = System.currentTimeMillis();
            // Elapsed time uses integer division, so 12500 ms logs as 12 sec.
            Log.d(TAG, "END TIRAGE EXPORT! This take: " + (mEndTime - mStartTime) / 1000 + " sec");
            PreferenceStore.getInstance(appContext).putBoolean(
                    "KEY_EXPORT_DONE_2", true);
        }

        if (mResult) {
            sendSyncBroadcast(false, true, null);
        } else {
            // mErrorMessage is the caught exception's message and may be null.
            sendSyncBroadcast(false, false, mErrorMessage);
            Log.e(TAG, "END TIRAGE EXPORT! FAILED!");
        }

        // Cleared after both success and failure, so the next run can choose its mode again.
        PreferenceStore.getInstance(appContext).putBoolean(
                        "KEY_EXPORT_IN_PROGRESS", false);
    }

    /**
     * The start and the end of a run both use this one action. The start call sends in-progress
     * true, success false and a null error.
     */
    private void sendSyncBroadcast(boolean mExportInProgress,
                                   boolean mExportSuccessful, String mErrorMessage) {

        Intent intent = new Intent();
        intent.setAction("com.belvevia.triage.SYNC_COMPLETE");
        intent.putExtra("KEY_EXPORT_IN_PROGRESS", mExportInProgress);
        intent.putExtra("KEY_EXPORT_SUCCESSFUL", mExportSuccessful);
        intent.putExtra("KEY_ERROR", mErrorMessage);
        appContext.sendBroadcast(intent);
    }

}
