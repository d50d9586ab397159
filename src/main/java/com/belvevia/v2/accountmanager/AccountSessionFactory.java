/*
 * Builds AccountSession objects for the dependency graph from an App and an AppPreferences, each
 * fetched from its own provider.
 */
package com.belvevia.v2.accountmanager;

import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.ui.base.App;

public final class AccountSessionFactory implements dagger.internal.Factory {

    private final javax.inject.Provider<App> contextProvider;

    private final javax.inject.Provider<AppPreferences> profileStoreProvider;

    @Override
    public Object get() {
        // Each get() builds a new AccountSession; nothing is cached here.
        return createSession();
    }

    public AccountSessionFactory(
        final javax.inject.Provider<App> contextProvider,
        final javax.inject.Provider<AppPreferences> profileStoreProvider
    ) {
        // Checked only when assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert profileStoreProvider != null;
        this.profileStoreProvider = profileStoreProvider;
    }

    public AccountSession createSession() {
        // Both providers are queried on every call, so the session receives whatever App and
        // AppPreferences they supply at that moment.
        return new AccountSession(
            this.contextProvider.get(),
            this.profileStoreProvider.get()
        );
    }

    public static dagger.internal.Factory<AccountSession> create(
        final javax.inject.Provider<App> contextProvider,
        final javax.inject.Provider<AppPreferences> profileStoreProvider
    ) {
        return new AccountSessionFactory(contextProvider, profileStoreProvider);
    }
}
