/*
 * Injects a RatingFragment: first the members inherited from BaseMvpFragment through the parent
 * injector, then picasso and navigator from their providers. create is the factory entry point and
 * only wraps the constructor.
 */
package com.belvevia.v2.chat.ui.rating;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.presenter.RatingPresenter;
import com.belvevia.v2.chat.view.RatingView;
import com.belvevia.v2.util.IntentFactory;

public final class RatingFragmentMembersInjector implements MembersInjector<RatingFragment> {
  private final MembersInjector<BaseMvpFragment<RatingView, RatingPresenter, FieldValidationListener<RatingView>>> parentInjector;
  private final Provider<com.squareup.picasso.Picasso> picasso;
  private final Provider<IntentFactory> navigator;

  public RatingFragmentMembersInjector(
      MembersInjector<BaseMvpFragment<RatingView, RatingPresenter, FieldValidationListener<RatingView>>> parentInjector, Provider<com.squareup.picasso.Picasso> picasso, Provider<IntentFactory> navigator) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert picasso != null;
    this.picasso = picasso;
    assert navigator != null;
    this.navigator = navigator;
  }

  @Override
  public void injectMembers(RatingFragment instance) {
    // A null fragment fails with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so the subclass fields are set on a fragment whose inherited members
    // are already in place.
    parentInjector.injectMembers(instance);
    // Each injection asks the providers again; whether the same Picasso instance comes back
    // depends on the provider's scope.
    instance.picasso = picasso.get();
    instance.navigator = navigator.get();
  }

  public static MembersInjector<RatingFragment> create(
      MembersInjector<BaseMvpFragment<RatingView, RatingPresenter, FieldValidationListener<RatingView>>> parentInjector, Provider<com.squareup.picasso.Picasso> picasso, Provider<IntentFactory> navigator) {
    return new RatingFragmentMembersInjector(parentInjector, picasso, navigator);
  }
}
