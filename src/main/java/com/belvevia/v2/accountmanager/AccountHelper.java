/*
 * Keeps a single Android account of type rw.babyl.account for the signed-in user, with sync on for
 * the rw.babyl authority, and stores the WSSE credential and a bearer token in its user data. Each
 * accessor looks the account up with findAccount first, so without an account the setters do
 * nothing and the getters return null or an empty string.
 */
package com.belvevia.v2.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvevia.model.Wsse;
import com.belvevia.utils.GsonFactory;
import com.belvevia.v2.chat.net.PubNubService;
import com.belvevia.v2.ui.base.App;

import java.util.concurrent.TimeUnit;

public class AccountHelper {

    /**
     * One day in seconds, 86400, the period passed to addPeriodicSync.
     */
    public static final long SYNC_INTERVAL_SECONDS = TimeUnit.DAYS.toSeconds(1);

    /**
     * Only the first call, when no account exists, creates the account, enables sync and starts
     * PubNubService; later calls return the existing account unchanged, even if email differs from
     * its name.
     */
    public static Account getOrCreateAccount(final Context context, final String email) {
        Account account = findAccount(context);
        if (account == null) {
            account = createAccount(context, email);
            enableSync(account);
            PubNubService.start(context);
        }
        return account;
    }

    private static Account createAccount(final Context context, final String email) {
        // The email becomes the account name, and the type string must match the one findAccount
        // searches for.
        final Account account = new Account(email, "rw.babyl.account");
        final AccountManager manager = AccountManager.get(context);
        manager.addAccountExplicitly(account, null, null);
        return account;
    }

    private static void enableSync(final Account account) {
        ContentResolver.setIsSyncable(account, "rw.babyl", 1);
        ContentResolver.setSyncAutomatically(account, "rw.babyl", true);
        // Runs a sync with empty extras every SYNC_INTERVAL_SECONDS, in addition to the automatic
        // syncs enabled above.
        ContentResolver.addPeriodicSync(account, "rw.babyl",
                new Bundle(), SYNC_INTERVAL_SECONDS);
    }

    public static void storeWsse(final Context context, final String id, final String token) {
        final Account account = findAccount(context);
        if (account != null) {
            final AccountManager manager = AccountManager.get(App.getInstance());
            // getWsseId and getWsseToken parse this text back with Gson, so Wsse.toString() must
            // produce JSON for a Wsse.
            manager.setUserData(account, "x-wsse",
                    new Wsse(id, token).toString());
        }
    }

    public static void setKongAccessToken(final Context context, final String accessToken) {
        final Account account = findAccount(context);
        if (account != null) {
            final AccountManager manager = AccountManager.get(App.getInstance());
            // Stored with a leading space: token abc is saved as " Bearer abc".
            manager.setUserData(account, "kong-Access-Token",
                    String.format(" Bearer %s", accessToken));
        }
    }

    public static String getWsse(final Context context) {
        final AccountManager manager = AccountManager.get(context);
        final Account account = findAccount(context);
        return account != null ? manager.getUserData(account, "x-wsse") : null;
    }

    public static String getKongAccessToken(final Context context) {
        final AccountManager manager = AccountManager.get(context);
        final Account account = findAccount(context);
        // With no account this returns an empty string; with an account but no stored token,
        // getUserData returns null.
        return account != null ?
                manager.getUserData(account, "kong-Access-Token") : "";
    }

    public static String getWsseId(final Context context) {
        final String wsse = getWsse(context);
        // Parses the stored JSON on every call; a missing or empty credential yields an empty
        // string rather than null.
        return !TextUtils.isEmpty(wsse) ? GsonFactory.getGson().fromJson(wsse, Wsse.class).getId() : "";
    }

    public static String getWsseToken(final Context context) {
        final String wsse = getWsse(context);
        return !TextUtils.isEmpty(wsse) ? GsonFactory.getGson().fromJson(wsse, Wsse.class).getToken() : "";
    }

    public static void removeAccount(final Context context) {
        // Runs before the lookup, so PubNubService is stopped even when there is no account to
        // remove.
        PubNubService.stop(context);
        final AccountManager manager = AccountManager.get(context);
        final Account account = findAccount(context);
        if (account != null) {
            manager.removeAccount(account, null, null);
        }
    }

    public static Account findAccount(final Context context) {
        final AccountManager manager = AccountManager.get(context);
        final Account[] accounts = manager.getAccountsByType("rw.babyl.account");
        // Only the first account of the type is used; any others are ignored.
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static boolean hasAccount(final Context context) {
        return findAccount(context) != null;
    }

}
