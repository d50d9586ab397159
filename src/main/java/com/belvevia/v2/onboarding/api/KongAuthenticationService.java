/*
 * Retrofit interface for three POST calls under /v1: trading a user id and API key for an access
 * token, registering a patient, and logging one in. Each returns an RxJava Observable of the full
 * Retrofit Response, so callers can read status and headers as well as the parsed body.
 */
package com.belvevia.v2.onboarding.api;

import com.belvevia.model.Patient;
import com.belvevia.v2.onboarding.api.model.CreatePatientRequestBody;
import com.belvevia.v2.onboarding.api.model.KongAuthenticationRequestBody;
import com.belvevia.v2.onboarding.api.model.KongAuthenticationResponseBody;
import com.belvevia.v2.onboarding.api.model.LoginRequestBody;

import rx.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface KongAuthenticationService {

	/**
	 * The leading slash makes each path absolute, so Retrofit resolves it against the base URL's
	 * host and drops any path segment the base URL carries.
	 */
	@POST("/v1/authenticate")
	Observable<Response<KongAuthenticationResponseBody>> getAuthenticationKey(@Body KongAuthenticationRequestBody requestBody);

	@POST("/v1/register")
	Observable<Response<Patient>> createNewPatient(@Body CreatePatientRequestBody requestBody);

	@POST("/v1/login")
	Observable<Response<Patient>> login(@Body LoginRequestBody loginRequestBody);
}
