/*
 * Fills a `LoginFragment`'s dependencies in two steps. First the supplied injector for the
 * `BaseMvpFragment` superclass runs, then the `navigator` field is set from the `IntentFactory`
 * provider. The constructor and `create` only store these two collaborators, and `injectMembers`
 * simply delegates to `injectFragment`.
 */
package com.belvevia.v2.onboarding.view.login;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.onboarding.presenter.LoginPresenter;
import com.belvevia.v2.util.IntentFactory;

public final class LoginFragmentMembersInjector implements dagger.MembersInjector<LoginFragment> {

    private final dagger.MembersInjector<BaseMvpFragment<LoginView, LoginPresenter,
            LoginViewStateApplier>>
        presenterMembersInjector;

    /**
     * Queried once per injection, so each fragment receives whatever instance the provider returns
     * at that moment.
     */
    private final javax.inject.Provider<IntentFactory> utilProvider;

    @Override public void injectMembers(LoginFragment loginFragment) {
        injectFragment(loginFragment);
    }

    public LoginFragmentMembersInjector(dagger.MembersInjector<BaseMvpFragment<LoginView,
            LoginPresenter,
            LoginViewStateApplier>> presenterMembersInjector,
                                        javax.inject.Provider<IntentFactory> utilProvider) {
        // These checks take effect only when Java assertions are enabled; otherwise a null
        // argument is stored and shows up later, when injection uses it.
        assert presenterMembersInjector != null;
        this.presenterMembersInjector = presenterMembersInjector;
        assert utilProvider != null;
        this.utilProvider = utilProvider;
    }

    public void injectFragment(LoginFragment fragment) {
        // A null fragment is rejected with a `NullPointerException` before any field is touched.
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before the fragment's own field, so the base-class state
        // is already in place when `navigator` is assigned.
        this.presenterMembersInjector.injectMembers(fragment);
        fragment.navigator = utilProvider.get();
    }

    public static dagger.MembersInjector<LoginFragment> create(dagger.MembersInjector<BaseMvpFragment<LoginView,
            LoginPresenter,
            LoginViewStateApplier>> presenterMembersInjector,
                                                   javax.inject.Provider<IntentFactory> utilProvider) {
        return new LoginFragmentMembersInjector(presenterMembersInjector, utilProvider);
    }

}
