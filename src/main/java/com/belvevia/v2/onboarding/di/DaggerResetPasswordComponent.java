/*
 * Builds the object graph for the reset password screens: the activity needs only the base
 * injector, and the fragment gets a presenter built from an email validator, the onboarding
 * service and the SchedulerProvider. CoreComponent contributes only the idling resource,
 * AppComponent contributes the service and the SchedulerProvider, and the validator is created
 * locally. The Builder still requires both parents before build() constructs the component.
 */
package com.belvevia.v2.onboarding.di;

import android.support.test.espresso.idling.CountingIdlingResource;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.common.mvp.ChatViewInjectorFactory;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.chat.di.AppComponent;
import com.belvevia.v2.chat.di.CoreComponent;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.presenter.ResetPasswordPresenter;
import com.belvevia.v2.onboarding.presenter.ResetPasswordPresenterFactory;
import com.belvevia.v2.onboarding.view.resetpassword.ResetPasswordActivity;
import com.belvevia.v2.onboarding.view.resetpassword.ResetPasswordFragment;
import com.belvevia.v2.onboarding.view.resetpassword.ResetPasswordView;
import com.belvevia.v2.onboarding.view.resetpassword.ResetPasswordViewState;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.util.validation.EmailValidator;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Dagger component of the reset password screen: the presenter checks the email address and asks the onboarding service for a reset.
 */
public final class DaggerResetPasswordComponent implements ResetPasswordComponent {
    /**
     * Assigned once each in initialize; the inject methods read only resetPasswordActivityInjector
     * and resetPasswordFragmentInjector.
     */
    private Provider<CountingIdlingResource> getIdlingResourceProvider;
    private MembersInjector<BaseActivity2> baseActivityInjector;
    private MembersInjector<ResetPasswordActivity> resetPasswordActivityInjector;
    private Provider<EmailValidator> emailValidatorProvider;
    private Provider<OnboardingService> getOnboardingServiceProvider;
    private Provider<SchedulerProvider> getDataManagerProvider;
    private Provider<ResetPasswordPresenter> resetPasswordPresenterProvider;
    private MembersInjector<BaseMvpFragment<ResetPasswordView, ResetPasswordPresenter, ResetPasswordViewState>> resetPasswordViewInjector;
    private MembersInjector<ResetPasswordFragment> resetPasswordFragmentInjector;

    /**
     * Private, so only Builder.build() creates instances once both parents are set; initialize
     * completes before the constructor returns.
     */
    private DaggerResetPasswordComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The presenter provider takes the three providers above it, so they must be assigned before
     * it, or null would be passed in their place.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Captures builder.coreComponent when built and asks it on every get(); a null idling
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
        // ResetPasswordActivity adds nothing of its own, so its injector forwards to the
        // BaseActivity2 injector.
        this.resetPasswordActivityInjector = MembersInjectors.delegatingTo(baseActivityInjector);
        // Each get() returns a new EmailValidator; this needs no parent component.
        this.emailValidatorProvider = new Factory<EmailValidator>() {
            @Override
            public EmailValidator get() {
                return new EmailValidator();
            }
        };
        // Both AppComponent lookups below query the component again on every get() and throw on
        // null, as the idling resource factory does.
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
        // noOp() means the presenter receives only these three providers and no member injection.
        this.resetPasswordPresenterProvider = ResetPasswordPresenterFactory.create(MembersInjectors.noOp(), emailValidatorProvider, getOnboardingServiceProvider, getDataManagerProvider);
        this.resetPasswordViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), resetPasswordPresenterProvider);
        // ResetPasswordFragment adds no members, so it receives only what its MVP base type gets:
        // the reset password presenter.
        this.resetPasswordFragmentInjector = MembersInjectors.delegatingTo(resetPasswordViewInjector);
    }

    /**
     * Each inject method fills an existing instance's fields through the injector built for its
     * type in initialize.
     */
    @Override
    public void inject(ResetPasswordActivity instance) {
        resetPasswordActivityInjector.injectMembers(instance);
    }

    @Override
    public void inject(ResetPasswordFragment instance) {
        resetPasswordFragmentInjector.injectMembers(instance);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private CoreComponent coreComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if either parent is unset, checking appComponent first, so
         * the component is never built half-wired.
         */
        public ResetPasswordComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            if (coreComponent == null) {
                throw new IllegalStateException("coreComponent must be set");
            }
            return new DaggerResetPasswordComponent(this);
        }

        /**
         * A null argument throws NullPointerException immediately; the coreComponent setter below
         * keeps the same rule, and both return the builder for chaining.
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
