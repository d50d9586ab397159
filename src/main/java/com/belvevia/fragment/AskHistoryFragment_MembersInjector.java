/*
 * Fills the injected fields of an AskHistoryFragment. The TopBarFragment injector runs first, then
 * navigator is taken from its provider. create builds an injector from the two dependencies, and
 * injectMembers throws NullPointerException for a null fragment.
 */
package com.belvevia.fragment;

import com.belvevia.v2.util.IntentFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AskHistoryFragment_MembersInjector
    implements MembersInjector<AskHistoryFragment> {
  private final MembersInjector<TopBarFragment> fragmentMembersInjector;
  private final Provider<IntentFactory> navigatorProvider;

  public AskHistoryFragment_MembersInjector(
      MembersInjector<TopBarFragment> fragmentMembersInjector,
      Provider<IntentFactory> navigatorProvider) {
    // assert checks run only when assertions are enabled; otherwise null dependencies are stored
    // as given.
    assert fragmentMembersInjector != null;
    this.fragmentMembersInjector = fragmentMembersInjector;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(AskHistoryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    fragmentMembersInjector.injectMembers(instance);
    instance.navigator = navigatorProvider.get();
  }

  public static MembersInjector<AskHistoryFragment> create(
      MembersInjector<TopBarFragment> fragmentMembersInjector,
      Provider<IntentFactory> navigatorProvider) {
    return new AskHistoryFragment_MembersInjector(fragmentMembersInjector, navigatorProvider);
  }
}
