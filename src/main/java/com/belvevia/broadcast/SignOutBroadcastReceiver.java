/*
 * The static autoSignOut flag links the static methods to onReceive. setAutoSignOut raises it, and
 * onSyncCompleted sends the broadcast again while it is up and an account remains. onReceive
 * always lowers it, whether or not an account was there.
 */
package com.belvevia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebStorage;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import javax.inject.Inject;

/**
 * Signs the user out when the server no longer accepts the session (AbsRequest sends it on a 401):
 * it removes the account, clears the web app's storage and opens the registration screen as a new
 * task. sendSignOut broadcasts ACTION_SIGN_OUT inside the app's package, so the receiver needs a
 * manifest entry (or a registration) with that action.
 */
public class SignOutBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = SignOutBroadcastReceiver.class.getSimpleName();
    public static final String ACTION_SIGN_OUT = "com.belvevia.ACTION_SIGN_OUT";

    /**
     * True from a sign-out the app decided itself (session expired) until it has been handled.
     */
    private static volatile boolean autoSignOut;

    @Inject
    IntentFactory intentFactory;

    public static void setAutoSignOut(boolean autoSignOut) {
        SignOutBroadcastReceiver.autoSignOut = autoSignOut;
    }

    public static void sendSignOut() {
        Context context = App.getInstance();
        Intent intent = new Intent(ACTION_SIGN_OUT);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Called after a full sync: an automatic sign-out that is still pending (for example one
     * raised by a request of that sync) is sent again.
     */
    public static void onSyncCompleted() {
        if (autoSignOut && AccountHelper.hasAccount(App.getInstance())) {
            sendSignOut();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an account there is nobody to sign out, and a second 401 of the same session
        // lands here.
        if (!AccountHelper.hasAccount(context)) {
            autoSignOut = false;
            return;
        }
        AppLogger.logWarning(TAG, "signing out, automatic: " + autoSignOut);
        // Injection happens only on this path, after the account check, so intentFactory is set
        // before it is used below.
        App.getAppComponent().inject(this);
        AccountHelper.removeAccount(context);
        WebStorage.getInstance().deleteAllData();
        // Cleared once the sign-out is done, so a later onSyncCompleted does not send it again.
        autoSignOut = false;

        Intent registrationIntent = intentFactory.createRegistrationIntent(context);
        // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK removes
        // the signed-out session's screens from the back stack.
        registrationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(registrationIntent);
    }
}
