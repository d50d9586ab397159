/*
 * Decides whether a promo code holds any text, using the injected non-empty check on the code
 * string.
 */
package com.belvevia.v2.onboarding.domain;

import com.belvevia.model.payments.PromoCode;
import com.belvevia.v2.util.validation.NonEmptyValidator;

public class PromoCodeValidator {

	private final NonEmptyValidator validator;

	public PromoCodeValidator(NonEmptyValidator validator) {
		this.validator = validator;
	}

	/**
	 * promoCode must not be null, since getCode() is called on it directly. The result is true
	 * exactly when the code passes the non-empty check.
	 */
	public boolean isPromoCodeAvailable(PromoCode promoCode) {
		return !isCodeEmpty(promoCode.getCode());
	}

	/**
	 * True when the code fails the non-empty check.
	 */
	private boolean isCodeEmpty(String promoCode) {
		return !this.validator.isValid(promoCode);
	}
}
