package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import b.b_2;
import c.a.a_2;

import com.belvevia.v2.util.IntentFactory;

/**
 * Fills DeepLinkConsultActivity fields, first the FragmentActivity members and then router.
 */
public final class DeepLinkConsultActivityInjector
    implements b_2<DeepLinkConsultActivity> {
  private final b_2<FragmentActivity> activityInjector;

  private final a_2<IntentFactory> routerProvider;

  public DeepLinkConsultActivityInjector(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    // Null checks only apply when assertions are enabled at runtime.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkConsultActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs before router is assigned.
    activityInjector.injectMembers(instance);
    // Only router is set here. The path field is filled in onCreate, not by injection.
    instance.router = routerProvider.b();
  }

  public static b_2<DeepLinkConsultActivity> create(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    return new DeepLinkConsultActivityInjector(activityInjector, routerProvider);
  }
}
