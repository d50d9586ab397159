package com.belvevia.activity.deeplinks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.fragment.MonitorLauncherActivity;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.RootChecker;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.home.ui.HomeActivity;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

/**
 * This activity is used so as to provide the user with a seamless user experience where if they are already logged in
 * the they are opened at the required activity else they are logged in then opened at the required activity.
 */
public class DeepLinkMonitorActivity extends Activity {

    IntentFactory router;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        if (RootChecker.exitIfRooted(this)) return;
        // A signed-in user gets a back stack of home under the monitor launcher, so back leads
        // home.
        if (AccountHelper.hasAccount(getApplicationContext())) {
            Intent intent = new Intent(this, MonitorLauncherActivity.class);
            intent.putExtra("SOURCE", "DeepLink");
            Intent homeIntent = router.createHomeIntent(this);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // The parent stack from the manifest is added before the explicit intents.
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(homeIntent);
            stackBuilder.addNextIntent(intent);
            stackBuilder.startActivities();
            // Analytics reads its source from the monitor intent, which carries the DeepLink
            // extra.
            Analytics.track(AnalyticsEvent.MONITOR_OPENED, Analytics.buildSourceProperties(intent), null);
        } else {
            // Without an account, "monitor" is stored and sent as the action so it can be resumed
            // after registration.
            PreferencesManager.getInstance().setDeeplinkScreen("monitor");
            Intent intent = router.createRegistrationIntent(this);
            intent.setAction("monitor");
            startActivity(intent);
        }
        // Always finishes, so only the started screens remain.
        finish();
    }
}
