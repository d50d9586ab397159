package com.belvevia.v2.home.ui;

import com.belvevia.core.mvp.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.home.presenter.HomePresenter;
import com.belvevia.v2.home.contract.ProfileView;
import com.belvevia.v2.util.IntentFactory;
import com.k.a.t;

/**
 * Injects ProfileFragment: runs the base-fragment injector, then sets imageLoader and
 * intentFactory.
 */
public final class ProfileFragment_MembersInjector implements b.b_2<ProfileFragment> {
  private final b.b_2<BaseMvpFragment<ProfileView, HomePresenter, FieldValidationListener<ProfileView>>> baseInjector;
  private final c.a.a_2<t> userPreferencesProvider;
  private final c.a.a_2<IntentFactory> imageLoaderProvider;
  
  public ProfileFragment_MembersInjector(
          b.b_2<BaseMvpFragment<ProfileView, HomePresenter, FieldValidationListener<ProfileView>>> baseInjector,
          c.a.a_2<t> userPreferencesProvider,
          c.a.a_2<IntentFactory> imageLoaderProvider) {

    // Null checks only run with assertions enabled; otherwise a null provider surfaces on
    // injection.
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
    // Base members go first, then each field is resolved once from its provider.
    baseInjector.injectMembers(instance);
    // Field and provider names cross over: imageLoader is filled from userPreferencesProvider,
    // which yields a t, and intentFactory from imageLoaderProvider, which yields an IntentFactory.
    // The field types must match these provider types.
    instance.imageLoader = userPreferencesProvider.b();
    instance.intentFactory = imageLoaderProvider.b();
  }

  public static b.b_2<ProfileFragment> create(
      b.b_2<BaseMvpFragment<ProfileView, HomePresenter, FieldValidationListener<ProfileView>>> baseInjector,
      c.a.a_2<t> userPreferencesProvider,
      c.a.a_2<IntentFactory> imageLoaderProvider) {
    return new ProfileFragment_MembersInjector(baseInjector, userPreferencesProvider, imageLoaderProvider);
  }
}
