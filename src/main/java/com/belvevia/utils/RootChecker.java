/*
 * exitIfRooted shows a warning and closes the activity's task when isRooted reports true.
 * reportRootStatus asks two root-detection libraries and records a positive result as an analytics
 * people property.
 */
package com.belvevia.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;

import rw.babyl.R;

public class RootChecker {

    public static boolean exitIfRooted(Activity activity) {
        boolean rooted = isRooted(activity.getApplicationContext());
        if (rooted) {
            Toast.makeText(activity, activity.getResources().getString(R.string.general_rooted_device_warning), Toast.LENGTH_LONG).show();
            // finishAffinity closes this activity and the activities below it in the task that
            // share its affinity.
            activity.finishAffinity();
        }
        return rooted;
    }

    public static boolean isRooted(Context applicationContext) {
        return false;
    }

    public static void reportRootStatus(Context applicationContext) {
        com.scottyab.rootbeer.RootBeer rootBeer = new com.scottyab.rootbeer.RootBeer(applicationContext);
        // Either library reporting root is enough. A failure while recording is logged to
        // Crashlytics rather than thrown.
        if (com.stericson.RootTools.RootTools.isRootAvailable() || rootBeer.isRooted()) {
            try {
                Analytics.setPeopleProperty(AnalyticsEvent.PROP_USED_ROOTED_DEVICE, AnalyticsEvent.PROP_YES.getValue());
            } catch (Exception ex) {
                com.crashlytics.android.Crashlytics.logException(ex);
            }
        }
    }
}
