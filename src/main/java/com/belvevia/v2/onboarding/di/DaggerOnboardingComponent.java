/*
 * Builds the object graph for the onboarding screens from two parent components, then fills in
 * each screen's fields when the screen calls the matching inject method. The Builder collects an
 * AppComponent and a CoreComponent, and build() hands itself to the private constructor, which
 * runs initialize exactly once to wire providers and members injectors together. Providers that
 * reach into a parent component ask it again on every get() and refuse a null answer, while the
 * validator providers build a fresh object each time. All activities share one base injector fed
 * by the idling resource. Each fragment gets its presenter provider through
 * ChatViewInjectorFactory, and the sign-up and sign-in fragments also get an intent factory.
 */
package com.belvevia.v2.onboarding.di;

import android.support.test.espresso.idling.CountingIdlingResource;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.common.mvp.ChatViewInjectorFactory;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.accountmanager.AccountSessionFactory;
import com.belvevia.v2.chat.di.AppComponent;
import com.belvevia.v2.chat.di.CoreComponent;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.domain.DateValidator;
import com.belvevia.v2.onboarding.domain.DateValidatorProvider;
import com.belvevia.v2.onboarding.domain.PatientValidator;
import com.belvevia.v2.onboarding.domain.PatientValidatorProvider;
import com.belvevia.v2.onboarding.domain.PromoCodeValidator;
import com.belvevia.v2.onboarding.domain.PromoCodeValidatorProvider;
import com.belvevia.v2.onboarding.presenter.DateOfBirthPresenter;
import com.belvevia.v2.onboarding.presenter.DateOfBirthPresenterFactory;
import com.belvevia.v2.onboarding.presenter.FacebookLoginPresenter;
import com.belvevia.v2.onboarding.presenter.LoginPresenter;
import com.belvevia.v2.onboarding.presenter.LoginPresenterFactory;
import com.belvevia.v2.onboarding.presenter.OnboardingPresenterFactory;
import com.belvevia.v2.onboarding.presenter.PatientRegistrationPresenter;
import com.belvevia.v2.onboarding.presenter.PatientRegistrationPresenterFactory;
import com.belvevia.v2.onboarding.presenter.PromoCodePresenter;
import com.belvevia.v2.onboarding.presenter.PromoCodePresenterFactory;
import com.belvevia.v2.onboarding.view.DateOfBirthView;
import com.belvevia.v2.onboarding.view.ProgressView;
import com.belvevia.v2.onboarding.view.ProgressViewState;
import com.belvevia.v2.onboarding.view.PromoCodeActivity;
import com.belvevia.v2.onboarding.view.PromoCodeFragment;
import com.belvevia.v2.onboarding.view.PromoCodeInfoFragment;
import com.belvevia.v2.onboarding.view.facebook.FacebookRegistrationActivity;
import com.belvevia.v2.onboarding.view.facebook.FacebookRegistrationFragment;
import com.belvevia.v2.onboarding.view.facebook.FacebookRegistrationView;
import com.belvevia.v2.onboarding.view.facebook.LoginStateUpdater;
import com.belvevia.v2.onboarding.view.login.LoginActivity;
import com.belvevia.v2.onboarding.view.login.LoginFragment;
import com.belvevia.v2.onboarding.view.login.LoginFragmentMembersInjector;
import com.belvevia.v2.onboarding.view.login.LoginView;
import com.belvevia.v2.onboarding.view.login.LoginViewStateApplier;
import com.belvevia.v2.onboarding.view.registration.RegistrationActivity;
import com.belvevia.v2.onboarding.view.registration.RegistrationActivity_MembersInjector;
import com.belvevia.v2.onboarding.view.registration.RegistrationFragment;
import com.belvevia.v2.onboarding.view.registration.RegistrationFragment_MembersInjector;
import com.belvevia.v2.onboarding.view.registration.RegistrationView;
import com.belvevia.v2.onboarding.view.registration.RegistrationViewState;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.IntentFactoryProvider;
import com.belvevia.v2.util.validation.CompositeValidator;
import com.belvevia.v2.util.validation.EmailValidator;
import com.belvevia.v2.util.validation.NonEmptyValidator;
import com.belvevia.widget.validation.FieldValidationListener;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import io.palaima.debugdrawer.DebugDrawer;
import javax.inject.Provider;

