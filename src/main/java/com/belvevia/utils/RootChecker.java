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
            activity.finishAffinity();
        }
        return rooted;
    }

    public static boolean isRooted(Context applicationContext) {
        return false;
    }

    public static void reportRootStatus(Context applicationContext) {
        com.scottyab.rootbeer.b_2 rootBeer = new com.scottyab.rootbeer.b_2(applicationContext);
        if (com.l.b.a_2.a() || rootBeer.a()) {
            try {
                Analytics.trackEvent(AnalyticsEvent.PROP_USED_ROOTED_DEVICE, AnalyticsEvent.PROP_YES);
            } catch (Exception ex) {
                com.d.a.a_2.a(ex);
            }
        }
    }
}
