package com.belvevia.activity.deeplinks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.RootChecker;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

/**
 * This activity is used so as to provide the user with a seamless user experience where if they are already logged in
 * the they are opened at the required activity else they are logged in then opened at the required activity.
 */
public class DeepLinkAskActivity extends FragmentActivity {

    IntentFactory router;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the root check and before router is used, since router is null
        // until then.
        App.getComponent().inject(this);
        // On a rooted device the activity stops here and starts no screen.
        if (RootChecker.exitIfRooted(this)) return;
        if (AccountHelper.hasAccount(getApplicationContext())) {
            // The "ask" target is stored in both branches, and only the home intent is tagged with
            // a DeepLink source.
            PreferencesManager.getInstance().setDeeplinkScreen("ask");
            Intent intent = router.createHomeIntent(DeepLinkAskActivity.this);
            intent.putExtra("SOURCE", "DeepLink");
            startActivity(intent);
        } else {
            PreferencesManager.getInstance().setDeeplinkScreen("ask");
            Intent intent = router.createRegistrationIntent(DeepLinkAskActivity.this);
            // For a user with no account, the action carries the target through registration.
            intent.setAction("ask");
            startActivity(intent);
        }
        // This activity only forwards, so it always finishes, whichever branch ran.
        finish();
    }
}
