/*
 * Ties each of four activity kinds to a fixed integer code and to a display title. getTitle looks
 * the title up in the app's string resources through the App singleton, so the application
 * instance must exist when it is called.
 */
package com.belvevia.enums;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public enum ActivityType {

    RUNNING(1),
    WALKING(2),
    CYCLING(3),
    SLEEP(4);

    private static final String TAG = ActivityType.class.getSimpleName();

    /**
     * Each constant sets its own code instead of using its ordinal, so RUNNING gives 1 while its
     * ordinal is 0; reordering the constants leaves the codes unchanged.
     */
    private int value;

    ActivityType(int pValue) {
        this.value = pValue;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        // Stays "?" only when no case below matches, and the four cases cover every constant.
        String title = "?";

        switch (this){
            case RUNNING:
                title = App.getInstance().getString(R.string.mm_add_activity_run);
                break;
            case WALKING:
                title = App.getInstance().getString(R.string.mm_add_activity_walk);
                break;
            case CYCLING:
                title = App.getInstance().getString(R.string.mm_add_activity_cycle);
                break;
            case SLEEP:
                title = App.getInstance().getString(R.string.mm_chart_sleep);
                break;
            default:
                AppLogger.logWarning(TAG, "Unknown title");
        }

        return title;
    }
}
