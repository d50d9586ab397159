/*
 * Email and password pair posted by both login calls, written by Gson under the keys email and
 * password.
 */
package com.belvevia.v2.onboarding.api.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequestBody {

	@SerializedName("email")
	private String email;

	@SerializedName("password")
	private String password;

	public LoginRequestBody(String email, String password) {
		this.email = email;
		this.password = password;
	}
}
