/*
 * Answers Android AccountManager for the app's account type. When there is no stored token,
 * addAccount and getAuthToken both return a Bundle whose KEY_INTENT opens the registration screen
 * and carries the authenticator response. Otherwise getAuthToken returns the stored token with the
 * account's name and type. Credential confirmation, credential updates and token labels give null,
 * hasFeatures always answers false, and editProperties throws.
 */
package com.belvevia.v2.accountmanager;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvevia.sync.SyncHelper;
import com.belvevia.v2.util.IntentFactory;

/**
 * The account authenticator of the "rw.babyl.account" accounts, bound by BabylonAccountService.
 * Adding an account, or a token for one without stored credentials, goes through the app's
 * sign-up and sign-in screens; the token is the account's stored WSSE token.
 */
public class AccountSyncBinder extends AbstractAccountAuthenticator {

    /**
     * Used to read the stored token, to check for an account and to build the registration intent.
     */
    private final Context context;
    private final IntentFactory intentFactory;

    public AccountSyncBinder(final Context context, final IntentFactory intentFactory) {
        super(context);
        this.context = context;
        this.intentFactory = intentFactory;
    }

    /**
     * Asks the sync adapter to sync the account now.
     */
    public void performSync() {
        // Without an account the call does nothing, so no sync is requested for a signed-out user.
        if (AccountHelper.hasAccount(context)) {
            SyncHelper.requestImmediateSync(new Bundle());
        }
    }

    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType,
            final String authTokenType, final String[] requiredFeatures, final Bundle options) {
        return signInBundle(response);
    }

    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account,
            final String authTokenType, final Bundle options) {
        // The token comes from AccountHelper, not from the passed account, and authTokenType is
        // ignored, so every token type gets the same value.
        final String token = AccountHelper.getWsseToken(context);
        if (TextUtils.isEmpty(token)) {
            return signInBundle(response);
        }
        final Bundle result = new Bundle();
        // Name, type and token are the three keys AccountManager expects in a successful token
        // result.
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    @Override
    public Bundle confirmCredentials(final AccountAuthenticatorResponse response, final Account account,
            final Bundle options) {
        return null;
    }

    @Override
    public Bundle updateCredentials(final AccountAuthenticatorResponse response, final Account account,
            final String authTokenType, final Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(final AccountAuthenticatorResponse response, final String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(final String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(final AccountAuthenticatorResponse response, final Account account,
            final String[] features) {
        final Bundle result = new Bundle();
        // The answer is false whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    private Bundle signInBundle(final AccountAuthenticatorResponse response) {
        final Intent intent = intentFactory.createRegistrationIntent(context);
        // KEY_INTENT tells AccountManager to launch this intent, and the attached response lets
        // the screen report its result back.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }
}
