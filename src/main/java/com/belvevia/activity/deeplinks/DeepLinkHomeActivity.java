/*
 * Opens the home screen from a deep link. The activity is injected, checked with RootChecker, used
 * to start the router's home intent, and then finished.
 */
package com.belvevia.activity.deeplinks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belvevia.utils.RootChecker;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

/**
 * Opens the home screen when launched from a deep link.
 */
public class DeepLinkHomeActivity extends FragmentActivity {

    IntentFactory router;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        // If exitIfRooted returns true, onCreate returns without starting home or finishing.
        if (RootChecker.exitIfRooted(this)) return;
        Intent intent = router.createHomeIntent(this);
        startActivity(intent);
        finish();
    }

}
