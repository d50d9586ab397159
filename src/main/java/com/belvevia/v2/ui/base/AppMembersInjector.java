/*
 * Dagger members injector for App: injectMembers first runs the supertype injector, then takes one
 * value from each provider and writes it into App's package-visible fields. The order matters,
 * because getting the config builds the server configuration that later requests use. create only
 * calls the constructor.
 */
package com.belvevia.v2.ui.base;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.util.IntentFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills App's injected fields: the server configuration and the intent factory.
 */
public final class AppMembersInjector implements MembersInjector<App> {
    private final MembersInjector<App> supertypeInjector;

    private final Provider<EnvironmentConfig> environmentConfigProvider;

    private final Provider<IntentFactory> intentFactoryProvider;

    public AppMembersInjector(
            MembersInjector<App> supertypeInjector,
            Provider<EnvironmentConfig> environmentConfigProvider,
            Provider<IntentFactory> intentFactoryProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider fails
        // later, at its first use.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert environmentConfigProvider != null;
        this.environmentConfigProvider = environmentConfigProvider;
        assert intentFactoryProvider != null;
        this.intentFactoryProvider = intentFactoryProvider;
    }

    @Override
    public void injectMembers(App instance) {
        // Throws before any provider is asked, so a null App never triggers the config's side
        // effects.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Getting the config builds PropertiesServerConfig, which sets the server URLs in Urls.
        instance.environmentConfig = environmentConfigProvider.get();
        // get is called on every injection, so an unscoped provider gives a new IntentFactory each
        // time.
        instance.intentFactory = intentFactoryProvider.get();
    }

    public static MembersInjector<App> create(
            MembersInjector<App> supertypeInjector,
            Provider<EnvironmentConfig> environmentConfigProvider,
            Provider<IntentFactory> intentFactoryProvider) {
        return new AppMembersInjector(supertypeInjector, environmentConfigProvider, intentFactoryProvider);
    }
}
