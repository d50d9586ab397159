package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import b.b_2;
import c.a.a_2;

import com.belvevia.v2.util.IntentFactory;

/**
 * Fills DeepLinkFamilyAccountsActivity fields, first the FragmentActivity members and then router.
 */
public final class DeepLinkFamilyAccountsActivityInjector
    implements b_2<DeepLinkFamilyAccountsActivity> {
  private final b_2<FragmentActivity> activityInjector;

  private final a_2<IntentFactory> routerProvider;

  public DeepLinkFamilyAccountsActivityInjector(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    // Null checks only apply when assertions are enabled, so a null would otherwise fail later.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkFamilyAccountsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field.
    activityInjector.injectMembers(instance);
    // A value is fetched from the provider for each injected instance.
    instance.router = routerProvider.b();
  }

  public static b_2<DeepLinkFamilyAccountsActivity> create(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    return new DeepLinkFamilyAccountsActivityInjector(activityInjector, routerProvider);
  }
}
