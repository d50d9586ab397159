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

        // The sync filter is bounded above by lastUpdate, so records created after the change
        // notification wait for the next one.
        requestSteps(buildSyncFilter(getLastSyncTime())); // Steps before today, created since the last sync.

        // Today's records are always re-read whatever their create time, so an updated step count
        // for today is picked up.
        requestSteps(buildAggregateFilter()); // Today's steps.
    }

    private HealthDataResolver.Filter buildSyncFilter(long lastSyncTime) {

        long oneYearAgo = DateTimeUtils.addDaysToStartOfDay(new Date(), -365);

        return HealthDataResolver.Filter.a(
            HealthDataResolver.Filter.b("start_time", oneYearAgo),
            HealthDataResolver.Filter.a("start_time", DateTimeUtils.startOfDayMillis(System.currentTimeMillis())),
            HealthDataResolver.Filter.b("create_time", lastSyncTime),
            HealthDataResolver.Filter.a("create_time", lastUpdate)
        );
    }

    private HealthDataResolver.Filter buildAggregateFilter() {

        return HealthDataResolver.Filter.a(
            HealthDataResolver.Filter.b("start_time", DateTimeUtils.dayOffsetMillis(0)),
            HealthDataResolver.Filter.a("start_time", DateTimeUtils.dayOffsetMillis(1))
        );
    }

    private void requestSteps(HealthDataResolver.Filter filter) {

        HealthDataResolver.b_2 request = new HealthDataResolver.b_2.a_2()
            .a(getDataType())
            .a(new String[]{"count", "calorie", "start_time", "end_time", "datauuid", "distance"})
            .a(filter)
            .a("start_time", HealthDataResolver.c_2.DESC) // Search criteria order
            .a();

        executeQuery(request, resultListener);
    }

    private final HealthResultHolder.a_2<HealthDataResolver.ReadResult> resultListener = new HealthResultHolder.a_2<HealthDataResolver.ReadResult>() {

        @Override
        public void a(HealthDataResolver.ReadResult readResult) {
            new StepSyncTask().execute(readResult);
        }
    };
}
