/*
 * Injects a RegistrationFragment's dependencies in two steps: the base MVP fragment injector runs
 * first, then the fragment's intentFactory field is filled from the provider. Unlike a lazy
 * holder, the provider is queried on every injectMembers call, so whether fragments share one
 * IntentFactory depends entirely on how that provider is scoped. A null fragment is rejected with
 * a NullPointerException before anything is touched.
 */
package com.belvevia.v2.onboarding.view.registration;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.onboarding.presenter.PatientRegistrationPresenter;
import com.belvevia.v2.util.IntentFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RegistrationFragment_MembersInjector
    implements MembersInjector<RegistrationFragment> {

  private final MembersInjector<BaseMvpFragment<RegistrationView, PatientRegistrationPresenter, RegistrationViewState>>
      baseMembersInjector;

  private final Provider<IntentFactory> utilsProvider;

  public RegistrationFragment_MembersInjector(
      MembersInjector<BaseMvpFragment<RegistrationView, PatientRegistrationPresenter, RegistrationViewState>> baseMembersInjector,
      Provider<IntentFactory> provider) {
    // Both arguments must be non-null; they are stored for the lifetime of the injector and reused
    // for every fragment it injects.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert provider != null;
    this.utilsProvider = provider;
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs before the field assignment, so base-class members are already in
    // place when intentFactory is set.
    baseMembersInjector.injectMembers(instance);
    // Resolved eagerly here: get is called at injection time, so the factory exists before the
    // fragment uses it.
    instance.intentFactory = utilsProvider.get();
  }

  public static MembersInjector<RegistrationFragment> create(
      MembersInjector<BaseMvpFragment<RegistrationView, PatientRegistrationPresenter, RegistrationViewState>> baseMembersInjector,
      Provider<IntentFactory> provider) {
    return new RegistrationFragment_MembersInjector(baseMembersInjector, provider);
  }
}
