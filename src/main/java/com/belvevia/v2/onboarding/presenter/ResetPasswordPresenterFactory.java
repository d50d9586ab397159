/*
 * Dagger factory that builds ResetPasswordPresenter from an email validator, the onboarding
 * service and a scheduler provider, then runs the members injector on the result. Each get()
 * fetches the dependencies again and returns a new presenter, finishing member injection before
 * the caller sees it.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.util.validation.EmailValidator;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordPresenterFactory implements Factory<ResetPasswordPresenter> {

    private final MembersInjector<ResetPasswordPresenter> membersInjector;
    private final Provider<EmailValidator> emailValidatorProvider;
    private final Provider<OnboardingService> serviceProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public ResetPasswordPresenterFactory(MembersInjector<ResetPasswordPresenter> membersInjector,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<OnboardingService> serviceProvider,
      Provider<SchedulerProvider> schedulersProvider) {
        // The asserts run only with assertions enabled; without them, a null provider is kept and
        // fails later, when the presenter is created.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert emailValidatorProvider != null;
        this.emailValidatorProvider = emailValidatorProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert schedulersProvider != null;
        this.schedulersProvider = schedulersProvider;
    }

    /**
     * The arguments go in the order email validator, service, schedulers, which must match the
     * ResetPasswordPresenter constructor.
     */
    public ResetPasswordPresenter createPresenter() {
        ResetPasswordPresenter instance = new ResetPasswordPresenter(emailValidatorProvider.get(), serviceProvider.get(),
          schedulersProvider.get());
        // Member injection runs on the finished instance. Returning before this step would leave
        // any injected fields of the presenter unset.
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static creation method with the same arguments as the constructor, returning the factory as
     * a Factory.
     */
    public static Factory<ResetPasswordPresenter> create(
      MembersInjector<ResetPasswordPresenter> membersInjector,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<OnboardingService> serviceProvider,
      Provider<SchedulerProvider> schedulersProvider) {
        return new ResetPasswordPresenterFactory(membersInjector, emailValidatorProvider, serviceProvider,
          schedulersProvider);
    }

    /**
     * A new presenter is built on every call, with no caching in this factory.
     */
    @Override
    public ResetPasswordPresenter get() {
        return createPresenter();
    }
}
