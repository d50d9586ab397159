/*
 * Fills a ProfileFragment's injected fields after the base injector has handled its
 * BaseMvpFragment parent. It holds two providers: the Picasso provider feeds imageLoader and the
 * IntentFactory provider feeds intentFactory. Both are resolved with get() at injection time. A
 * null instance is rejected before any injection runs.
 */
package com.belvevia.v2.home.ui;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.home.presenter.HomePresenter;
import com.belvevia.v2.home.contract.ProfileView;
import com.belvevia.v2.util.IntentFactory;
import com.squareup.picasso.Picasso;

public final class ProfileFragment_MembersInjector implements dagger.MembersInjector<ProfileFragment> {
  private final dagger.MembersInjector<BaseMvpFragment<ProfileView, HomePresenter, FieldValidationListener<ProfileView>>> baseInjector;
  private final javax.inject.Provider<Picasso> userPreferencesProvider;
  private final javax.inject.Provider<IntentFactory> imageLoaderProvider;
  
  public ProfileFragment_MembersInjector(
          dagger.MembersInjector<BaseMvpFragment<ProfileView, HomePresenter, FieldValidationListener<ProfileView>>> baseInjector,
          javax.inject.Provider<Picasso> userPreferencesProvider,
          javax.inject.Provider<IntentFactory> imageLoaderProvider) {

    // These asserts check anything only when assertions are enabled; otherwise a null provider is
    // accepted here and fails only when injectMembers calls get() on it.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base injection runs first, so inherited fields are set before this class's own.
    baseInjector.injectMembers(instance);
    instance.imageLoader = userPreferencesProvider.get();
    instance.intentFactory = imageLoaderProvider.get();
  }

  public static dagger.MembersInjector<ProfileFragment> create(
      dagger.MembersInjector<BaseMvpFragment<ProfileView, HomePresenter, FieldValidationListener<ProfileView>>> baseInjector,
      javax.inject.Provider<Picasso> userPreferencesProvider,
      javax.inject.Provider<IntentFactory> imageLoaderProvider) {
    return new ProfileFragment_MembersInjector(baseInjector, userPreferencesProvider, imageLoaderProvider);
  }
}
