/*
 * Dagger factory that builds PatientRegistrationPresenter through its four-argument constructor
 * and then runs the members injector on the new instance. Each get() fetches the dependencies
 * again from their providers and returns a new presenter. Any field or method injection declared
 * on the presenter therefore happens after construction but before the instance is returned.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.domain.PatientValidator;
import com.belvevia.v2.scheduling.SchedulerProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientRegistrationPresenterFactory implements Factory<PatientRegistrationPresenter> {

    private final MembersInjector<PatientRegistrationPresenter> membersInjector;
    private final Provider<AccountSession> accountManagerProvider;
    private final Provider<OnboardingService> serviceProvider;
    private final Provider<SchedulerProvider> schedulersProvider;
    private final Provider<PatientValidator> patientValidatorProvider;

    public PatientRegistrationPresenterFactory(
            MembersInjector<PatientRegistrationPresenter> membersInjector,
            Provider<AccountSession> accountManagerProvider,
            Provider<OnboardingService> serviceProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<PatientValidator> patientValidatorProvider) {
        // The asserts run only when the JVM has assertions enabled; without them, a null argument
        // is stored and fails later, inside createPresenter.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert schedulersProvider != null;
        this.schedulersProvider = schedulersProvider;
        assert patientValidatorProvider != null;
        this.patientValidatorProvider = patientValidatorProvider;
    }

    /**
     * The argument order is account session, service, schedulers, validator, matching the
     * presenter constructor rather than the order of this factory's own parameters.
     */
    public PatientRegistrationPresenter createPresenter() {
        PatientRegistrationPresenter instance = new PatientRegistrationPresenter(accountManagerProvider.get(),
          serviceProvider.get(), schedulersProvider.get(), patientValidatorProvider.get());
        // Injection has to follow construction, since the injector needs an existing instance.
        // Returning the instance before this step would leave injected members unset.
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static entry point with the same arguments as the constructor, returning the factory under
     * its Factory interface.
     */
    public static Factory<PatientRegistrationPresenter> create(
            MembersInjector<PatientRegistrationPresenter> membersInjector,
            Provider<AccountSession> accountManagerProvider,
            Provider<OnboardingService> serviceProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<PatientValidator> patientValidatorProvider) {
        return new PatientRegistrationPresenterFactory(membersInjector, accountManagerProvider, serviceProvider,
          schedulersProvider, patientValidatorProvider);
    }

    /**
     * A new presenter is built on every call, with no caching in this factory.
     */
    @Override
    public PatientRegistrationPresenter get() {
        return createPresenter();
    }
}
