/*
 * Dagger members injector for DeepLinkSettingsActivity. injectMembers runs the FragmentActivity
 * injector first, then sets router from routerProvider. create is a static factory for the
 * constructor.
 */
package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.belvevia.v2.util.IntentFactory;

public final class DeepLinkSettingsActivityInjector
    implements MembersInjector<DeepLinkSettingsActivity> {
  private final MembersInjector<FragmentActivity> activityInjector;

  private final Provider<IntentFactory> routerProvider;

  public DeepLinkSettingsActivityInjector(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    // These asserts only run when assertions are enabled, so they do not guard normal runs against
    // null.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkSettingsActivity instance) {
    // A null activity ends in a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityInjector.injectMembers(instance);
    // Set last; onCreate reads it for both the home-then-settings stack and the registration
    // intent.
    instance.router = routerProvider.get();
  }

  public static MembersInjector<DeepLinkSettingsActivity> create(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    return new DeepLinkSettingsActivityInjector(activityInjector, routerProvider);
  }
}
