/*
 * Builds the object graph for the sign-up queue screens from an AppComponent and a CoreComponent,
 * and fills in their fields on inject. initialize builds, in order, the base activity injector
 * backed by the idling resource, the parent-component providers, the account session, the patient
 * details repository, the queue presenter and finally the fragment injector, which adds an intent
 * factory. Providers that read a parent component query it on each get() and throw on a null
 * result. The Builder requires both parents before build() constructs the component.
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
import com.belvevia.v2.onboarding.presenter.PatientQueuePresenter;
import com.belvevia.v2.onboarding.presenter.PatientQueuePresenterFactory;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.onboarding.view.QueueFragment;
import com.belvevia.v2.onboarding.view.QueueFragmentMembersInjector;
import com.belvevia.v2.onboarding.view.QueueView;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.retrofit.general.PatientDetailService;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;
import com.belvevia.v2.retrofit.general.PatientDetailsRepositoryProvider;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.IntentFactoryProvider;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Dagger component of the sign-up queue screen: the presenter checks the patient's queue status through the patient details repository.
 */
public final class DaggerQueueComponent implements QueueComponent {
    /**
     * Assigned once each in initialize; the two inject methods only read queueActivityInjector and
     * queueFragmentInjector.
     */
    private Provider<CountingIdlingResource> getIdlingResourceProvider;
    private MembersInjector<BaseActivity2> baseActivityInjector;
    private MembersInjector<QueueActivity> queueActivityInjector;
    private Provider<App> getAppProvider;
    private Provider<AppPreferences> getAccountSessionProvider;
    private Provider<AccountSession> accountSessionProvider;
    private Provider<PatientDetailService> getPatientDetailServiceProvider;
    private Provider<SchedulerProvider> getDataManagerProvider;
    private Provider<PatientDetailsRepository> patientDetailsRepositoryProvider;
    private Provider<PatientQueuePresenter> patientQueuePresenterProvider;
    /**
     * The view state type argument is Object here, whereas the onboarding and reset password
     * fragments name a specific view state type.
     */
    private MembersInjector<BaseMvpFragment<QueueView, PatientQueuePresenter, Object>> queueViewInjector;
    private Provider<IntentFactory> intentFactoryProvider;
    private MembersInjector<QueueFragment> queueFragmentInjector;

    /**
     * Private, so only Builder.build() creates instances, after both parents have been checked;
     * initialize completes before the constructor returns.
     */
    private DaggerQueueComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each create call receives the fields as they stand at that moment, so a provider must be
     * assigned before anything that takes it. For example, patientDetailsRepositoryProvider must
     * exist before the presenter factory, or the presenter factory would receive null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Keeps its own copy of builder.coreComponent and asks it on every get(); a null idling
        // resource throws a NullPointerException instead of being injected.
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
        // QueueActivity adds nothing beyond BaseActivity2, so its injector just forwards to the
        // base activity injector.
        this.queueActivityInjector = MembersInjectors.delegatingTo(baseActivityInjector);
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
        // Built from the App and AppPreferences providers, so both factories above must already be
        // assigned; the repository and the presenter both receive it.
        this.accountSessionProvider = AccountSessionFactory.create(getAppProvider, getAccountSessionProvider);
        // The patient details service comes only from AppComponent and, like the other parent
        // lookups, is fetched again on each get().
        this.getPatientDetailServiceProvider = new Factory<PatientDetailService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public PatientDetailService get() {
                PatientDetailService provided = appComponent.getPatientDetailService();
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
        // The repository combines the service, the SchedulerProvider and the account session; the
        // presenter receives the repository, not the service.
        this.patientDetailsRepositoryProvider = PatientDetailsRepositoryProvider.create(getPatientDetailServiceProvider, getDataManagerProvider, accountSessionProvider);
        // The presenter gets both the account session and the raw AppPreferences provider, plus
        // noOp() so nothing else is set on it.
        this.patientQueuePresenterProvider = PatientQueuePresenterFactory.create(MembersInjectors.noOp(), patientDetailsRepositoryProvider, accountSessionProvider, getAccountSessionProvider);
        this.queueViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), patientQueuePresenterProvider);
        // Only the fragment needs the intent factory, so it can be built this late, as long as it
        // comes before queueFragmentInjector.
        this.intentFactoryProvider = IntentFactoryProvider.create(getAccountSessionProvider);
        this.queueFragmentInjector = QueueFragmentMembersInjector.create(queueViewInjector, intentFactoryProvider);
    }

    /**
     * Fills the activity's fields through the base activity injector; the activity must already
     * exist.
     */
    @Override
    public void inject(QueueActivity instance) {
        queueActivityInjector.injectMembers(instance);
    }

    /**
     * Sets the fragment's presenter through queueViewInjector and its intent factory through the
     * fragment's own injector.
     */
    @Override
    public void inject(QueueFragment instance) {
        queueFragmentInjector.injectMembers(instance);
    }

    /**
     * Collects the two parent components; a setter called twice keeps the last value.
     */
    public static final class Builder {
        private AppComponent appComponent;
        private CoreComponent coreComponent;

        private Builder() {
        }

        /**
         * Fails with IllegalStateException if either parent is unset, checking appComponent first;
         * each call returns a separately wired component.
         */
        public QueueComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            if (coreComponent == null) {
                throw new IllegalStateException("coreComponent must be set");
            }
            return new DaggerQueueComponent(this);
        }

        /**
         * A null argument throws NullPointerException at once, so build() only ever sees unset
         * fields; the coreComponent setter follows the same rule.
         */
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
