/*
 * Body for Facebook sign-up that pairs the Facebook access token with the chosen region and
 * language ids, sent under snake_case keys.
 */
package com.belvevia.v2.onboarding.api.model;

import com.google.gson.annotations.SerializedName;

public class FacebookRegistrationRequestBody {

	@SerializedName("facebook_access_token")
	private String facebookAccessToken;

	@SerializedName("region_id")
	private int regionId;

	@SerializedName("language_id")
	private int languageId;

	/**
	 * The ids are sent as given. FacebookLoginPresenter builds this only when neither id is -1.
	 */
	public FacebookRegistrationRequestBody(String facebookAccessToken, int regionId, int languageId) {
		this.facebookAccessToken = facebookAccessToken;
		this.regionId = regionId;
		this.languageId = languageId;
	}
}
