/*
 * Dagger members injector for DeepLinkAskActivity. injectMembers first runs the FragmentActivity
 * injector, then sets the router field from its provider. create is a static factory that calls
 * the constructor.
 */
package com.belvevia.activity.deeplinks;

import android.support.v4.app.FragmentActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.belvevia.v2.util.IntentFactory;

public final class DeepLinkAskActivityInjector implements MembersInjector<DeepLinkAskActivity> {
  private final MembersInjector<FragmentActivity> activityInjector;

  private final Provider<IntentFactory> routerProvider;

  public DeepLinkAskActivityInjector(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null argument is stored and
    // fails later.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkAskActivity instance) {
    // A null target throws before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityInjector.injectMembers(instance);
    // The router is assigned last; onCreate uses it right after inject returns.
    instance.router = routerProvider.get();
  }

  public static MembersInjector<DeepLinkAskActivity> create(
      MembersInjector<FragmentActivity> activityInjector,
      Provider<IntentFactory> routerProvider) {
    return new DeepLinkAskActivityInjector(activityInjector, routerProvider);
  }
}
