/*
 * Moves monitor parameter readings between the local table and the server. push reads up to 1000
 * unsynced rows in id order and groups them into SyncBatch objects of at most 400. It posts each
 * batch, marks its rows synced on success, then refreshes the day report for the batch's first
 * reading. pull downloads readings for a date range and queues operations from
 * MonitorMeDatabase.addDeleteOperations for that range. It appends inserts for the downloaded
 * features and applies everything as one batch.
 */
package com.belvevia.sync.task;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.belvevia.api.request.MonitorMeParamsGet;
import com.belvevia.api.request.MonitorMeParamsPost;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;
import com.belvevia.database.schema.MonitorMeParamSchema;
import com.belvevia.enums.FeatureType;
import com.belvevia.model.MeasurePostModel;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.sync.SyncHelper;
import com.belvevia.sync.SyncTask;
import com.belvevia.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonitorMeParamsSyncTask extends SyncTask {

    @Override
    public void push(ContentResolver contentResolver, Bundle extra) {
        Cursor cursor = queryUnsynced(contentResolver, Table.MONITOR_ME_PARAM, MonitorMeParamSchema.CONTENT_URI, MonitorMeParamSchema.Query.PROJECTION);
        // An empty cursor skips the loop entirely, so no request is sent.
        if (cursor.moveToFirst()) {
            SyncBatch syncBatch = new SyncBatch();
            MeasurePostModel model = new MeasurePostModel();
            do {
                MonitorMeFeatures.Feature item = new MonitorMeFeatures.Feature();
                item.createFromCursor(cursor);
                model.add(item);
                // Column 0 of the projection is taken as the row's _id, and markParamsSynced later
                // puts these ids into an IN clause.
                syncBatch.appendId(cursor.getString(0));
                // The batch's date is the first row's date, so rows from other days in the same
                // batch get no report refresh of their own here.
                if(syncBatch.getDate() == null) {
                    syncBatch.setDate(item.getDate());
                }

                // send in batches of 400 records
                if (((cursor.getPosition() + 1) % 400 == 0 || cursor.isLast())) {
                    // A batch closes at every 400th row or at the last row. 1000 rows give batches
                    // of 400, 400 and 200, and 5 rows give one batch of 5.
                    syncBatch.setModel(model);
                    pushBatch(contentResolver, syncBatch);
                    // Without fresh objects, the next batch would resend the rows already posted.
                    model = new MeasurePostModel();
                    syncBatch = new SyncBatch();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void pushBatch(ContentResolver contentResolver, SyncBatch syncBatch) {
        Response response = postParams(syncBatch.getModel());
        if (response != null) {
            // Rows are marked synced only after the server accepts the batch. Otherwise they keep
            // their flag and are picked up again on the next push, while the report refresh below
            // runs either way.
            if (response.isSuccess()) {
                markParamsSynced(contentResolver, syncBatch.getIds());
            }
        }

        MonitorMeReportSyncTask.pullReportsForDay(contentResolver, DateTimeUtils.startOfDayMillis(syncBatch.getDate()));
    }

    private void markParamsSynced(ContentResolver contentResolver, String param_ids) {
        MonitorMeFeatures.Feature feature = new MonitorMeFeatures.Feature();
        feature.setSyncWithServer(0);
        // param_ids is a comma-separated list built by SyncBatch, such as 12,13,14, giving _id IN
        // (12,13,14).
        String where = MonitorMeParamSchema.Columns._ID + " IN (" + param_ids + ")";
        contentResolver.update(MonitorMeParamSchema.CONTENT_URI, feature.toContentValues(), where, null);
    }

    private Response postParams(MeasurePostModel model) {
        MonitorMeParamsPost monitorMeParamsPost = new MonitorMeParamsPost();
        monitorMeParamsPost.withEntry(model);

        return monitorMeParamsPost.execute();
    }

    @Override
    public void pull(ContentResolver contentResolver, Bundle extra) {
        // When the Bundle has no bounds, the range runs from midnight yesterday to midnight
        // tomorrow.
        long minDate = extra.getLong(SyncHelper.EXTRA_MIN_DATE, SyncHelper.startOfYesterdayMillis());
        long maxDate = extra.getLong(SyncHelper.EXTRA_MAX_DATE, DateTimeUtils.addDaysToStartOfDay(new Date(), 1));

        MonitorMeParamsGet request = MonitorMeParamsGet.newMonitorMeParamsGet(minDate, maxDate, FeatureType.allTypes());
        Response response = request.execute();
        storeParams(contentResolver, response, minDate, maxDate);

        long duration = minDate - maxDate;
        if (duration <= DateUtils.DAY_IN_MILLIS) {
            new MonitorMeReportSyncTask().pull(contentResolver, extra);
        }
    }

    public static void storeParams(ContentResolver contentResolver, Response<ResponseList<MonitorMeFeatures>> response, long minTimestamp, long maxTimestamp) {
        if (response != null && response.isSuccess() && (response.getData() != null)) {
            List<MonitorMeFeatures> list = response.getData().getList();
            if (list != null && !list.isEmpty()) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                // The operations from addDeleteOperations go into the list ahead of the inserts,
                // and the whole list is applied in one batch.
                MonitorMeDatabase.getInstance().addDeleteOperations(contentResolver, list, minTimestamp, maxTimestamp, operations);
                collectOperations(list, operations);
                MonitorMeDatabase.applyBatch(contentResolver, operations);
            }
        }
    }

    private static void collectOperations(List<MonitorMeFeatures> list, List<ContentProviderOperation> operations) {
        for (MonitorMeFeatures monitorMeFeatures : list) {
            collectFeatureOperations(operations, monitorMeFeatures);
        }
    }

    private static void collectFeatureOperations(List<ContentProviderOperation> operations, MonitorMeFeatures monitorMeFeatures) {
        if (monitorMeFeatures != null && monitorMeFeatures.getFeatures() != null) {
            for (MonitorMeFeatures.Feature feature : monitorMeFeatures.getFeatures()) {
                // Each feature is stored with the date of its enclosing group.
                feature.setDate(monitorMeFeatures.getDate());
                addFeatureOperation(operations, feature);
            }
        }
    }

    private static void addFeatureOperation(List<ContentProviderOperation> operations, MonitorMeFeatures.Feature feature) {
        // Flag 0 marks the row as matching the server, so queryUnsynced will not return it and
        // push will not resend it.
        feature.setSyncWithServer(0);

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(MonitorMeParamSchema.CONTENT_URI);
        builder.withValues(feature.toContentValues());
        operations.add(builder.build());
    }
}
