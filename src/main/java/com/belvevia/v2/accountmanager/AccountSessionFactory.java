package com.belvevia.v2.accountmanager;

import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.ui.base.App;

public final class AccountSessionFactory implements b.a.b_2 {

    private final c.a.a_2<App> contextProvider;

    private final c.a.a_2<AppPreferences> profileStoreProvider;

    @Override
    public Object b() {
        return createSession();
    }

    public AccountSessionFactory(
        final c.a.a_2<App> contextProvider,
        final c.a.a_2<AppPreferences> profileStoreProvider
    ) {
        // Asserts are no-ops unless assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert profileStoreProvider != null;
        this.profileStoreProvider = profileStoreProvider;
    }

    /**
     * Each call builds a new AccountSession; this factory does not share instances.
     */
    public AccountSession createSession() {
        return new AccountSession(
            this.contextProvider.b(),
            this.profileStoreProvider.b()
        );
    }

    public static b.a.b_2<AccountSession> create(
        final c.a.a_2<App> contextProvider,
        final c.a.a_2<AppPreferences> profileStoreProvider
    ) {
        return new AccountSessionFactory(contextProvider, profileStoreProvider);
    }
}
