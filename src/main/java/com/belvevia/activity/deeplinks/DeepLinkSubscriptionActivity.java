package com.belvevia.activity.deeplinks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.TaskStackBuilder;

import com.belvevia.activity.payments.RecordTransactionActivity;
import com.belvevia.activity.settings.SettingsActivity;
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
public class DeepLinkSubscriptionActivity extends FragmentActivity {

    IntentFactory router;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        if (RootChecker.exitIfRooted(this)) return;
        // A signed-in user gets a stack of home, settings, then the transaction screen, so back
        // passes through settings.
        if (AccountHelper.hasAccount(getApplicationContext())) {
            Intent intent = new Intent(this, RecordTransactionActivity.class);
            // This extra tells RecordTransactionActivity which fragment to show.
            intent.putExtra("EXTRA_FRAGMENT_TYPE", "SUBSCRIPTIONS_FRAGMENT_TAG");
            intent.putExtra("SOURCE", "DeepLink");
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            Intent homeAct = router.createHomeIntent(this);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // The manifest parent stacks are added before the explicit intents.
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addParentStack(SettingsActivity.class);
            stackBuilder.addNextIntent(homeAct);
            stackBuilder.addNextIntent(settingsIntent);
            stackBuilder.addNextIntent(intent);
            stackBuilder.startActivities();
        } else {
            // Without an account, "subscription" is stored and passed as the action for after
            // registration.
            PreferencesManager.getInstance().setDeeplinkScreen("subscription");
            Intent intent = router.createRegistrationIntent(this);
            intent.setAction("subscription");
            startActivity(intent);
        }
        // Always finishes once routing is done.
        finish();
    }

}
