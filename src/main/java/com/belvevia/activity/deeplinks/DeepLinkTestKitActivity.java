package com.belvevia.activity.deeplinks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.RootChecker;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

/**
 * This activity is used so as to provide the user with a seamless user experience where if they are already logged in
 * the they are opened at the required activity else they are logged in then opened at the required activity.
 */
public class DeepLinkTestKitActivity extends Activity {

    IntentFactory router;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before router is used.
        App.getComponent().inject(this);
        if (RootChecker.exitIfRooted(this)) return;
        Intent intent = getIntent();
        // With a null launch intent nothing is started before finishing.
        if (intent != null) {
            if (AccountHelper.hasAccount(getApplicationContext())) {
                Intent homeIntent = router.createHomeIntent(this);
                homeIntent.putExtra("SOURCE", "DeepLink");
                // A signed-in user goes home with the action "test_kits" and no stored preference.
                // Without an account, the target is stored and also passed as the action.
                homeIntent.setAction("test_kits");
                startActivity(homeIntent);
            } else {
                PreferencesManager.getInstance().setDeeplinkScreen("test_kits");
                Intent registrationIntent = router.createRegistrationIntent(this);
                registrationIntent.setAction("test_kits");
                startActivity(registrationIntent);
            }
        }
        finish();
    }
}
