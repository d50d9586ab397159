/*
 * Dagger members injector for DeepLinkHomeActivity. It runs the FragmentActivity injector, then
 * sets router from the provider. The static create is equal to calling the constructor.
 */
package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.belvevia.v2.util.IntentFactory;

public final class DeepLinkHomeActivityInjector implements MembersInjector<DeepLinkHomeActivity> {
  private final MembersInjector<FragmentActivity> activityInjector;

  private final Provider<IntentFactory> routerProvider;

  public DeepLinkHomeActivityInjector(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    // These asserts take effect only when assertions are enabled, so they do not stop null
    // arguments otherwise.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkHomeActivity instance) {
    // Rejects a null target before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityInjector.injectMembers(instance);
    // onCreate calls router.createHomeIntent right after inject, so this field must be set here.
    instance.router = routerProvider.get();
  }

  public static MembersInjector<DeepLinkHomeActivity> create(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    return new DeepLinkHomeActivityInjector(activityInjector, routerProvider);
  }
}
