/*
 * Dagger members injector for DeepLinkMonitorActivity. It first runs the Activity injector, then
 * puts the provider's IntentFactory into router. create wraps the constructor.
 */
package com.belvevia.activity.deeplinks;

import android.app.Activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.belvevia.v2.util.IntentFactory;

public final class DeepLinkMonitorActivityInjector
    implements MembersInjector<DeepLinkMonitorActivity> {
  private final MembersInjector<Activity> activityInjector;

  private final Provider<IntentFactory> routerProvider;

  public DeepLinkMonitorActivityInjector(
      MembersInjector<Activity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    // These asserts only run with assertions enabled, so normally a null is stored without a
    // check.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkMonitorActivity instance) {
    // Throws for a null target, so injection is never half done.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityInjector.injectMembers(instance);
    // Needed before onCreate builds the home or registration intent.
    instance.router = routerProvider.get();
  }

  public static MembersInjector<DeepLinkMonitorActivity> create(
      MembersInjector<Activity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    return new DeepLinkMonitorActivityInjector(activityInjector, routerProvider);
  }
}
