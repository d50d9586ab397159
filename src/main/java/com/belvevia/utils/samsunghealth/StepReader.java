/*
 * Reads step records. Each change notification issues two queries: one for records from earlier
 * days created between the saved sync time and lastUpdate, and one for every record starting today
 * regardless of when it was created. Both request count, calories, times, uuid and distance,
 * sorted newest first, and each result set goes to its own new StepSyncTask. The first query
 * relies on lastUpdate having been set by start or a notification.
 */
package com.belvevia.utils.samsunghealth;

import android.support.annotation.Nullable;

import com.belvevia.enums.HealthPermission;
import com.belvevia.utils.DateTimeUtils;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.Date;

public class StepReader extends HealthDataReader {

    @Override
    protected String getDataType() {
        return HealthPermission.STEP_READ.getDataType();
    }

    @Override
    protected void onDataChanged(@Nullable String arg0) {

        requestSteps(buildSyncFilter(getLastSyncTime())); // Steps before today, created since the last sync.

        requestSteps(buildAggregateFilter()); // Today's steps.
    }

    private HealthDataResolver.Filter buildSyncFilter(long lastSyncTime) {

        // Lower bound on start_time is the start of the day 365 days ago.
        long oneYearAgo = DateTimeUtils.addDaysToStartOfDay(new Date(), -365);

        // start_time must fall within the past year and before today's midnight. create_time must
        // lie between the saved sync time (a year back on the first run) and the time of this
        // notification.
        return HealthDataResolver.Filter.and(
            HealthDataResolver.Filter.greaterThanEquals("start_time", oneYearAgo),
            HealthDataResolver.Filter.lessThan("start_time", DateTimeUtils.startOfDayMillis(System.currentTimeMillis())),
            HealthDataResolver.Filter.greaterThanEquals("create_time", lastSyncTime),
            HealthDataResolver.Filter.lessThan("create_time", lastUpdate)
        );
    }

    private HealthDataResolver.Filter buildAggregateFilter() {

        // Covers records whose start lies between offset 0 and offset 1 from dayOffsetMillis,
        // matching the trailing comment on the call.
        return HealthDataResolver.Filter.and(
            HealthDataResolver.Filter.greaterThanEquals("start_time", DateTimeUtils.dayOffsetMillis(0)),
            HealthDataResolver.Filter.lessThan("start_time", DateTimeUtils.dayOffsetMillis(1))
        );
    }

    private void requestSteps(HealthDataResolver.Filter filter) {

        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
            .setDataType(getDataType())
            .setProperties(new String[]{"count", "calorie", "start_time", "end_time", "datauuid", "distance"})
            .setFilter(filter)
            .setSort("start_time", HealthDataResolver.SortOrder.DESC) // Search criteria order
            .build();

        // Both queries save the same lastUpdate as the sync time.
        executeQuery(request, resultListener);
    }

    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> resultListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult readResult) {
            // Each result is processed on a fresh AsyncTask, so cursor reads and database writes
            // run off the callback.
            new StepSyncTask().execute(readResult);
        }
    };
}
