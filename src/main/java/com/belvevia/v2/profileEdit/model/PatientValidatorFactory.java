/*
 * Builds PatientValidator instances for Dagger. Each create() call pulls a fresh EmailValidator
 * and NonEmptyValidator from their providers, so every validator gets whatever those providers
 * hand out.
 */
package com.belvevia.v2.profileEdit.model;

import com.belvevia.v2.util.validation.EmailValidator;
import com.belvevia.v2.util.validation.NonEmptyValidator;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PatientValidatorFactory implements Factory {

  private final Provider<EmailValidator> emailValidatorProvider;
  private final Provider<NonEmptyValidator> inputValidatorProvider;

  public PatientValidatorFactory(Provider<EmailValidator> emailValidatorProvider,
      Provider<NonEmptyValidator> inputValidatorProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // later, when create() calls get() on it.
    assert emailValidatorProvider != null;
    this.emailValidatorProvider = emailValidatorProvider;
    assert inputValidatorProvider != null;
    this.inputValidatorProvider = inputValidatorProvider;
  }

  public PatientValidator create() {
    return new PatientValidator(emailValidatorProvider.get(), inputValidatorProvider.get());
  }

  @Override public Object get() {
    return create();
  }

  /**
   * Static entry point that returns the factory typed as Factory<PatientValidator>.
   */
  public static Factory<PatientValidator> create(
      Provider<EmailValidator> emailValidatorProvider,
      Provider<NonEmptyValidator> inputValidatorProvider) {
    return new PatientValidatorFactory(emailValidatorProvider, inputValidatorProvider);
  }
}
