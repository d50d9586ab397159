/*
 * Dagger members injector for DeepLinkConsultActivity. injectMembers runs the FragmentActivity
 * injector, then fills router from routerProvider. create is a static factory returning a new
 * instance.
 */
package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.belvevia.v2.util.IntentFactory;

public final class DeepLinkConsultActivityInjector
    implements MembersInjector<DeepLinkConsultActivity> {
  private final MembersInjector<FragmentActivity> activityInjector;

  private final Provider<IntentFactory> routerProvider;

  public DeepLinkConsultActivityInjector(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    // These asserts only run when assertions are enabled, so without them a null argument is
    // stored silently.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkConsultActivity instance) {
    // Throws NullPointerException for a null target, so no partial injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityInjector.injectMembers(instance);
    // onCreate depends on this field to build both of its routing intents.
    instance.router = routerProvider.get();
  }

  public static MembersInjector<DeepLinkConsultActivity> create(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    return new DeepLinkConsultActivityInjector(activityInjector, routerProvider);
  }
}
