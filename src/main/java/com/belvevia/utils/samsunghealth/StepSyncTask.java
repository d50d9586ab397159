/*
 * Converts one step query result into PhysicalActivity rows on a background thread, then requests
 * a server sync. Records starting today go through ActivitySync one at a time, so repeated reads
 * update the same row. Older records are queued as plain inserts and applied in one batch after
 * the cursor is closed. The task also remembers the first row's start time and whether any of
 * today's records was inserted or changed; together these decide whether the sync request is
 * limited to that day with a report. An AsyncTask instance runs only once, so its fields are not
 * reused.
 */
package com.belvevia.utils.samsunghealth;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.schema.PhysicalActivitySchema;
import com.belvevia.enums.ActivityType;
import com.belvevia.model.PhysicalActivity;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.activitysync.ActivitySync;
import com.belvevia.v2.ui.base.App;
import com.samsung.android.sdk.healthdata.HealthDataResolver;

import java.util.ArrayList;
import java.util.List;

public class StepSyncTask extends AsyncTask<HealthDataResolver.ReadResult, Void, Void> {

    private static final String TAG = StepSyncTask.class.getSimpleName();

    /**
     * Insert operations for records from earlier days, filled by readRow and applied as one batch.
     */
    final List<ContentProviderOperation> operations = new ArrayList<>();

    /**
     * Becomes true once ActivitySync reports an insert or a step change for a record from today.
     */
    private boolean hasNewData;

    /**
     * Start time of the first cursor row, which is the newest record given the descending sort. It
     * stays 0 when the cursor is empty.
     */
    private long lastSync = 0;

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

                // An empty cursor makes moveToFirst return false, so nothing is saved and the
                // batch stays empty.
                if (cursor.moveToFirst()) {
                    AppLogger.logWarning(TAG, "count = " + cursor.getCount());
                    do {
                        readRow(cursor);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // The batch is applied only when something was queued, and only after the cursor has been
        // closed.
        if (!operations.isEmpty()) {
            MonitorMeDatabase.getInstance();
            MonitorMeDatabase.applyOperations(App.getContext().getContentResolver(), operations);
        }

        return null;
    }

    private void readRow(Cursor cursor) {

        int steps = cursor.getInt(cursor.getColumnIndex("count"));
        int calories = cursor.getInt(cursor.getColumnIndex("calorie"));
        long startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
        long endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
        float distance = cursor.getFloat(cursor.getColumnIndex("distance"));
        String uuid = cursor.getString(cursor.getColumnIndex("datauuid"));

        AppLogger.logWarning(TAG, "steps = " + steps);
        AppLogger.logWarning(TAG, "calories = " + calories);
        AppLogger.logWarning(TAG, "startTime = " + DateTimeUtils.formatDateTime(startTime));
        AppLogger.logWarning(TAG, "endTime = " + DateTimeUtils.formatDateTime(endTime));

        // With the descending sort, the first row carries the latest start time.
        if (cursor.isFirst()) {
            lastSync = startTime;
        }

        PhysicalActivity activity = new PhysicalActivity(startTime, endTime, calories, steps, ActivityType.WALKING, "samsung");
        activity.setDistanceInMeter(distance);
        // The record uuid serves as both the id and the hash.
        activity.setId(uuid);
        activity.setHash(uuid);

        boolean isNew = saveOrQueue(activity);

        if (isNew && !hasNewData) {
            hasNewData = true;
        }
    }

    private boolean saveOrQueue(PhysicalActivity activity) {

        boolean isNew = false;

        // Today's records may already be stored from an earlier read, so they are looked up and
        // updated. Older ones are inserted in the batch without a lookup.
        if (DateUtils.isToday(activity.getStartDate().getTime())) {
            isNew = ActivitySync.saveActivity(App.getContext().getContentResolver(), activity);
        } else {
            ContentProviderOperation.Builder insert = ContentProviderOperation.newInsert(PhysicalActivitySchema.CONTENT_URI);
            insert.withValues(activity.toContentValues());
            operations.add(insert.build());
            AppLogger.logWarning(TAG, "steps added to operations = " + activity.getSteps());
        }

        return isNew;
    }

    /**
     * Runs on the main thread after processResults. Extras stay empty unless the newest record
     * starts today and something for today changed. Example: a newest record at 14:00 today sets
     * the min date to today's midnight and the max date to the next midnight.
     */
    protected void notifySync(Void result) {
        super.onPostExecute(result);

        Bundle extras = new Bundle();

        if (DateUtils.isToday(lastSync) && hasNewData) {
            extras.putLong("EXTRA_MIN_DATE", DateTimeUtils.startOfDayMillis(lastSync));
            extras.putLong("EXTRA_MAX_DATE", DateTimeUtils.addDaysToStartOfDayMillis(lastSync, 1));
            extras.putBoolean("sync_should_sync_monitor_me_report", true);
        }

        // The sync is requested after every run, even with empty extras.
        SyncAdapter.requestSync("SYNC_PHYSICAL_ACTIVITY", extras, 201);
    }
}
