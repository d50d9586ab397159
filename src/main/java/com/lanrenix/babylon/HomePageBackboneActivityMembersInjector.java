/*
 * Fills a HomePageBackboneActivity's environmentConfig and intentCreator fields from two
 * providers, after delegating its inherited members to the supertype injector. The fields are
 * assigned directly, which works because the activity and this class share a package.
 */
package com.lanrenix.babylon;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.util.IntentFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a HomePageBackboneActivity: the base activity members first, then its environmentConfig
 * and intentCreator.
 */
public final class HomePageBackboneActivityMembersInjector implements MembersInjector<HomePageBackboneActivity> {

    /**
     * Injects the members that HomePageBackboneActivity inherits.
     */
    private final MembersInjector<? super HomePageBackboneActivity> upstreamInjector;

    /**
     * Supplies environmentConfig; utilProvider supplies intentCreator, whose name differs from
     * HomePageActivity's intentFactory.
     */
    private final Provider<EnvironmentConfig> apiProvider;

    private final Provider<IntentFactory> utilProvider;


    public HomePageBackboneActivityMembersInjector(
            final MembersInjector<? super HomePageBackboneActivity> upstreamInjector,
            final Provider<EnvironmentConfig> apiProvider,
            final Provider<IntentFactory> utilProvider) {
        // These asserts only run when assertions are enabled.
        assert upstreamInjector != null;
        // With assertions off, a null is stored here and fails only later, as a
        // NullPointerException inside injectMembers.
        this.upstreamInjector = upstreamInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert utilProvider != null;
        this.utilProvider = utilProvider;
    }

    /**
     * Member injection method.
     */
    @Override
    public void injectMembers(final HomePageBackboneActivity arg) {
        // Rejects a null target before any injector or provider is called.
        if (arg == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields are injected first, then this class's two fields.
        upstreamInjector.injectMembers(arg);
        // get() runs on every injection, so each activity receives the value the provider returns
        // at that moment.
        arg.environmentConfig = apiProvider.get();
        arg.intentCreator = utilProvider.get();
    }

    /**
     * Creates an instance of {@code MembersInjector<HomePageBackboneActivity>}.
     */
    public static MembersInjector<HomePageBackboneActivity> create(
            final MembersInjector<? super HomePageBackboneActivity> upstreamInjector,
            final Provider<EnvironmentConfig> apiProvider,
            final Provider<IntentFactory> utilProvider) {

        // Equivalent to the constructor, returned as the MembersInjector interface.
        return new HomePageBackboneActivityMembersInjector(upstreamInjector,
                apiProvider,
                utilProvider);
    }


}
