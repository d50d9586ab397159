/*
 * Dagger factory that builds a new MapPresenter on every get() call. It takes the API client, the
 * maps API and the event bus from their providers, then runs the members injector on the new
 * instance.
 */
package com.belvevia.v2.maps.presenter;

import com.belvevia.v2.retrofit.maps.api.MapsApi;
import com.google.android.gms.common.api.GoogleApiClient;

import org.greenrobot.eventbus.EventBus;

public final class MapPresenterFactory implements dagger.internal.Factory {
    private final dagger.MembersInjector<MapPresenter> membersInjector;
    private final javax.inject.Provider<GoogleApiClient> googleApiClientProvider;
    private final javax.inject.Provider<MapsApi> mapsApiProvider;
    private final javax.inject.Provider<EventBus> eventBusProvider;

    @Override
    public Object get() {
        return this.createPresenter();
    }

    public MapPresenterFactory(dagger.MembersInjector<MapPresenter> membersInjector, javax.inject.Provider<GoogleApiClient> googleApiClientProvider, javax.inject.Provider<MapsApi> mapsApiProvider, javax.inject.Provider<EventBus> eventBusProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // as given and fails with a NullPointerException in createPresenter.
        assert membersInjector != null;

        this.membersInjector = membersInjector;
        assert googleApiClientProvider != null;

        this.googleApiClientProvider = googleApiClientProvider;
        assert mapsApiProvider != null;

        this.mapsApiProvider = mapsApiProvider;
        assert eventBusProvider != null;

        this.eventBusProvider = eventBusProvider;
    }

    public MapPresenter createPresenter() {
        // Each provider is asked afresh, so whether presenters share a client or an event bus
        // depends on how those providers are scoped.
        MapPresenter instance = new MapPresenter(googleApiClientProvider.get(), mapsApiProvider.get(), eventBusProvider.get());

        // Field and method injection happens after the constructor has returned, so injected
        // members are not yet set while the constructor runs.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static dagger.internal.Factory<MapPresenter> create(dagger.MembersInjector<MapPresenter> membersInjector, javax.inject.Provider<GoogleApiClient> googleApiClientProvider, javax.inject.Provider<MapsApi> mapsApiProvider, javax.inject.Provider<EventBus> eventBusProvider) {
        return new MapPresenterFactory(membersInjector, googleApiClientProvider, mapsApiProvider, eventBusProvider);
    }
}
