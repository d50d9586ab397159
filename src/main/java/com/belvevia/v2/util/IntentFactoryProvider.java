/*
 * Dagger factory: each get asks the preferences provider for a value and wraps it in a new
 * IntentFactory. An instance is shared only if a scope around this factory caches it.
 */
package com.belvevia.v2.util;

import com.belvevia.v2.preferences.AppPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory for IntentFactory; each call builds a new one from the app preferences.
 */
public final class IntentFactoryProvider implements Factory<IntentFactory> {

    private final Provider<AppPreferences> appPreferencesProvider;

    public IntentFactoryProvider(Provider<AppPreferences> appPreferencesProvider) {
        // Checked only when assertions are enabled.
        assert appPreferencesProvider != null;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    @Override
    public IntentFactory get() {
        // The provider is asked on every call, so its scope decides whether the preferences object
        // is shared.
        return new IntentFactory(appPreferencesProvider.get());
    }

    public static Factory<IntentFactory> create(Provider<AppPreferences> appPreferencesProvider) {
        return new IntentFactoryProvider(appPreferencesProvider);
    }
}
