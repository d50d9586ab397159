/*
 * Single-instance enum that acts as a Dagger factory. Each get() builds a fresh DateValidator, so
 * no two callers share one through it.
 */
package com.belvevia.v2.onboarding.domain;

import dagger.internal.Factory;

public enum DateValidatorProvider implements Factory<DateValidator> {

	INSTANCE;

	public static Factory<DateValidator> create() {
		return INSTANCE;
	}

    public DateValidator newDateValidator() {
		return new DateValidator();
	}

	@Override
	public DateValidator get() {
		return newDateValidator();
	}
}
