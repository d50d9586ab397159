/*
 * Dagger members injector for NotificationPagerAdapter. It first injects anything the PagerAdapter
 * parent needs, then sets the package-visible urlProvider field from its provider.
 */
package com.belvevia.adapter;

import android.support.v4.view.PagerAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.config.EnvironmentConfig;

public final class NotificationPagerAdapter_MembersInjector implements MembersInjector {
  private final MembersInjector<PagerAdapter> parentInjector;
  /**
   * get() is called on every injection, so the provider decides whether instances are shared.
   */
  private final Provider<EnvironmentConfig> urlProviderFactory;

  @Override
  public void injectMembers(Object target) {
    injectFields((com.belvevia.adapter.NotificationPagerAdapter) target);
  }

  public NotificationPagerAdapter_MembersInjector(final MembersInjector<PagerAdapter> parentInjector, final Provider<EnvironmentConfig> urlProviderFactory) {
    // These asserts only run when assertions are enabled; otherwise null arguments are stored as
    // given.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert urlProviderFactory != null;
    this.urlProviderFactory = urlProviderFactory;
  }

  public void injectFields(com.belvevia.adapter.NotificationPagerAdapter target) {
    if (target == null) {
      // A null target fails at once with a clear message instead of inside the field assignment.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected before this class's own field.
    parentInjector.injectMembers(target);
    target.urlProvider = urlProviderFactory.get();
  }

  public static MembersInjector<NotificationPagerAdapter> create(final MembersInjector<PagerAdapter> parentInjector, final Provider<EnvironmentConfig> urlProviderFactory) {
    return new NotificationPagerAdapter_MembersInjector(parentInjector, urlProviderFactory);
  }
}
