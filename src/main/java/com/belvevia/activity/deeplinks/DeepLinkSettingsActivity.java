package com.belvevia.activity.deeplinks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.TaskStackBuilder;

import com.belvevia.activity.settings.SettingsActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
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
public class DeepLinkSettingsActivity extends FragmentActivity {

    IntentFactory router;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        if (RootChecker.exitIfRooted(this)) return;
        // The launch action is read but not used for routing. This call assumes getIntent() is
        // non-null.
        String action = getIntent().getAction();
        // A signed-in user gets settings on top of home, so back returns home.
        if (AccountHelper.hasAccount(getApplicationContext())) {
            Intent intent = router.createHomeIntent(this);
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            settingsIntent.putExtra("SOURCE", "DeepLink");
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // The manifest parent stack comes first, then the explicit intents in display order.
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(intent);
            stackBuilder.addNextIntent(settingsIntent);
            stackBuilder.startActivities();
            // Source properties are built from the settings intent, which holds the DeepLink
            // extra.
            Analytics.track(AnalyticsEvent.SETTINGS_OPENED, Analytics.buildSourceProperties(settingsIntent), null);
        } else {
            // Without an account, "settings" is stored and passed as the action to resume after
            // registration.
            PreferencesManager.getInstance().setDeeplinkScreen("settings");
            Intent intent = router.createRegistrationIntent(this);
            intent.setAction("settings");
            startActivity(intent);
        }
        finish();
    }

}
