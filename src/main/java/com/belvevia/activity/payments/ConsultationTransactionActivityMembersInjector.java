/*
 * Injects dependencies into a ConsultationTransactionActivity. It first runs every member
 * injection handled by the supplied PaymentMethodActivity injector, then sets homeIntentFactory
 * from the provider. The static create method builds the injector from those two collaborators.
 * injectMembers casts any object to the activity before delegating, so an object of the wrong type
 * fails with ClassCastException.
 */
package com.belvevia.activity.payments;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.util.IntentFactory;

public final class ConsultationTransactionActivityMembersInjector implements MembersInjector {
  private final MembersInjector<PaymentMethodActivity> activityMembersInjector;
  private final Provider<IntentFactory> intentFactoryProvider;

  @Override
  public void injectMembers(Object instance) {
    injectActivity((ConsultationTransactionActivity)instance);
  }

  public ConsultationTransactionActivityMembersInjector(
      MembersInjector<PaymentMethodActivity> activityMembersInjector,
      Provider<IntentFactory> intentFactoryProvider) {
    assert activityMembersInjector != null;
    this.activityMembersInjector = activityMembersInjector;
    assert intentFactoryProvider != null;
    this.intentFactoryProvider = intentFactoryProvider;
  }

  public void injectActivity(ConsultationTransactionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected before homeIntentFactory is set. The provider is asked afresh on
    // each call, so whether instances are shared depends on that provider.
    activityMembersInjector.injectMembers(instance);
    instance.homeIntentFactory = intentFactoryProvider.get();
  }

  public static MembersInjector<ConsultationTransactionActivity> create(
      MembersInjector<PaymentMethodActivity> activityMembersInjector,
      Provider<IntentFactory> intentFactoryProvider) {  
      return new ConsultationTransactionActivityMembersInjector(activityMembersInjector, intentFactoryProvider);
  }
}
