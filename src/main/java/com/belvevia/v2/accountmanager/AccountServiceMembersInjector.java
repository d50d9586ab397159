/*
 * Members injector for BabylonAccountService: it first lets the Service supertype injector fill
 * inherited fields, then sets the package-private jsonMapper field from its provider.
 */
package com.belvevia.v2.accountmanager;

import android.app.Service;

import com.belvevia.v2.util.IntentFactory;

public final class AccountServiceMembersInjector implements dagger.MembersInjector {

    private final dagger.MembersInjector<Service> serviceInjector;

    private final javax.inject.Provider<IntentFactory> jsonMapperProvider;

    @Override
    public void injectMembers(final Object instance) {
        // The cast throws ClassCastException for any instance that is not a BabylonAccountService.
        injectFields((BabylonAccountService) instance);
    }

    public AccountServiceMembersInjector(
        final dagger.MembersInjector<Service> serviceInjector,
        final javax.inject.Provider<IntentFactory> jsonMapperProvider
    ) {
        // These assert checks run only when assertions are enabled; otherwise a null argument only
        // shows up later, during injection.
        assert serviceInjector != null;
        this.serviceInjector = serviceInjector;
        assert jsonMapperProvider != null;
        this.jsonMapperProvider = jsonMapperProvider;
    }

    public void injectFields(final BabylonAccountService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.serviceInjector.injectMembers(instance);
        // Provider.get() is called on each injection, so every service instance receives whatever
        // the provider returns at that moment.
        instance.jsonMapper = this.jsonMapperProvider.get();
    }

    public static dagger.MembersInjector<BabylonAccountService> create(
        final dagger.MembersInjector<Service> serviceInjector,
        final javax.inject.Provider<IntentFactory> jsonMapperProvider
    ) {
        return new AccountServiceMembersInjector(serviceInjector, jsonMapperProvider);
    }
}
