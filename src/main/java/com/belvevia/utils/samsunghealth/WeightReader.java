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
        // The create_time bound runs to the start of tomorrow, so everything created today is
        // included.
        long now = DateTimeUtils.dayOffsetMillis(1);

        HealthDataResolver.Filter filter = HealthDataResolver.Filter.a(
            HealthDataResolver.Filter.b("start_time", beforeYear),
            HealthDataResolver.Filter.a("start_time", System.currentTimeMillis()), // restrict from future
            HealthDataResolver.Filter.b("create_time", lastSync),
            HealthDataResolver.Filter.a("create_time", now)
        );

        HealthDataResolver.b_2 weightRequest = new HealthDataResolver.b_2.a_2()
            .a(getDataType())
            .a(new String[]{"weight", "start_time"})
            .a(filter)
            .a("start_time", HealthDataResolver.c_2.DESC)
            .a();

        executeQuery(weightRequest, resultListener);
    }

    private final HealthResultHolder.a_2<HealthDataResolver.ReadResult> resultListener = new HealthResultHolder.a_2<HealthDataResolver.ReadResult>() {

        @Override
        public void a(HealthDataResolver.ReadResult readResult) {
            new WeightSyncTask().execute(readResult);
        }
    };
}
