package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import b.b_2;
import c.a.a_2;

import com.belvevia.v2.util.IntentFactory;

/**
 * Fills DeepLinkAskActivity fields, first the FragmentActivity members and then router.
 */
public final class DeepLinkAskActivityInjector implements b_2<DeepLinkAskActivity> {
  private final b_2<FragmentActivity> activityInjector;

  private final a_2<IntentFactory> routerProvider;

  public DeepLinkAskActivityInjector(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    // These asserts only run when assertions are enabled, so null arguments are otherwise accepted
    // without error.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkAskActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field.
    activityInjector.injectMembers(instance);
    // A value is fetched from the provider on each injection.
    instance.router = routerProvider.b();
  }

  public static b_2<DeepLinkAskActivity> create(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    return new DeepLinkAskActivityInjector(activityInjector, routerProvider);
  }
}
