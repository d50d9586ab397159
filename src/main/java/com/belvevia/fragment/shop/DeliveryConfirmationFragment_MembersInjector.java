/*
 * Dagger members injector for DeliveryConfirmationFragment, built through the static create
 * factory. Each injectMembers call asks the provider for a value, so whether instances share one
 * IntentFactory depends on that provider. A null instance is rejected with NullPointerException
 * before any field is set.
 */
package com.belvevia.fragment.shop;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.v2.util.IntentFactory;

/**
 * Injects DeliveryConfirmationFragment: superclass members first, then the IntentFactory into
 * intentFactory.
 */
public final class DeliveryConfirmationFragment_MembersInjector implements MembersInjector<DeliveryConfirmationFragment> {
  private final MembersInjector<TopBarFragment> membersInjector;
  private final Provider<IntentFactory> utilProvider;

  public DeliveryConfirmationFragment_MembersInjector(MembersInjector<TopBarFragment> membersInjector, Provider<IntentFactory> utilProvider) {
    // These asserts check only when JVM assertions are enabled; otherwise null arguments are
    // stored unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert utilProvider != null;
    this.utilProvider = utilProvider;
  }

  @Override
  public void injectMembers(DeliveryConfirmationFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    instance.intentFactory = utilProvider.get();
  }

  public static MembersInjector<DeliveryConfirmationFragment> create(MembersInjector<TopBarFragment> membersInjector, Provider<IntentFactory> utilProvider) {
    return new DeliveryConfirmationFragment_MembersInjector(membersInjector, utilProvider);
  }

}
