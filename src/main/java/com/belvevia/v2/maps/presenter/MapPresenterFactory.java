package com.belvevia.v2.maps.presenter;

import com.belvevia.v2.retrofit.maps.api.MapsApi;
import com.google.android.gms.common.api.GoogleApiClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds MapPresenter from its providers and then injects any remaining members. A new instance is
 * made on each get().
 */
public final class MapPresenterFactory implements di.factory.ObjectFactory {
    private final di.MembersInjector<MapPresenter> membersInjector;
    private final inject.provider.DependencyProvider<GoogleApiClient> googleApiClientProvider;
    private final inject.provider.DependencyProvider<MapsApi> mapsApiProvider;
    private final inject.provider.DependencyProvider<EventBus> eventBusProvider;

    @Override
    public Object get() {
        return this.createPresenter();
    }

    public MapPresenterFactory(di.MembersInjector<MapPresenter> membersInjector, inject.provider.DependencyProvider<GoogleApiClient> googleApiClientProvider, inject.provider.DependencyProvider<MapsApi> mapsApiProvider, inject.provider.DependencyProvider<EventBus> eventBusProvider) {
        // Asserts run only when enabled, so null providers can get through otherwise.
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
        // Constructor dependencies are resolved first; members injection runs on the fully built
        // instance.
        MapPresenter instance = new MapPresenter(googleApiClientProvider.get(), mapsApiProvider.get(), eventBusProvider.get());

        membersInjector.injectMembers(instance);
        return instance;
    }

    public static di.factory.ObjectFactory<MapPresenter> create(di.MembersInjector<MapPresenter> membersInjector, inject.provider.DependencyProvider<GoogleApiClient> googleApiClientProvider, inject.provider.DependencyProvider<MapsApi> mapsApiProvider, inject.provider.DependencyProvider<EventBus> eventBusProvider) {
        return new MapPresenterFactory(membersInjector, googleApiClientProvider, mapsApiProvider, eventBusProvider);
    }
}
