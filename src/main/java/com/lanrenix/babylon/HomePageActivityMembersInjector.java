/*
 * Performs field injection for HomePageActivity. After the supertype injector has run, it takes
 * one value from each provider and writes it straight into the activity's package-private fields,
 * which works because both classes share a package.
 */
package com.lanrenix.babylon;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.util.IntentFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a HomePageActivity: the base activity members first, then its environmentConfig
 * and intentFactory.
 */
public final class HomePageActivityMembersInjector implements MembersInjector<HomePageActivity> {

    /**
     * Injects the members that HomePageActivity inherits.
     */
    private final MembersInjector<? super HomePageActivity> upstreamInjector;

    /**
     * Supplies environmentConfig, while utilProvider supplies intentFactory.
     */
    private final Provider<EnvironmentConfig> apiProvider;

    private final Provider<IntentFactory> utilProvider;


    public HomePageActivityMembersInjector(
            final MembersInjector<? super HomePageActivity> upstreamInjector,
            final Provider<EnvironmentConfig> apiProvider,
            final Provider<IntentFactory> utilProvider) {
        // These asserts only run when assertions are enabled.
        assert upstreamInjector != null;
        // With assertions off, a null is stored here and only shows up as a NullPointerException
        // on the first injectMembers call.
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
    public void injectMembers(final HomePageActivity arg) {
        // Checked before anything else, so no provider is touched for a null target.
        if (arg == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields are injected first, then this class's two fields.
        upstreamInjector.injectMembers(arg);
        // Each injection calls get() again, so the activity receives whatever the provider returns
        // at that moment.
        arg.environmentConfig = apiProvider.get();
        arg.intentFactory = utilProvider.get();
    }

    /**
     * Creates an instance of {@code MembersInjector<HomePageActivity>}.
     */
    public static MembersInjector<HomePageActivity> create(
            final MembersInjector<? super HomePageActivity> upstreamInjector,
            final Provider<EnvironmentConfig> apiProvider,
            final Provider<IntentFactory> utilProvider) {

        // Same as calling the constructor, but typed as the interface so callers depend only on
        // MembersInjector.
        return new HomePageActivityMembersInjector(upstreamInjector,
                apiProvider,
                utilProvider);
    }


}
