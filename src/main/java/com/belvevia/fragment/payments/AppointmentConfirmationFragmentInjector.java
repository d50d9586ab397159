/*
 * Dagger members injector for AppointmentConfirmationFragment: it applies the TopBarFragment
 * injector to the instance first and then assigns homeIntentFactory from the IntentFactory
 * provider.
 */
package com.belvevia.fragment.payments;

import com.belvevia.fragment.TopBarFragment;
import com.belvevia.v2.util.IntentFactory;

public final class AppointmentConfirmationFragmentInjector implements dagger.MembersInjector<AppointmentConfirmationFragment> {
  private final dagger.MembersInjector<TopBarFragment> membersInjector;
  private final javax.inject.Provider<IntentFactory> utilsProvider;

  /**
   * Both arguments are checked only by assert, which runs only when assertions are enabled.
   */
  public AppointmentConfirmationFragmentInjector(dagger.MembersInjector<TopBarFragment> membersInjector, javax.inject.Provider<IntentFactory> utilsProvider) {  assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  @Override public void injectMembers(AppointmentConfirmationFragment instance) {
    this.injectFragment(instance);
  }

  /**
   * Rejects null, then injects the superclass members before this class's field; utilsProvider.get
   * is called once for each instance injected.
   */
  public void injectFragment(AppointmentConfirmationFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    instance.homeIntentFactory = utilsProvider.get();
  }

  /**
   * Static factory that returns a new injector built over the given superclass injector and
   * provider.
   */
  public static dagger.MembersInjector<AppointmentConfirmationFragment> create(dagger.MembersInjector<TopBarFragment> membersInjector, javax.inject.Provider<IntentFactory> utilsProvider) {
    return new AppointmentConfirmationFragmentInjector(membersInjector, utilsProvider);
  }
}