/**
 * Dagger component of the onboarding screens: the sign-up, sign-in, Facebook sign-up and promo code presenters work through the onboarding service and the account session.
 */
public final class DaggerOnboardingComponent implements OnboardingComponent {
    /**
     * Every field below is assigned exactly once, in initialize, and the inject methods only read
     * them; none is wrapped in a caching provider here.
     */
    private Provider<CountingIdlingResource> getIdlingResourceProvider;
    private MembersInjector<BaseActivity2> baseActivityInjector;
    /**
     * Supplies the DebugDrawer returned by CoreComponent.getRxSchedulers();
     * registrationActivityInjector is its only consumer.
     */
    private Provider<DebugDrawer> getRxSchedulersProvider;
    private MembersInjector<RegistrationActivity> registrationActivityInjector;
    private MembersInjector<LoginActivity> loginActivityInjector;
    private MembersInjector<PromoCodeActivity> promoCodeActivityInjector;
    private MembersInjector<FacebookRegistrationActivity> facebookRegistrationActivityInjector;
    private Provider<App> getAppProvider;
    /**
     * Supplies the AppPreferences returned by AppComponent.getAccountSession(); it feeds the
     * account session, the intent factory and the login presenter.
     */
    private Provider<AppPreferences> getAccountSessionProvider;
    /**
     * Shared by the sign-up, sign-in and Facebook presenters; the promo code and date of birth
     * presenters do without it.
     */
    private Provider<AccountSession> accountSessionProvider;
    private Provider<OnboardingService> getOnboardingServiceProvider;
    /**
     * Supplies the SchedulerProvider returned by AppComponent.getDataManager(); every presenter
     * here that also receives the onboarding service receives this too.
     */
    private Provider<SchedulerProvider> getDataManagerProvider;
    private Provider<EmailValidator> emailValidatorProvider;
    private Provider<NonEmptyValidator> nonEmptyValidatorProvider;
    private Provider<CompositeValidator> compositeValidatorProvider;
    private Provider<IntentFactory> intentFactoryProvider;
    private Provider<PatientValidator> patientValidatorProvider;
    private Provider<PatientRegistrationPresenter> patientRegistrationPresenterProvider;
    private MembersInjector<BaseMvpFragment<RegistrationView, PatientRegistrationPresenter, RegistrationViewState>> registrationViewInjector;
    private MembersInjector<RegistrationFragment> registrationFragmentInjector;
    private Provider<LoginPresenter> loginPresenterProvider;
    private MembersInjector<BaseMvpFragment<LoginView, LoginPresenter, LoginViewStateApplier>> loginViewInjector;
    private MembersInjector<LoginFragment> loginFragmentInjector;
    private Provider<PromoCodeValidator> promoCodeValidatorProvider;
    private Provider<PromoCodePresenter> promoCodePresenterProvider;
    private MembersInjector<BaseMvpFragment<ProgressView, PromoCodePresenter, ProgressViewState>> promoCodeViewInjector;
    private MembersInjector<PromoCodeFragment> promoCodeFragmentInjector;
    private Provider<DateValidator> dateValidatorProvider;
    private Provider<DateOfBirthPresenter> dateOfBirthPresenterProvider;
    private MembersInjector<BaseMvpFragment<DateOfBirthView, DateOfBirthPresenter, FieldValidationListener<DateOfBirthView>>> dateOfBirthViewInjector;
    private MembersInjector<PromoCodeInfoFragment> promoCodeInfoFragmentInjector;
    private Provider<FacebookLoginPresenter> facebookLoginPresenterProvider;
    private MembersInjector<BaseMvpFragment<FacebookRegistrationView, FacebookLoginPresenter, LoginStateUpdater>> facebookRegistrationViewInjector;
    private MembersInjector<FacebookRegistrationFragment> facebookRegistrationFragmentInjector;

