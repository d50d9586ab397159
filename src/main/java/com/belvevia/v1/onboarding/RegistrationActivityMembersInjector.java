/*
 * Fills the injectable fields of a RegistrationActivity: the base class's fields go first through
 * the upstream injector, then appConfig and homeIntentFactory each take a fresh get() from their
 * provider. The static create method builds an instance from the three collaborators.
 * injectMembers casts its raw argument and hands it to injectFields, so any other type fails with
 * a ClassCastException.
 */
package com.belvevia.v1.onboarding;

import com.belvevia.activity.BaseSateManagerActivity;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.util.IntentFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * A MembersInjector implementation that injects the @Inject-annotated fields in the given classes.
 *
 */
public final class RegistrationActivityMembersInjector implements MembersInjector {

    /**
     * Fills the fields declared in BaseSateManagerActivity. It runs before this class's own two
     * assignments.
     */
    private final MembersInjector<BaseSateManagerActivity> upstreamInjector;

    /**
     * Source of the EnvironmentConfig that ends up in appConfig. get() is called once per
     * injection.
     */
    private final Provider<EnvironmentConfig> apiProvider;

    private final Provider<IntentFactory> utilProvider;


    /**
     * Member injection method.
     */
    @Override
    @SuppressWarnings("JavadocMethod")
    public void injectMembers(final Object arg) {
        // Null passes this cast and is rejected in injectFields. Any object that is not a
        // RegistrationActivity throws ClassCastException here.
        this.injectFields((RegistrationActivity) arg);
    }


    public RegistrationActivityMembersInjector(
            final MembersInjector<BaseSateManagerActivity> upstreamInjector,
            final Provider<EnvironmentConfig> apiProvider,
            final Provider<IntentFactory> utilProvider) {
        // These asserts only check when assertions are enabled at runtime. Otherwise a null
        // collaborator is stored and fails later, on first use in injectFields.
        assert upstreamInjector != null;
        this.upstreamInjector = upstreamInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert utilProvider != null;
        this.utilProvider = utilProvider;
    }

    @SuppressWarnings("JavadocMethod")
    public void injectFields(final RegistrationActivity arg) {
        if (arg == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass's dependencies are injected before the subclass fields below are
        // assigned.
        upstreamInjector.injectMembers(arg);
        arg.appConfig = apiProvider.get();
        arg.homeIntentFactory = utilProvider.get();
    }

    /**
     * Creates an instance of {@code MembersInjector<RegistrationActivity>}.
     */
    @SuppressWarnings({"JavadocMethod", "rawtypes", "unchecked"})
    public static MembersInjector<RegistrationActivity> create(
            final MembersInjector<BaseSateManagerActivity> upstreamInjector,
            final Provider<EnvironmentConfig> apiProvider,
            final Provider<IntentFactory> utilProvider) {

        return new RegistrationActivityMembersInjector(upstreamInjector,
                apiProvider,
                utilProvider);
    }


}
