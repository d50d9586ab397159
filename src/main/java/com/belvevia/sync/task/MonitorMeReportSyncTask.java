/*
 * Stores a per-day summary of monitor readings. pull fetches light features for a date range,
 * which defaults to today. replaceReports turns each returned day into a delete of that day's
 * stored report, followed by an insert of one row holding the day's midnight and its features as
 * JSON, all in one batch. The static helpers pullReports and pullReportsForDay build the range
 * Bundle for other tasks, which call them after pushing readings.
 */
package com.belvevia.sync.task;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.belvevia.api.request.MonitorMeParamsLightGet;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.schema.MonitorMeReportSchema;
import com.belvevia.model.MonitorMeLightFeatures;
import com.belvevia.sync.SyncHelper;
import com.belvevia.sync.SyncTask;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.GsonFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonitorMeReportSyncTask extends SyncTask {

    private static final String TAG = MonitorMeReportSyncTask.class.getSimpleName();
    private int pageNumber = 1;
    private List<Long> pendingDates = new ArrayList<>();

    @Override
    public void push(ContentResolver contentResolver, Bundle extra) {

    }

    @Override
    public void pull(ContentResolver contentResolver, Bundle extra) {
        // The default range is midnight today to midnight tomorrow, which covers only the current
        // day.
        long minDate = extra.getLong(SyncHelper.EXTRA_MIN_DATE, DateTimeUtils.startOfDay(new Date()).getTime());
        long maxDate = extra.getLong(SyncHelper.EXTRA_MAX_DATE, DateTimeUtils.addDaysToStartOfDay(new Date(), 1));

        fetchReports(contentResolver, minDate, maxDate);
    }

    private void fetchReports(ContentResolver contentResolver, long fromDate, long toDate) {
        MonitorMeParamsLightGet get = MonitorMeParamsLightGet.newMonitorMeParamsGet(fromDate, toDate);
        Response<ResponseList<MonitorMeLightFeatures>> response = get.execute();

        // A failed, bodiless or empty response returns early and leaves the stored reports
        // untouched.
        if (response == null || !response.isSuccess() || response.getData() == null ||
                response.getData().getList() == null || response.getData().getList().isEmpty())
            return;

        replaceReports(contentResolver, response.getData().getList());
    }

    private void replaceReports(ContentResolver contentResolver, List<MonitorMeLightFeatures> list) {
        List<ContentProviderOperation> operations = new ArrayList<>();
        for (MonitorMeLightFeatures lightFeatures : list) {
            ContentProviderOperation.Builder operationDelete = ContentProviderOperation.newDelete(MonitorMeReportSchema.CONTENT_URI);
            ContentProviderOperation.Builder operationAdd = ContentProviderOperation.newInsert(MonitorMeReportSchema.CONTENT_URI);

            // A day spans from midnight up to midnight plus 24 hours. A report dated 09:30 selects
            // rows from that day's 00:00 up to the next 00:00.
            String selection = MonitorMeReportSchema.Columns.DATE.getName() + " >= ?" + " AND " + MonitorMeReportSchema.Columns.DATE.getName() + " < ?";
            String[] selectionArgs = {
                    String.valueOf(DateTimeUtils.startOfDay(lightFeatures.getDate()).getTime()),
                    String.valueOf(DateTimeUtils.startOfDay(lightFeatures.getDate()).getTime() + DateUtils.DAY_IN_MILLIS)
            };
            long time = lightFeatures.getDate().getTime();

            operationDelete.withSelection(selection, selectionArgs);
            operationAdd.withValue(MonitorMeReportSchema.Columns.DATE.getName(), DateTimeUtils.startOfDayMillis(time));
            operationAdd.withValue(MonitorMeReportSchema.Columns.FEATURES.getName(), GsonFactory.getGsonWithSqlDate().toJson(lightFeatures.getFeatures()));
            // The delete is queued before the insert so the new row is not caught by its own day's
            // delete.
            operations.add(operationDelete.build());
            operations.add(operationAdd.build());
        }
        MonitorMeDatabase.applyBatch(contentResolver, operations);
    }

    public static void pullReports(ContentResolver contentResolver, long minDateMillis, long maxDateMillis) {
        Bundle bundle = new Bundle();
        // Both bounds are cut to midnight, so a max of 18:00 on a date becomes that date's 00:00.
        bundle.putLong(SyncHelper.EXTRA_MIN_DATE, DateTimeUtils.startOfDayMillis(new Date(minDateMillis)));
        bundle.putLong(SyncHelper.EXTRA_MAX_DATE, DateTimeUtils.startOfDayMillis(new Date(maxDateMillis)));

        new MonitorMeReportSyncTask().pull(contentResolver, bundle);
    }

    public static void pullReportsForDay(ContentResolver contentResolver, long dateMillis) {
        // Passes the day's midnight and the next midnight. Both are already day starts, so
        // pullReports leaves them unchanged.
        pullReports(contentResolver, DateTimeUtils.startOfDayMillis(dateMillis), DateTimeUtils.addDaysToStartOfDay(new Date(dateMillis), 1));
    }
}
