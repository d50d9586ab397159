package com.belvevia.activity.deeplinks;

import android.app.Activity;

import b.b_2;
import c.a.a_2;

import com.belvevia.v2.util.IntentFactory;

/**
 * Fills DeepLinkTestKitActivity fields, first the Activity members and then router.
 */
public final class DeepLinkTestKitActivityInjector
    implements b_2<DeepLinkTestKitActivity> {
  private final b_2<Activity> activityInjector;

  private final a_2<IntentFactory> routerProvider;

  public DeepLinkTestKitActivityInjector(
      b_2<Activity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    // Null checks only apply when assertions are enabled.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkTestKitActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base Activity members are injected before router.
    activityInjector.injectMembers(instance);
    // router is set from the provider on every injection call.
    instance.router = routerProvider.b();
  }

  public static b_2<DeepLinkTestKitActivity> create(
      b_2<Activity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    return new DeepLinkTestKitActivityInjector(activityInjector, routerProvider);
  }
}
