/*
 * Holds the Bundle keys and operation names that callers and SyncAdapter agree on. It also holds
 * the date helpers behind the default sync ranges and the call that passes a sync request to the
 * Android sync framework.
 */
package com.belvevia.sync;

import android.content.ContentResolver;
import android.os.Bundle;

import com.belvevia.utils.DateTimeUtils;
import com.belvevia.v2.accountmanager.BabylonAccountService;

import java.util.Calendar;

public class SyncHelper {
    public static final String SYNC_OPERATION = "sync_operation";
    public static final String SYNC_ACTION = "sync_action";
    public static final String SYNC_SHOULD_SYNC_MONITOR_ME_REPORT = "sync_should_sync_monitor_me_report";

    public static final String EXTRA_MIN_DATE = "EXTRA_MIN_DATE";
    public static final String EXTRA_MAX_DATE = "EXTRA_MAX_DATE";

    public static final String SYNC_FOOD = "SYNC_FOOD";
    public static final String SYNC_MONITOR_ME_PARAMS = "SYNC_MONITOR_ME_PARAMS";
    public static final String SYNC_MONITOR_ME_REPORT = "SYNC_MONITOR_ME_REPORT";
    public static final String SYNC_PHYSICAL_ACTIVITY = "SYNC_PHYSICAL_ACTIVITY";
    public static final String SYNC_MONITOR_ME_CATEGORIES = "SYNC_MONITOR_ME_CATEGORIES";
    public static final String SYNC_STRESS_QUIZ = "SYNC_STRESS_QUIZ";
    public static final String SYNC_TRIAGE = "SYNC_TRIAGE";
    public static final String SYNC_REGION = "SYNC_REGION";
    public static final String SYNC_PATIENT = "SYNC_PATIENT";

    /**
     * Get the start of yesterday in milliseconds.
     */
    public static long startOfYesterdayMillis() {
        // Calendar.add keeps the time of day, so at 15:30 this holds 15:30 on the previous date.
        // startOfDay then truncates it to midnight of yesterday, the lower bound that the food and
        // parameter pulls use when no range is given.
        Calendar current = yesterday();
        return DateTimeUtils.startOfDay(current.getTime()).getTime();
    }

    /**
     * Get a calendar set to the current time one day ago.
     */
    public static Calendar yesterday() {
        Calendar current = Calendar.getInstance();
        current.add(Calendar.DATE, -1);
        return current;
    }

    public static void requestImmediateSync(Bundle bundle) {
        // Manual makes the framework run the sync regardless of the user's auto-sync setting and
        // backoff. Expedited puts it ahead of other pending syncs, which is what on-demand
        // requests need.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(BabylonAccountService.getAccount(), "rw.babyl", bundle);
    }

}
