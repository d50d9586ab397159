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
public class DeepLinkConsultActivity extends FragmentActivity {

    /**
     * This holds the path of the link URI and stays null when the intent has no data. It is not
     * used for routing here.
     */
    String path;

    IntentFactory router;

    @Override
    protected void onCreate(final Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        // Injection must happen before router is used below.
        App.getComponent().inject(this);
        if (RootChecker.exitIfRooted(this)) return;
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            path = intent.getData().getPath();
        }
        // Routing does not depend on the path. Both branches target "book_consultation".
        if (AccountHelper.hasAccount(getApplicationContext())) {
            Intent homeIntent = router.createHomeIntent(this);
            homeIntent.putExtra("SOURCE", "DeepLink");
            homeIntent.setAction("book_consultation");
            startActivity(homeIntent);
        } else {
            PreferencesManager.getInstance().setDeeplinkScreen("book_consultation");
            Intent registerIntent = router.createRegistrationIntent(DeepLinkConsultActivity.this);
            registerIntent.setAction("book_consultation");
            startActivity(registerIntent);
        }
        // Always finishes, so this trampoline never remains on the back stack.
        finish();
    }
}
