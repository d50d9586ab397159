/*
 * Fills the injectable fields of a SignInActivity: the BaseActivity fields go first through the
 * upstream injector, then sessionStore takes an EnvironmentConfig and intentFactory takes an
 * IntentFactory from the two providers. create builds an instance, and injectMembers casts its raw
 * argument before delegating to injectFields.
 */
package com.belvevia.v1.onboarding;

import com.belvevia.activity.BaseActivity;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.util.IntentFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * A MembersInjector implementation that injects the @Inject-annotated fields in the given classes.
 *
 */
public final class SignInActivityMembersInjector implements MembersInjector {

    /**
     * Fills the BaseActivity fields. It is called before this class's own assignments.
     */
    private final MembersInjector<BaseActivity> upstreamInjector;

    private final Provider<EnvironmentConfig> apiProvider;

    private final Provider<IntentFactory> utilProvider;


    /**
     * Member injection method.
     */
    @Override
    @SuppressWarnings("JavadocMethod")
    public void injectMembers(final Object arg) {
        // The cast throws ClassCastException for anything other than a SignInActivity. A null
        // argument reaches injectFields and is rejected there.
        this.injectFields((SignInActivity) arg);
    }


    public SignInActivityMembersInjector(
            final MembersInjector<BaseActivity> upstreamInjector,
            final Provider<EnvironmentConfig> apiProvider,
            final Provider<IntentFactory> utilProvider) {
        // The asserts only check when assertions are enabled. With them off, a null collaborator
        // is stored and fails during injection.
        assert upstreamInjector != null;
        this.upstreamInjector = upstreamInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert utilProvider != null;
        this.utilProvider = utilProvider;
    }

    @SuppressWarnings("JavadocMethod")
    public void injectFields(final SignInActivity arg) {
        if (arg == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        upstreamInjector.injectMembers(arg);
        // sessionStore receives the EnvironmentConfig from apiProvider, with one get() per
        // injected activity.
        arg.sessionStore = apiProvider.get();
        arg.intentFactory = utilProvider.get();
    }

    /**
     * Creates an instance of {@code MembersInjector<SignInActivity>}.
     */
    @SuppressWarnings({"JavadocMethod", "rawtypes", "unchecked"})
    public static MembersInjector<SignInActivity> create(
            final MembersInjector<BaseActivity> upstreamInjector,
            final Provider<EnvironmentConfig> apiProvider,
            final Provider<IntentFactory> utilProvider) {

        return new SignInActivityMembersInjector(upstreamInjector,
                apiProvider,
                utilProvider);
    }


}
