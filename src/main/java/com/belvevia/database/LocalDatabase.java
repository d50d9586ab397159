/*
 * Static-only holder of the sign-in cleanup, which it hands to the shared MonitorMeDatabase.
 */
package com.belvevia.database;

import android.content.Context;

/**
 * The patient's local data: emptied when a patient signs in, so nothing of an earlier patient
 * stays on the device.
 */
public final class LocalDatabase {

    private LocalDatabase() {
    }

    /**
     * Empties the Monitor Me database (measurements, reports, categories, activities, food and
     * stress answers); the next sync fetches the signed-in patient's data.
     */
    public static void clear(Context context) {
        // Goes through the shared instance, which carries the application context.
        MonitorMeDatabase.getInstance().clearAll();
    }
}
