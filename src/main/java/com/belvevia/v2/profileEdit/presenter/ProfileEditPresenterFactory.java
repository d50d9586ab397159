/*
 * Dagger factory that builds a new ProfileEditPresenter on every create() call. It passes freshly
 * provided PatientDetailsRepository, PatientValidator and AccountSession instances to the
 * presenter's constructor, then runs the members injector on the result. The static create method
 * returns the factory typed as Factory<ProfileEditPresenter>.
 */
package com.belvevia.v2.profileEdit.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.profileEdit.model.PatientValidator;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileEditPresenterFactory implements Factory {

  private final MembersInjector<ProfileEditPresenter> membersInjector;
  private final Provider<PatientDetailsRepository> patientDetailsRepositoryProvider;
  private final Provider<PatientValidator> patientValidatorProvider;
  private final Provider<AccountSession> accountSessionProvider;

  public ProfileEditPresenterFactory(MembersInjector<ProfileEditPresenter> membersInjector,
      Provider<PatientDetailsRepository> patientDetailsRepositoryProvider,
      Provider<PatientValidator> patientValidatorProvider,
      Provider<AccountSession> accountSessionProvider) {
    // These asserts guard only when assertions are enabled at runtime. Without them, a null
    // provider surfaces as an exception at the first create() call.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert patientDetailsRepositoryProvider != null;
    this.patientDetailsRepositoryProvider = patientDetailsRepositoryProvider;
    assert patientValidatorProvider != null;
    this.patientValidatorProvider = patientValidatorProvider;
    assert accountSessionProvider != null;
    this.accountSessionProvider = accountSessionProvider;
  }

  public ProfileEditPresenter create() {
    ProfileEditPresenter profileEditPresenter =
        new ProfileEditPresenter(patientDetailsRepositoryProvider.get(),
            patientValidatorProvider.get(), accountSessionProvider.get());
    // Runs after construction, so members are injected into an object whose constructor has
    // already stored its three dependencies.
    membersInjector.injectMembers(profileEditPresenter);
    return profileEditPresenter;
  }

  @Override public Object get() {
    return create();
  }

  public static Factory<ProfileEditPresenter> create(
      MembersInjector<ProfileEditPresenter> membersInjector,
      Provider<PatientDetailsRepository> patientDetailsRepositoryProvider,
      Provider<PatientValidator> patientValidatorProvider,
      Provider<AccountSession> accountSessionProvider) {
    return new ProfileEditPresenterFactory(membersInjector, patientDetailsRepositoryProvider,
        patientValidatorProvider, accountSessionProvider);
  }
}
