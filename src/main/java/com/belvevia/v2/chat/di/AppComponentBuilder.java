/*
 * Builds the maps screen's object graph by hand. Builder collects the two parent components and
 * the Google API module, build() checks them, and initialize() links the providers in order.
 * Values from CoreComponent and AppComponent are fetched through small Factory classes each time a
 * provider is asked. The Google API client is created once per component through ScopedProvider.
 * The two inject methods run the member injectors built at the end of that chain.
 */
package com.belvevia.v2.chat.di;

import android.content.Context;
import android.support.test.espresso.idling.CountingIdlingResource;

import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.common.mvp.ChatViewInjectorFactory;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.chat.di2.GoogleApiClientFactory;
import com.belvevia.v2.chat.di2.GoogleApiModule;
import com.belvevia.v2.maps.presenter.MapPresenter;
import com.belvevia.v2.maps.presenter.MapPresenterFactory;
import com.belvevia.v2.maps.ui.MapFragment;
import com.belvevia.v2.maps.ui.MapsActivity;
import com.belvevia.v2.maps.view.PlaceMapView;
import com.belvevia.v2.retrofit.maps.api.MapsApi;
import com.belvevia.widget.validation.FieldValidationListener;
import com.google.android.gms.common.api.GoogleApiClient;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

/**
 * Dagger component of the maps screen: the map presenter gets a Google API client over the
 * screen's context, the maps API and the event bus.
 */
public final class AppComponentBuilder implements MapsComponent {
    private Provider<CountingIdlingResource> getIdlingResourceProvider;
    private MembersInjector<BaseActivity2> baseActivityInjector;
    private MembersInjector<MapsActivity> mapsActivityInjector;
    private Provider<Context> getContextProvider;
    private Provider<GoogleApiClient> googleApiClientProvider;
    private Provider<MapsApi> getMapsApiProvider;
    private Provider<EventBus> getEventBusProvider;
    private Provider<MapPresenter> mapPresenterProvider;
    private MembersInjector<BaseMvpFragment<PlaceMapView, MapPresenter, FieldValidationListener<PlaceMapView>>> mapViewInjector;
    private MembersInjector<MapFragment> mapFragmentInjector;

    private AppComponentBuilder(Builder builder) {
        // build() has already checked the builder; this assert runs only when assertions are
        // enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Each Factory in initialize asks its parent component on every get() and turns a null
        // into a NullPointerException, so a missing binding fails at injection instead of leaving
        // a null field.
        this.getIdlingResourceProvider = new Factory<CountingIdlingResource>() {
            // The component is captured when initialize runs, so later changes to the builder have
            // no effect on this provider.
            private final CoreComponent coreComponent = builder.coreComponent;

            @Override
            public CountingIdlingResource get() {
                CountingIdlingResource provided = coreComponent.getIdlingResource();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The base activity injection gets the idling resource. MapsActivity adds nothing of its
        // own and simply delegates to it.
        this.baseActivityInjector = BasePresenterInjectorFactory.create(MembersInjectors.noOp(), getIdlingResourceProvider);
        this.mapsActivityInjector = MembersInjectors.delegatingTo(baseActivityInjector);
        this.getContextProvider = new Factory<Context>() {
            private final CoreComponent coreComponent = builder.coreComponent;

            @Override
            public Context get() {
                Context provided = coreComponent.getContext();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // ScopedProvider keeps the first client it creates, so every MapPresenter built by this
        // component shares one GoogleApiClient over the core component's context.
        this.googleApiClientProvider = ScopedProvider.create(GoogleApiClientFactory.create(builder.googleApiModule, getContextProvider));
        this.getMapsApiProvider = new Factory<MapsApi>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public MapsApi get() {
                MapsApi provided = appComponent.getMapsApi();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.getEventBusProvider = new Factory<EventBus>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public EventBus get() {
                EventBus provided = appComponent.getEventBus();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Unlike the client, this provider is not wrapped in ScopedProvider. Each step here uses
        // the providers assigned above it, so reordering these assignments would pass nulls into
        // the factories.
        this.mapPresenterProvider = MapPresenterFactory.create(MembersInjectors.noOp(), googleApiClientProvider, getMapsApiProvider, getEventBusProvider);
        this.mapViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), mapPresenterProvider);
        // MapFragment has no injection of its own; it delegates to the BaseMvpFragment injector,
        // which supplies the presenter.
        this.mapFragmentInjector = MembersInjectors.delegatingTo(mapViewInjector);
    }

    @Override
    public void inject(MapsActivity instance) {
        // Only reachable after build() has succeeded, so every provider used here is set.
        mapsActivityInjector.injectMembers(instance);
    }

    @Override
    public void inject(MapFragment instance) {
        // Fills the fragment's presenter through the chain set up at the end of initialize.
        mapFragmentInjector.injectMembers(instance);
    }

    /**
     * The application and core components must be set; the Google API module defaults to a new
     * one.
     */
    public static final class Builder {
        private GoogleApiModule googleApiModule;
        private AppComponent appComponent;
        private CoreComponent coreComponent;

        private Builder() {
        }

        public MapsComponent build() {
            // The module is optional; when it is missing, a new default one is used.
            if (googleApiModule == null) {
                this.googleApiModule = new GoogleApiModule();
            }
            if (appComponent == null) {
                // Both parent components are required; a missing one fails here, before any
                // provider is built.
                throw new IllegalStateException("appComponent must be set");
            }
            if (coreComponent == null) {
                throw new IllegalStateException("coreComponent must be set");
            }
            return new AppComponentBuilder(this);
        }

        public Builder googleApiModule(GoogleApiModule googleApiModule) {
            // The setters reject null at once, so a component can be left unset only by never
            // calling its setter, which build() then catches.
            if (googleApiModule == null) {
                throw new NullPointerException("googleApiModule");
            }
            this.googleApiModule = googleApiModule;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }

        public Builder coreComponent(CoreComponent coreComponent) {
            if (coreComponent == null) {
                throw new NullPointerException("coreComponent");
            }
            this.coreComponent = coreComponent;
            return this;
        }
    }
}
