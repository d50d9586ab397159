/*
 * Launch router that picks the first screen and then finishes. Without an account it opens
 * registration. With an account and the stored queued flag set it opens the queue screen.
 * Otherwise it opens home and forwards the "SHOULD_OPEN_CONSULTATION" extra, which defaults to
 * false.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import javax.inject.Inject;

public class PublicLauncherActivity extends Activity {

    @Inject
    IntentFactory intentFactory;
    @Inject
    AppPreferences appPreferences;
    @Inject
    AccountSession accountSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields are ready for the routing
        // below.
        App.getComponent().inject(this);
        super.onCreate(savedInstanceState);

        if (accountSession.hasAccount()) {
            if (isUserQueued()) {
                QueueActivity.start(this);
            } else {
                Intent intent = intentFactory.createHomeIntent(this);
                intent.putExtra("SHOULD_OPEN_CONSULTATION", getIntent().getBooleanExtra("SHOULD_OPEN_CONSULTATION", false));
                startActivity(intent);
            }
        } else {
            startActivity(intentFactory.createRegistrationIntent(this));
        }
        // Finishing removes the launcher from the back stack whichever route was taken.
        finish();
    }

    private boolean isUserQueued() {
        // A missing preference counts as not queued.
        return appPreferences.getBoolean("isUserQueued", false);
    }
}
