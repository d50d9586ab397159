/*
 * Fills the injectable fields of a TermsPopupActivity: the BaseActivity fields go first through
 * the upstream injector, then homeIntentFactory takes a fresh IntentFactory from the provider.
 * create builds an instance from the two collaborators. injectMembers casts its raw argument and
 * delegates to injectFields, so a wrong type fails with ClassCastException.
 */
package com.belvevia.v1.onboarding;

import com.belvevia.activity.BaseActivity;
import com.belvevia.v2.util.IntentFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * A MembersInjector implementation that injects the @Inject-annotated fields in the given classes.
 *
 */
public final class TermsPopupActivityMembersInjector implements MembersInjector {

    /**
     * Fills the BaseActivity fields, and runs before homeIntentFactory is set.
     */
    private final MembersInjector<BaseActivity> upstreamInjector;

    /**
     * Supplies the IntentFactory used by navigateHome and the redemption response handler, with
     * one get() per injection.
     */
    private final Provider<IntentFactory> utilProvider;


    /**
     * Member injection method.
     */
    @Override
    @SuppressWarnings("JavadocMethod")
    public void injectMembers(final Object arg) {
        // TermsPopupActivity.onCreate calls App.getComponent().inject(this). A null argument
        // passes this cast and is rejected in injectFields.
        this.injectFields((TermsPopupActivity) arg);
    }


    public TermsPopupActivityMembersInjector(
            final MembersInjector<BaseActivity> upstreamInjector,
            final Provider<IntentFactory> utilProvider) {
        // These asserts run only with assertions enabled. Otherwise a null collaborator fails
        // later, during injection.
        assert upstreamInjector != null;
        this.upstreamInjector = upstreamInjector;
        assert utilProvider != null;
        this.utilProvider = utilProvider;
    }

    @SuppressWarnings("JavadocMethod")
    public void injectFields(final TermsPopupActivity arg) {
        if (arg == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        upstreamInjector.injectMembers(arg);
        // homeIntentFactory is set only after the base fields, matching the order used by the
        // other injectors in this package.
        arg.homeIntentFactory = utilProvider.get();
    }

    /**
     * Creates an instance of {@code MembersInjector<TermsPopupActivity>}.
     */
    @SuppressWarnings({"JavadocMethod", "rawtypes", "unchecked"})
    public static MembersInjector<TermsPopupActivity> create(
            final MembersInjector<BaseActivity> upstreamInjector,
            final Provider<IntentFactory> utilProvider) {

        return new TermsPopupActivityMembersInjector(upstreamInjector,
                utilProvider);
    }


}
