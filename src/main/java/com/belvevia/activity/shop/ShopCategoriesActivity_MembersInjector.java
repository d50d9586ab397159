/*
 * Dagger members injector for ShopCategoriesActivity: it runs the PaymentMethodActivity injector
 * first, then sets the util field from the IntentFactory provider. The constructor asserts that
 * both are non-null, which is checked only when assertions are enabled, and create is the static
 * factory.
 */
package com.belvevia.activity.shop;

import dagger.MembersInjector;

import com.belvevia.activity.payments.PaymentMethodActivity;
import com.belvevia.v2.util.IntentFactory;

public final class ShopCategoriesActivity_MembersInjector implements MembersInjector<ShopCategoriesActivity> {
  private final MembersInjector<PaymentMethodActivity> baseMembersInjector;
  private final javax.inject.Provider<IntentFactory> utilProvider;

  public ShopCategoriesActivity_MembersInjector(
      MembersInjector<PaymentMethodActivity> baseMembersInjector, 
      javax.inject.Provider<IntentFactory> utilProvider) {  
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert utilProvider != null;
    this.utilProvider = utilProvider;
  }

  @Override
  public void injectMembers(ShopCategoriesActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
      baseMembersInjector.injectMembers(instance);
      // Assigns the package-private field directly, after the base-class injection.
      instance.util = utilProvider.get();
  }

  public static MembersInjector<ShopCategoriesActivity> create(MembersInjector<PaymentMethodActivity> baseMembersInjector, javax.inject.Provider<IntentFactory> utilProvider) {  
    return new ShopCategoriesActivity_MembersInjector(baseMembersInjector, utilProvider);
  }
}
