/*
 * Turns one weight query result into weight feature entries on a background thread, saves them
 * with a single call, and then requests a sync with report. Each row becomes a Feature carrying
 * the weight id, the weight as text and a date taken from start_time. Nothing is saved when the
 * cursor is null or empty, but the sync is still requested after every run.
 */
package com.belvevia.utils.samsunghealth;

import android.database.Cursor;
import android.os.AsyncTask;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.enums.FeatureType;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.samsung.android.sdk.healthdata.HealthDataResolver;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class WeightSyncTask extends AsyncTask<HealthDataResolver.ReadResult, Void, Void> {

    private static final String TAG = WeightSyncTask.class.getSimpleName();


    @Override
    protected Void doInBackground(HealthDataResolver.ReadResult... readResults) {

        return processResults(readResults);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifySync(result);
    }

    protected Void processResults(HealthDataResolver.ReadResult... readResults) {

        Cursor cursor = null;

        try {
            // Only the first ReadResult passed to execute is processed.
            cursor = readResults[0].getResultCursor();

            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    List<MonitorMeFeatures.Feature> data = new LinkedList<>();

                    do {

                        MonitorMeFeatures.Feature item = new MonitorMeFeatures.Feature();
                        item.setId(FeatureType.WEIGHT_ID.getId());
                        // Every entry built here is marked with sync status 1.
                        item.setSyncWithServer(1);

                        float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                        long startTime = cursor.getLong(cursor.getColumnIndex("start_time"));

                        AppLogger.logWarning(TAG, "weight = " + weight);
                        AppLogger.logWarning(TAG, "startTime = " + DateTimeUtils.formatDateTime(startTime));

                        // The float is stored as its string form, for example 72.5 becomes "72.5".
                        item.setValue(String.valueOf(weight));
                        item.setDate(new Date(startTime));

                        data.add(item);

                    } while (cursor.moveToNext());

                    // All rows are saved together after the loop, while the cursor is still open.
                    MonitorMeDatabase.getInstance().saveFeatures(data);
                }
            }
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released even if building an entry throws.
                cursor.close();
            }

        }

        return null;
    }

    protected void notifySync(Void result) {
        super.onPostExecute(result);

        // Requested whether or not any rows were read.
        SyncAdapter.requestSyncWithReport("SYNC_MONITOR_ME_PARAMS", 201);
    }
}
