package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import b.b_2;
import c.a.a_2;

import com.belvevia.v2.util.IntentFactory;

/**
 * Fills DeepLinkHomeActivity fields, first the FragmentActivity members and then router.
 */
public final class DeepLinkHomeActivityInjector implements b_2<DeepLinkHomeActivity> {
  private final b_2<FragmentActivity> activityInjector;

  private final a_2<IntentFactory> routerProvider;

  public DeepLinkHomeActivityInjector(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    // Null checks only apply when assertions are enabled, so a null would otherwise fail on first
    // use.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkHomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before router is assigned.
    activityInjector.injectMembers(instance);
    // router must be set here, since onCreate uses it right after injection.
    instance.router = routerProvider.b();
  }

  public static b_2<DeepLinkHomeActivity> create(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    return new DeepLinkHomeActivityInjector(activityInjector, routerProvider);
  }
}
