/*
 * Dagger factory for PatientValidator, built from three injected providers: email format,
 * non-empty and composite password checks. Every get() pulls fresh dependencies from the providers
 * and builds a new validator. Whether those dependencies are shared then depends on the providers'
 * own scopes.
 */
package com.belvevia.v2.onboarding.domain;

import com.belvevia.v2.util.validation.CompositeValidator;
import com.belvevia.v2.util.validation.EmailValidator;
import com.belvevia.v2.util.validation.NonEmptyValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientValidatorProvider implements Factory<PatientValidator> {

	private final Provider<EmailValidator> validatorProvider;
	private final Provider<NonEmptyValidator> checkerProvider;
	private final Provider<CompositeValidator> handlerProvider;

	public PatientValidatorProvider(Provider<EmailValidator> validatorProvider,
		Provider<NonEmptyValidator> checkerProvider,
		Provider<CompositeValidator> handlerProvider) {
		// These asserts run only when the JVM has assertions enabled; otherwise a null provider is
		// stored and fails later, at get().
		assert validatorProvider != null;
		this.validatorProvider = validatorProvider;
		assert checkerProvider != null;
		this.checkerProvider = checkerProvider;
		assert handlerProvider != null;
		this.handlerProvider = handlerProvider;
	}

	/**
	 * The order of the arguments must match the PatientValidator constructor: email format check,
	 * then non-empty check, then password check.
	 */
	public PatientValidator createValidator() {
		return new PatientValidator(validatorProvider.get(), checkerProvider.get(), handlerProvider.get());
	}

	/**
	 * Static entry point with the same arguments as the constructor, returning the factory under
	 * its Factory interface.
	 */
	public static Factory<PatientValidator> create(
		Provider<EmailValidator> validatorProvider,
		Provider<NonEmptyValidator> checkerProvider,
		Provider<CompositeValidator> handlerProvider) {
		return new PatientValidatorProvider(validatorProvider, checkerProvider, handlerProvider);
	}

	/**
	 * A new PatientValidator is made on every call; nothing is cached here.
	 */
	@Override
	public PatientValidator get() {
		return createValidator();
	}
}
