package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import b.b_2;
import c.a.a_2;

import com.belvevia.v2.util.IntentFactory;

/**
 * Fills DeepLinkSettingsActivity fields, first the FragmentActivity members and then router.
 */
public final class DeepLinkSettingsActivityInjector
    implements b_2<DeepLinkSettingsActivity> {
  private final b_2<FragmentActivity> activityInjector;

  private final a_2<IntentFactory> routerProvider;

  public DeepLinkSettingsActivityInjector(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    // Null checks only apply when assertions are enabled at runtime.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkSettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs before the subclass field is set.
    activityInjector.injectMembers(instance);
    // router must be set here, since onCreate uses it right after injection.
    instance.router = routerProvider.b();
  }

  public static b_2<DeepLinkSettingsActivity> create(
      b_2<FragmentActivity> activityInjector,
      a_2<IntentFactory> routerProvider) {
    return new DeepLinkSettingsActivityInjector(activityInjector, routerProvider);
  }
}
