/*
 * Stores one physical activity record through the content resolver, matched on its start date and
 * source. A record with no match is inserted. A match with a different step count is overwritten
 * in place. A match with equal steps is left untouched and reported as false. On update, the
 * incoming object takes the stored row's id and hash, plus a sync status derived from the stored
 * one, so the existing row is replaced instead of a second one being added.
 */
package com.belvevia.utils.activitysync;

import android.content.ContentResolver;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.schema.PhysicalActivitySchema;
import com.belvevia.model.PhysicalActivity;

public final class ActivitySync {

    /**
     * @return false if an activity with the same start date and source already has the same steps, true otherwise
     */
    public static boolean saveActivity(ContentResolver resolver, PhysicalActivity activity) {

        boolean updated = true;
        PhysicalActivity existingActivity = MonitorMeDatabase.findActivity(activity.getStartDate(), activity.getSource(), resolver);

        if (existingActivity != null) {

            // Only the step count is compared. When the steps match but other fields differ,
            // nothing is written and the method returns false.
            if (!existingActivity.getSteps().equals(activity.getSteps())) {

                copySyncStatus(activity, existingActivity);

                // Reusing the stored id and hash makes updateActivity target the existing row
                // rather than the identity carried by the incoming record.
                activity.setId(existingActivity.getId());
                activity.setHash(existingActivity.getHash());

                MonitorMeDatabase.getInstance().updateActivity(activity, resolver);

            } else {
                updated = false;
            }

        } else {
            // With no stored match the values go in as a new row, and updated stays true.
            resolver.insert(PhysicalActivitySchema.CONTENT_URI, activity.toContentValues());
        }

        return updated;
    }

    // Sync status 0 or 3 becomes 3, status 1 stays 1, any other status is left unchanged.
    private static void copySyncStatus(PhysicalActivity activity, PhysicalActivity existingActivity) {
        if (existingActivity.getSyncWithServer() == 0 || existingActivity.getSyncWithServer() == 3) {
            activity.setSyncWithServer(3);
        } else if (existingActivity.getSyncWithServer() == 1) {
            activity.setSyncWithServer(1);
        }
    }
}
