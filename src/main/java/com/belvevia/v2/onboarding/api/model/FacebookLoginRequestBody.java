/*
 * Body for a Facebook session that carries only the Facebook access token, sent under the key
 * facebook_access_token.
 */
package com.belvevia.v2.onboarding.api.model;

import com.google.gson.annotations.SerializedName;

public class FacebookLoginRequestBody {

	@SerializedName("facebook_access_token")
	private String facebookAccessToken;

	public FacebookLoginRequestBody(String fbAccessToken) {
		this.facebookAccessToken = fbAccessToken;
	}
}
