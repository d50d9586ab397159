/*
 * Dagger factory that builds a PromoCodeValidator around a NonEmptyValidator taken from its
 * provider.
 */
package com.belvevia.v2.onboarding.domain;

import com.belvevia.v2.util.validation.NonEmptyValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoCodeValidatorProvider implements Factory<PromoCodeValidator> {

	private final Provider<NonEmptyValidator> validatorProvider;

	public PromoCodeValidatorProvider(Provider<NonEmptyValidator> validatorProvider) {
		// The assert only has an effect with assertions enabled, so a null provider may otherwise
		// go unnoticed until get().
		assert validatorProvider != null;
		this.validatorProvider = validatorProvider;
	}

	/**
	 * Each call fetches the dependency again and returns a new validator, so callers never share
	 * one through this factory.
	 */
	public PromoCodeValidator createValidator() {
		return new PromoCodeValidator(validatorProvider.get());
	}

	public static Factory<PromoCodeValidator> create(
		Provider<NonEmptyValidator> validatorProvider) {
		return new PromoCodeValidatorProvider(validatorProvider);
	}

	@Override
	public PromoCodeValidator get() {
		return createValidator();
	}
}