    /**
     * Private, so only Builder.build() creates instances, and only after both parent components
     * are known to be set; all wiring is finished before the object is returned.
     */
    private DaggerOnboardingComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Callers set both parent components on the returned Builder and then call build(); skipping
     * either setter makes build() throw.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create call receives the current value of the fields passed to it, so a
     * field read before its assignment is handed over as null. For example, building
     * registrationFragmentInjector before registrationViewInjector would give it a null view
     * injector.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Copies builder.coreComponent into its own final field when this factory is built, then
        // asks the component again on each get(); a null answer becomes a NullPointerException
        // instead of reaching an injected field.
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
        // One injector for the BaseActivity2 type, given the idling resource provider;
        // MembersInjectors.noOp() supplies a supertype injector that does nothing.
        this.baseActivityInjector = BasePresenterInjectorFactory.create(MembersInjectors.noOp(), getIdlingResourceProvider);
        this.getRxSchedulersProvider = new Factory<DebugDrawer>() {
            private final CoreComponent coreComponent = builder.coreComponent;

            @Override
            public DebugDrawer get() {
                DebugDrawer provided = coreComponent.getRxSchedulers();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Only the registration activity adds a member beyond the base activity injector, the
        // DebugDrawer, so it gets a dedicated injector layered on baseActivityInjector.
        this.registrationActivityInjector = RegistrationActivity_MembersInjector.create(baseActivityInjector, getRxSchedulersProvider);
        // delegatingTo passes the instance straight to the base injector, so these three
        // activities receive exactly what BaseActivity2 receives and nothing more.
        this.loginActivityInjector = MembersInjectors.delegatingTo(baseActivityInjector);
        this.promoCodeActivityInjector = MembersInjectors.delegatingTo(baseActivityInjector);
        this.facebookRegistrationActivityInjector = MembersInjectors.delegatingTo(baseActivityInjector);
        // This and the following AppComponent factories each capture the builder's appComponent,
        // which build() has already checked for null.
        this.getAppProvider = new Factory<App>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public App get() {
                App provided = appComponent.getApp();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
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
        // Receives the App and AppPreferences providers themselves, not their values, so it
        // depends on both factories above being assigned first.
        this.accountSessionProvider = AccountSessionFactory.create(getAppProvider, getAccountSessionProvider);
        this.getOnboardingServiceProvider = new Factory<OnboardingService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public OnboardingService get() {
                OnboardingService provided = appComponent.getOnboardingService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.getDataManagerProvider = new Factory<SchedulerProvider>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public SchedulerProvider get() {
                SchedulerProvider provided = appComponent.getDataManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Every get() constructs a new EmailValidator, so two consumers that each request one
        // never share an instance; the non-empty and composite validators below behave the same
        // way.
        this.emailValidatorProvider = new Factory<EmailValidator>() {
            @Override
            public EmailValidator get() {
                return new EmailValidator();
            }
        };
        this.nonEmptyValidatorProvider = new Factory<NonEmptyValidator>() {
            @Override
            public NonEmptyValidator get() {
                return new NonEmptyValidator();
            }
        };
        // These three validator factories need no parent component and hold no state of their own.
        this.compositeValidatorProvider = new Factory<CompositeValidator>() {
            @Override
            public CompositeValidator get() {
                return new CompositeValidator();
            }
        };
        // Needs only the AppPreferences provider; it goes to the registration and login fragments,
        // the only fragments here with a member beyond their presenter.
        this.intentFactoryProvider = IntentFactoryProvider.create(getAccountSessionProvider);
        // Sign-up validation is assembled from the email, non-empty and composite validators, each
        // requested from its own provider.
        this.patientValidatorProvider = PatientValidatorProvider.create(emailValidatorProvider, nonEmptyValidatorProvider, compositeValidatorProvider);
        // Each presenter factory gets noOp() as its members injector, so a presenter receives only
        // the providers passed here.
        this.patientRegistrationPresenterProvider = PatientRegistrationPresenterFactory.create(MembersInjectors.noOp(), accountSessionProvider, getOnboardingServiceProvider, getDataManagerProvider, patientValidatorProvider);
        // Pairs the sign-up MVP fragment base type with its presenter provider; the concrete
        // fragment injector on the next line builds on top of it.
        this.registrationViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), patientRegistrationPresenterProvider);
        this.registrationFragmentInjector = RegistrationFragment_MembersInjector.create(registrationViewInjector, intentFactoryProvider);
        // Sign-in uses the email and non-empty validators directly rather than a composed
        // validator, and unlike sign-up it also receives AppPreferences.
        this.loginPresenterProvider = LoginPresenterFactory.create(MembersInjectors.noOp(), accountSessionProvider, getOnboardingServiceProvider, getDataManagerProvider, emailValidatorProvider, nonEmptyValidatorProvider, getAccountSessionProvider);
        this.loginViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), loginPresenterProvider);
        this.loginFragmentInjector = LoginFragmentMembersInjector.create(loginViewInjector, intentFactoryProvider);
        // Promo code validation needs only the non-empty validator, and the promo code presenter
        // takes no account session.
        this.promoCodeValidatorProvider = PromoCodeValidatorProvider.create(nonEmptyValidatorProvider);
        this.promoCodePresenterProvider = PromoCodePresenterFactory.create(MembersInjectors.noOp(), getOnboardingServiceProvider, getDataManagerProvider, promoCodeValidatorProvider);
        this.promoCodeViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), promoCodePresenterProvider);
        // PromoCodeFragment adds no members of its own, so its injector only passes the instance
        // on to the base MVP fragment injector.
        this.promoCodeFragmentInjector = MembersInjectors.delegatingTo(promoCodeViewInjector);
        // Takes no arguments, so the date of birth presenter depends on nothing from either parent
        // component.
        this.dateValidatorProvider = DateValidatorProvider.create();
        this.dateOfBirthPresenterProvider = DateOfBirthPresenterFactory.create(MembersInjectors.noOp(), dateValidatorProvider);
        this.dateOfBirthViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), dateOfBirthPresenterProvider);
        this.promoCodeInfoFragmentInjector = MembersInjectors.delegatingTo(dateOfBirthViewInjector);
        // The Facebook presenter is built by OnboardingPresenterFactory from the onboarding
        // service, the schedulers and the account session.
        this.facebookLoginPresenterProvider = OnboardingPresenterFactory.create(MembersInjectors.noOp(), getOnboardingServiceProvider, getDataManagerProvider, accountSessionProvider);
        this.facebookRegistrationViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), facebookLoginPresenterProvider);
        this.facebookRegistrationFragmentInjector = MembersInjectors.delegatingTo(facebookRegistrationViewInjector);
    }

    /**
     * Each inject method hands the instance to the injector built for its type in initialize; the
     * instance must already exist, since only its fields are filled.
     */
    @Override
    public void inject(RegistrationActivity instance) {
        registrationActivityInjector.injectMembers(instance);
    }

    @Override
    public void inject(RegistrationFragment instance) {
        registrationFragmentInjector.injectMembers(instance);
    }

    @Override
    public void inject(LoginActivity instance) {
        loginActivityInjector.injectMembers(instance);
    }

    @Override
    public void inject(LoginFragment instance) {
        loginFragmentInjector.injectMembers(instance);
    }

    @Override
    public void inject(PromoCodeActivity instance) {
        promoCodeActivityInjector.injectMembers(instance);
    }

    @Override
    public void inject(PromoCodeFragment instance) {
        promoCodeFragmentInjector.injectMembers(instance);
    }

    @Override
    public void inject(PromoCodeInfoFragment instance) {
        promoCodeInfoFragmentInjector.injectMembers(instance);
    }

    @Override
    public void inject(FacebookRegistrationActivity instance) {
        facebookRegistrationActivityInjector.injectMembers(instance);
    }

    @Override
    public void inject(FacebookRegistrationFragment instance) {
        facebookRegistrationFragmentInjector.injectMembers(instance);
    }

    /**
     * Collects the two parent components; both are required, and calling a setter again replaces
     * the earlier value.
     */
    public static final class Builder {
        private AppComponent appComponent;
        private CoreComponent coreComponent;

        private Builder() {
        }

        /**
         * Checks appComponent first, so with neither set the message names appComponent, and with
         * only appComponent set it reads "coreComponent must be set". Each call returns a new
         * component wired from the references held at that moment.
         */
        public OnboardingComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            if (coreComponent == null) {
                throw new IllegalStateException("coreComponent must be set");
            }
            return new DaggerOnboardingComponent(this);
        }

        /**
         * Rejects null at once with a NullPointerException naming the argument, so build() can
         * only ever find a field unset, never set to null; returns this for chaining.
         */
        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }

        /**
         * Same contract as appComponent: null fails immediately, and otherwise the builder is
         * returned for chaining.
         */
        public Builder coreComponent(CoreComponent coreComponent) {
            if (coreComponent == null) {
                throw new NullPointerException("coreComponent");
            }
            this.coreComponent = coreComponent;
            return this;
        }
    }
}
