/*
 * Builds and holds the activity-level objects one v2 screen shares, all drawn from one
 * ActivityModule: the activity, its context, fragment manager, layout inflater, idling resource
 * and a DebugDrawer. The Builder checks its inputs, then the private constructor runs initialize
 * once to wire each provider, and the getters only read those providers. Every provider except the
 * interceptors one is wrapped in ScopedProvider, so each getter returns the same instance for the
 * life of this component. Screen components such as ReportingComponentBuilder call these getters
 * when they inject, not when they are built.
 */
package com.belvevia.v2.di.component;

import android.content.Context;
import android.support.test.espresso.idling.CountingIdlingResource;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.di.AppComponent;
import com.belvevia.v2.chat.di.CoreComponent;
import com.belvevia.v2.chat.di2.ActivityModule;
import com.belvevia.v2.chat.di2.ApiClientFactory;
import com.belvevia.v2.chat.di2.ContextFactory;
import com.belvevia.v2.chat.di2.FragmentManagerFactory;
import com.belvevia.v2.chat.di2.IdlingResourceFactory;
import com.belvevia.v2.chat.di2.InterceptorsFactory;
import com.belvevia.v2.chat.di2.InterceptorsModule;
import com.belvevia.v2.chat.di2.LayoutInflaterFactory;
import com.belvevia.v2.chat.di2.SessionFactory;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.base.DebugModule;

import javax.inject.Provider;

import dagger.internal.ScopedProvider;

/**
 * Dagger component of one v2 screen's activity-scoped objects, which the screen components take
 * as their CoreComponent.
 */
public final class DaggerCoreComponent implements CoreComponent {
    private Provider<BaseActivity2> provideActivityProvider;
    private Provider<Context> provideContextProvider;
    /**
     * Not wrapped in ScopedProvider, so this component does not cache the DebugModule array, and
     * each get goes back to InterceptorsFactory.
     */
    private Provider<DebugModule[]> provideInterceptorsProvider;
    /**
     * Scoped, so the DebugDrawer is built once from the activity and the interceptors and then
     * reused.
     */
    private Provider<DebugDrawer> provideApiClientProvider;
    private Provider<FragmentManager> provideFragmentManagerProvider;
    private Provider<LayoutInflater> provideLayoutInflaterProvider;
    private Provider<CountingIdlingResource> provideIdlingResourceProvider;

    private DaggerCoreComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Order matters here. The activity and interceptors providers are assigned before the
        // DebugDrawer factory, which receives them as arguments and would otherwise be handed null
        // fields.
        this.provideActivityProvider = ScopedProvider.create(SessionFactory.create(builder.activityModule));
        this.provideContextProvider = ScopedProvider.create(ContextFactory.create(builder.activityModule));
        this.provideInterceptorsProvider = InterceptorsFactory.create(builder.interceptorsModule);
        this.provideApiClientProvider = ScopedProvider.create(ApiClientFactory.create(builder.activityModule, provideActivityProvider, provideInterceptorsProvider));
        this.provideFragmentManagerProvider = ScopedProvider.create(FragmentManagerFactory.create(builder.activityModule));
        this.provideLayoutInflaterProvider = ScopedProvider.create(LayoutInflaterFactory.create(builder.activityModule));
        this.provideIdlingResourceProvider = ScopedProvider.create(IdlingResourceFactory.create(builder.activityModule));
    }

    /**
     * Returns the single scoped BaseActivity2 that the ActivityModule supplies, and later calls
     * get the same object.
     */
    @Override
    public BaseActivity2 getAppDependencies() {
        return provideActivityProvider.get();
    }

    @Override
    public Context getContext() {
        return provideContextProvider.get();
    }

    /**
     * Hands out the scoped DebugDrawer. The first call builds it, together with the activity it
     * depends on.
     */
    @Override
    public DebugDrawer getRxSchedulers() {
        return provideApiClientProvider.get();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return provideFragmentManagerProvider.get();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return provideLayoutInflaterProvider.get();
    }

    @Override
    public CountingIdlingResource getIdlingResource() {
        return provideIdlingResourceProvider.get();
    }

    /**
     * The activity module and the application component must be set; the interceptors module
     * defaults to a new one.
     */
    public static final class Builder {
        private ActivityModule activityModule;
        private InterceptorsModule interceptorsModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The checks run in this order, so if neither the module nor the component is set, the
         * error names activityModule. Only the interceptors module is optional: a missing one is
         * replaced by a new InterceptorsModule.
         */
        public CoreComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (interceptorsModule == null) {
                this.interceptorsModule = new InterceptorsModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerCoreComponent(this);
        }

        /**
         * Each setter rejects null at once with a NullPointerException named after the argument
         * and returns this for chaining. A second call replaces the earlier value.
         */
        public Builder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        public Builder interceptorsModule(InterceptorsModule interceptorsModule) {
            if (interceptorsModule == null) {
                throw new NullPointerException("interceptorsModule");
            }
            this.interceptorsModule = interceptorsModule;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }
}
