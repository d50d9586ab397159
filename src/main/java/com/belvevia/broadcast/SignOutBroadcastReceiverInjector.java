/*
 * Sets SignOutBroadcastReceiver's package-private intentFactory field from outside the class,
 * which is why it sits in the same package.
 */
package com.belvevia.broadcast;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.belvevia.v2.util.IntentFactory;

/**
 * Fills SignOutBroadcastReceiver fields, first the supertype members and then intentFactory.
 */
public final class SignOutBroadcastReceiverInjector implements MembersInjector<SignOutBroadcastReceiver> {
  private final MembersInjector<SignOutBroadcastReceiver> supertypeInjector;

  private final Provider<IntentFactory> intentFactoryProvider;

  public SignOutBroadcastReceiverInjector(
      MembersInjector<SignOutBroadcastReceiver> supertypeInjector,
      Provider<IntentFactory> intentFactoryProvider) {
    // These checks run only when assertions are enabled; otherwise a null argument is stored and
    // only shows up at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert intentFactoryProvider != null;
    this.intentFactoryProvider = intentFactoryProvider;
  }

  @Override
  public void injectMembers(SignOutBroadcastReceiver instance) {
    // Fails at once with a clear message instead of a NullPointerException deeper in the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on each injection, so whether receivers share one IntentFactory depends on the
    // provider's scope.
    instance.intentFactory = intentFactoryProvider.get();
  }

  public static MembersInjector<SignOutBroadcastReceiver> create(
      MembersInjector<SignOutBroadcastReceiver> supertypeInjector,
      Provider<IntentFactory> intentFactoryProvider) {
    return new SignOutBroadcastReceiverInjector(supertypeInjector, intentFactoryProvider);
  }
}
