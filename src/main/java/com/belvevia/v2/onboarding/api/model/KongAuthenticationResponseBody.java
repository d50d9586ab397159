/*
 * Holds the parsed /v1/authenticate reply. Gson fills accessToken from access_token, and the
 * getter returns null if the reply lacked that key.
 */
package com.belvevia.v2.onboarding.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KongAuthenticationResponseBody {

	@Expose
	@SerializedName("access_token")
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}
}
