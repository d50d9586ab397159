/*
 * Lets Dagger build NetworkMonitor instances, fetching Gson from its provider each time and
 * caching neither.
 */
package com.belvevia.v2.network;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory; every get builds a new NetworkMonitor from the current Gson.
 */
public final class NetworkMonitorFactory implements Factory<NetworkMonitor> {

    private final Provider<Gson> gsonProvider;

    public NetworkMonitorFactory(Provider<Gson> gsonProvider) {
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public NetworkMonitor get() {
        // If the provider hands out a new Gson per get, each monitor gets its own parser.
        return new NetworkMonitor(gsonProvider.get());
    }

    public static Factory<NetworkMonitor> create(Provider<Gson> gsonProvider) {
        return new NetworkMonitorFactory(gsonProvider);
    }
}
