/*
 * Reads the stored PhysicalActivity through PreferencesManager. When the stored one is missing or
 * has no start date, it substitutes a fresh walking activity starting at the current day's start.
 * That fresh activity is returned but not written back here.
 */
package com.belvevia.utils;

import com.belvevia.enums.ActivityType;
import com.belvevia.model.PhysicalActivity;

import java.util.Date;

/**
 * The pedometer's walking activity, which TrackingService keeps in the preferences under
 * WALKING_ACTIVITY_KEY. When none is stored yet a new walking activity for today is returned.
 */
public final class WalkingActivityHelper {

    public static final String WALKING_ACTIVITY_KEY = "WALKING_ACTIVITY_KEY";

    private WalkingActivityHelper() {
    }

    public static PhysicalActivity getWalkingActivity() {
        PhysicalActivity activity = (PhysicalActivity) PreferencesManager.getInstance()
                .getObject(WALKING_ACTIVITY_KEY, PhysicalActivity.class);
        // A missing key reads as an empty activity, which has no start date.
        if (activity == null || activity.getStartDate() == null) {
            // The start comes from DateTimeUtils.startOfDayMillis applied to the current time.
            activity = new PhysicalActivity(DateTimeUtils.startOfDayMillis(new Date()), ActivityType.WALKING);
        }
        return activity;
    }
}
