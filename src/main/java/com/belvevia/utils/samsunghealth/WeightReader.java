/*
 * Reads weight measurements. Each change notification builds a single query for records that start
 * within the past year but not in the future, and that were created between the saved sync time
 * and the end of today. Weight and start time are returned newest first, and the result goes to a
 * new WeightSyncTask.
 */
package com.belvevia.utils.samsunghealth;

import android.support.annotation.Nullable;

import com.belvevia.enums.HealthPermission;
import com.belvevia.utils.DateTimeUtils;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.Date;

public class WeightReader extends HealthDataReader {

    @Override
    protected String getDataType() {
        return HealthPermission.WEIGHT_READ.getDataType();
    }

    @Override
    protected void onDataChanged(@Nullable String s) {

        long lastSync = getLastSyncTime();
        long beforeYear = DateTimeUtils.addDaysToStartOfDay(new Date(), -365);
        // Despite its name, now holds dayOffsetMillis(1), the value StepReader uses as the end of
        // today, so records created at any time today are included.
        long now = DateTimeUtils.dayOffsetMillis(1);

        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(
            HealthDataResolver.Filter.greaterThanEquals("start_time", beforeYear),
            HealthDataResolver.Filter.lessThan("start_time", System.currentTimeMillis()), // restrict from future
            HealthDataResolver.Filter.greaterThanEquals("create_time", lastSync),
            HealthDataResolver.Filter.lessThan("create_time", now)
        );

        HealthDataResolver.ReadRequest weightRequest = new HealthDataResolver.ReadRequest.Builder()
            .setDataType(getDataType())
            .setProperties(new String[]{"weight", "start_time"})
            .setFilter(filter)
            .setSort("start_time", HealthDataResolver.SortOrder.DESC)
            .build();

        executeQuery(weightRequest, resultListener);
    }

    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> resultListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult readResult) {
            // Each result is processed on its own AsyncTask so that database writes happen off the
            // callback.
            new WeightSyncTask().execute(readResult);
        }
    };
}
