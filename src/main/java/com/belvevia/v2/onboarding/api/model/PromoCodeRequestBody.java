/*
 * Body for the promo code call, sending the entered code under the key code.
 */
package com.belvevia.v2.onboarding.api.model;

import com.google.gson.annotations.SerializedName;

public class PromoCodeRequestBody {

	@SerializedName("code")
	private String code;

	public PromoCodeRequestBody(String code) {
		this.code = code;
	}
}
