/*
 * Android service whose bind call hands out the IBinder of an AccountSyncBinder, which onCreate
 * builds with the injected jsonMapper.
 */
package com.belvevia.v2.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

public class BabylonAccountService extends Service {

    private static final String LOG_TAG = BabylonAccountService.class.getSimpleName();
    /**
     * Package-private so that AccountServiceMembersInjector, in the same package, can assign it.
     */
    IntentFactory jsonMapper;
    private AccountSyncBinder binder;

    /**
     * Same first-account lookup as AccountHelper.findAccount, using App.getInstance() as the
     * Context.
     */
    public static Account getAccount() {
        final AccountManager accountManager = AccountManager.get(App.getInstance());
        final Account[] accounts = accountManager.getAccountsByType("rw.babyl.account");
        return accounts.length > 0 ? accounts[0] : null;
    }

    @Override
    public void onCreate() {
        AppLogger.logWarning(LOG_TAG, "BabylonAccountService created");

        // Injection has to come first, because the binder below is built with jsonMapper, which
        // stays null until this call.
        App.getAppComponent().inject(this);
        binder = new AccountSyncBinder(this, jsonMapper);
    }

    @Override
    public void onDestroy() {
        AppLogger.logWarning(LOG_TAG, "BabylonAccountService destroyed");
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder.getIBinder();
    }

}
