/*
 * Dagger members injector for DeepLinkSubscriptionActivity. It injects the FragmentActivity
 * members, then assigns router from the provider. The static create method returns a new injector
 * built from the same two arguments.
 */
package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.belvevia.v2.util.IntentFactory;

public final class DeepLinkSubscriptionActivityInjector
    implements MembersInjector<DeepLinkSubscriptionActivity> {
  private final MembersInjector<FragmentActivity> activityInjector;

  private final Provider<IntentFactory> routerProvider;

  public DeepLinkSubscriptionActivityInjector(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    // These asserts have no effect unless assertions are enabled, so a null provider can still be
    // stored.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkSubscriptionActivity instance) {
    // Throws right away for a null target, before the parent injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityInjector.injectMembers(instance);
    // onCreate uses this router for the home intent at the base of its stack and for the
    // registration intent.
    instance.router = routerProvider.get();
  }

  public static MembersInjector<DeepLinkSubscriptionActivity> create(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    return new DeepLinkSubscriptionActivityInjector(activityInjector, routerProvider);
  }
}
