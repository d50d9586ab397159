/*
 * Routes a deep link to the family accounts screen. With an account on the device, it starts a
 * back stack of home, then settings, then family accounts, and tracks the opening. Without an
 * account, it saves "family_accounts" as the deep-link screen and opens registration with that
 * action. If RootChecker.exitIfRooted returns true, onCreate returns before routing. In every
 * other case the activity finishes itself.
 */
package com.belvevia.activity.deeplinks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.TaskStackBuilder;

import com.belvevia.activity.family.FamilyAccountsActivity;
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
public class DeepLinkFamilyAccountsActivity extends FragmentActivity {

    /**
     * Set by DeepLinkFamilyAccountsActivityInjector; it is null until inject runs.
     */
    IntentFactory router;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before router is used below.
        App.getComponent().inject(this);
        if (RootChecker.exitIfRooted(this)) return;
        if (AccountHelper.hasAccount(getApplicationContext())) {
            Intent intent = new Intent(this, FamilyAccountsActivity.class);
            intent.putExtra("SOURCE", "DeepLink");
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            Intent homeIntent = router.createHomeIntent(this);
            // addParentStack adds any parents declared for HomeActivity and SettingsActivity, then
            // the three intents follow in order. Family accounts ends up on top, so back goes to
            // settings and then home.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addParentStack(SettingsActivity.class);
            stackBuilder.addNextIntent(homeIntent);
            stackBuilder.addNextIntent(settingsIntent);
            stackBuilder.addNextIntent(intent);
            stackBuilder.startActivities();

            // The tracked properties come from the intent that carries SOURCE=DeepLink.
            Analytics.track(AnalyticsEvent.FA_OPENED, Analytics.buildSourceProperties(intent), null);
        } else {
            PreferencesManager.getInstance().setDeeplinkScreen("family_accounts");
            Intent intent = router.createRegistrationIntent(this);
            intent.setAction("family_accounts");
            startActivity(intent);
        }
        // Finishing in both branches keeps this activity off the back stack.
        finish();
    }

}
