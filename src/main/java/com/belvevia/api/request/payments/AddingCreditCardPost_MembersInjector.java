/*
 * Injects dependencies into an AddingCreditCardPost: first whatever the supertype injector sets on
 * the AbsRequestPost part, then environmentConfig from its provider. The static create method is
 * the factory for this injector.
 */
package com.belvevia.api.request.payments;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.model.payments.NewPaymentCard;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.v2.config.EnvironmentConfig;

public final class AddingCreditCardPost_MembersInjector implements MembersInjector<AddingCreditCardPost> {
  private final Provider<EnvironmentConfig> environmentConfigProvider;
  private final MembersInjector<AbsRequestPost<NewPaymentCard, PaymentCard>> supertypeInjector;

  public AddingCreditCardPost_MembersInjector(MembersInjector<AbsRequestPost<NewPaymentCard, PaymentCard>> supertypeInjector, Provider<EnvironmentConfig> environmentConfigProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise null
    // arguments are stored unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert environmentConfigProvider != null;
    this.environmentConfigProvider = environmentConfigProvider;
  }

  @Override
  public void injectMembers(AddingCreditCardPost instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field, and the EnvironmentConfig
    // provider is queried again on every injectMembers call.
    supertypeInjector.injectMembers(instance);
    instance.environmentConfig = environmentConfigProvider.get();
  }

  public static MembersInjector<AddingCreditCardPost> create(MembersInjector<AbsRequestPost<NewPaymentCard, PaymentCard>> supertypeInjector, Provider<EnvironmentConfig> environmentConfigProvider) {  
    return new AddingCreditCardPost_MembersInjector(supertypeInjector, environmentConfigProvider);
  }
}
