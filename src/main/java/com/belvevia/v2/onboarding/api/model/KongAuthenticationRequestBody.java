/*
 * Mutable body for /v1/authenticate, filled through setters. @Expose marks both fields for Gson
 * instances that serialize only exposed fields. An unset userId goes out as 0, and an unset apiKey
 * stays null, which default Gson omits.
 */
package com.belvevia.v2.onboarding.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KongAuthenticationRequestBody {

	@Expose
	@SerializedName("user_id")
	private int userId;

	@Expose
	@SerializedName("api_key")
	private String apiKey;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
}
