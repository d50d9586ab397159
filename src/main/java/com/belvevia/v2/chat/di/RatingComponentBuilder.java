/*
 * Implements the rating component, wiring the rating activity and the rating fragment from the app
 * and core components supplied through the nested builder. The activity receives only what the
 * base activity injector provides, which is the idling resource. The fragment's chain starts at
 * the core component's app dependencies, which the appointment module turns into an ElementValue.
 * That value, together with a consultation client built on the consultation service, feeds the
 * rating presenter. The fragment also receives Picasso and an intent factory built on app
 * preferences. Every provider is created in initialize(), each after the ones it consumes.
 */
package com.belvevia.v2.chat.di;

import android.support.test.espresso.idling.CountingIdlingResource;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.common.mvp.ChatViewInjectorFactory;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.chat.di2.AppointmentFactory;
import com.belvevia.v2.chat.di2.AppointmentModule;
import com.belvevia.v2.chat.model.ElementValue;
import com.belvevia.v2.chat.presenter.RatingPresenter;
import com.belvevia.v2.chat.presenter.RatingPresenterFactory;
import com.belvevia.v2.chat.ui.rating.RatingActivity;
import com.belvevia.v2.chat.ui.rating.RatingFragment;
import com.belvevia.v2.chat.ui.rating.RatingFragmentMembersInjector;
import com.belvevia.v2.chat.view.RatingView;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.retrofit.general.ConsultationClient;
import com.belvevia.v2.retrofit.general.ConsultationClientProvider;
import com.belvevia.v2.retrofit.general.ConsultationService;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.IntentFactoryProvider;
import com.belvevia.widget.validation.FieldValidationListener;
import com.squareup.picasso.Picasso;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Dagger component of the consultation rating screen: the presenter rates the appointment the screen was opened for through the consultation service.
 */
public final class RatingComponentBuilder implements RatingComponent {
    private Provider<CountingIdlingResource> getIdlingResourceProvider;
    private MembersInjector<BaseActivity2> baseActivityInjector;
    private MembersInjector<RatingActivity> ratingActivityInjector;
    /**
     * Supplies the BaseActivity2 that coreComponent.getAppDependencies() returns. Besides the
     * module, it is the only input to the appointment provider.
     */
    private Provider<BaseActivity2> getAppDependenciesProvider;
    private Provider<ElementValue> appointmentProvider;
    private Provider<ConsultationService> getConsultationServiceProvider;
    private Provider<ConsultationClient> consultationClientProvider;
    private Provider<RatingPresenter> ratingPresenterProvider;
    private MembersInjector<BaseMvpFragment<RatingView, RatingPresenter, FieldValidationListener<RatingView>>> ratingViewInjector;
    private Provider<Picasso> getKongOkClientProvider;
    private Provider<AppPreferences> getAccountSessionProvider;
    private Provider<IntentFactory> intentFactoryProvider;
    private MembersInjector<RatingFragment> ratingFragmentInjector;

    private RatingComponentBuilder(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Fetched from the core component on every get(). A null result throws
        // NullPointerException during injection, not in build().
        this.getIdlingResourceProvider = new Factory<CountingIdlingResource>() {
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
        this.baseActivityInjector = BasePresenterInjectorFactory.create(MembersInjectors.noOp(), getIdlingResourceProvider);
        // The rating activity gets no members of its own here, so its injector forwards to the
        // base activity injector, which must be assigned first.
        this.ratingActivityInjector = MembersInjectors.delegatingTo(baseActivityInjector);
        // Captures the core component now, so later changes to the builder do not reach this
        // provider.
        this.getAppDependenciesProvider = new Factory<BaseActivity2>() {
            private final CoreComponent coreComponent = builder.coreComponent;

            @Override
            public BaseActivity2 get() {
                BaseActivity2 provided = coreComponent.getAppDependencies();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // builder.appointmentModule is never null here: build() substitutes a new
        // AppointmentModule when none was set, and the setter rejects null.
        this.appointmentProvider = AppointmentFactory.create(builder.appointmentModule, getAppDependenciesProvider);
        this.getConsultationServiceProvider = new Factory<ConsultationService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ConsultationService get() {
                ConsultationService provided = appComponent.getConsultationService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Wraps the consultation service provider in a consultation client provider.
        this.consultationClientProvider = ConsultationClientProvider.create(getConsultationServiceProvider);
        // The presenter takes the appointment value and the consultation client. The no-op
        // injector sets no further members.
        this.ratingPresenterProvider = RatingPresenterFactory.create(MembersInjectors.noOp(), appointmentProvider, consultationClientProvider);
        // This base fragment injector carries only the presenter provider; the rating fragment
        // injector adds Picasso and the intent factory.
        this.ratingViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), ratingPresenterProvider);
        this.getKongOkClientProvider = new Factory<Picasso>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Picasso get() {
                Picasso provided = appComponent.getKongOkClient();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Supplies AppPreferences from appComponent.getAccountSession(). It reaches the fragment
        // only through the intent factory.
        this.getAccountSessionProvider = new Factory<AppPreferences>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AppPreferences get() {
                AppPreferences provided = appComponent.getAccountSession();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.intentFactoryProvider = IntentFactoryProvider.create(getAccountSessionProvider);
        // Needs the view injector, the Picasso provider and the intent factory provider to be
        // assigned already, which is why this line comes last.
        this.ratingFragmentInjector = RatingFragmentMembersInjector.create(ratingViewInjector, getKongOkClientProvider, intentFactoryProvider);
    }

    @Override
    public void inject(RatingActivity instance) {
        // Fills only the base activity members, since the activity injector delegates to the base
        // one.
        ratingActivityInjector.injectMembers(instance);
    }

    @Override
    public void inject(RatingFragment instance) {
        // A fragment injected here never receives the idling resource, because none of the
        // providers in its injector chain leads to it.
        ratingFragmentInjector.injectMembers(instance);
    }

    public static final class Builder {
        private AppointmentModule appointmentModule;
        private AppComponent appComponent;
        private CoreComponent coreComponent;

        private Builder() {
        }

        /**
         * AppointmentModule is optional and defaults to a new instance. Both parent components are
         * required. Calling build() again on the same builder returns a second, independently
         * wired component.
         */
        public RatingComponent build() {
            if (appointmentModule == null) {
                this.appointmentModule = new AppointmentModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            if (coreComponent == null) {
                throw new IllegalStateException("coreComponent must be set");
            }
            return new RatingComponentBuilder(this);
        }

        /**
         * Null is rejected here, so build() only ever sees either no module or a supplied one.
         */
        public Builder appointmentModule(AppointmentModule appointmentModule) {
            if (appointmentModule == null) {
                throw new NullPointerException("appointmentModule");
            }
            this.appointmentModule = appointmentModule;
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
