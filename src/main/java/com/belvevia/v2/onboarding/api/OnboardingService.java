/*
 * Retrofit interface for the onboarding REST calls under /api/v1: the region list, patient
 * sign-up, email and Facebook sessions, password reset and promo codes. Calls typed with Response
 * can be inspected for status and headers even on failure. Calls typed with a bare body deliver
 * non-2xx replies as errors on the Observable.
 */
package com.belvevia.v2.onboarding.api;

import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.v2.onboarding.api.model.CreatePatientRequestBody;
import com.belvevia.v2.onboarding.api.model.FacebookLoginRequestBody;
import com.belvevia.v2.onboarding.api.model.FacebookRegistrationRequestBody;
import com.belvevia.v2.onboarding.api.model.LoginRequestBody;
import com.belvevia.v2.onboarding.api.model.PromoCodeRequestBody;
import com.belvevia.v2.onboarding.api.model.ResetPasswordRequestBody;
import com.belvevia.v2.retrofit.general.PromoCodeData;
import com.google.gson.JsonObject;

import rx.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface OnboardingService {

	/**
	 * The list is the parsed body itself, so an HTTP error status reaches the subscriber as
	 * onError rather than as a value.
	 */
	@GET("/api/v1/regions")
	Observable<List<Region>> getRegions();

	@POST("/api/v1/patients")
	Observable<Response<Patient>> createNewPatient(@Body CreatePatientRequestBody requestBody);

	/**
	 * Email login and Facebook login post to the same sessions path; only the request body type
	 * tells them apart.
	 */
	@POST("/api/v1/sessions")
	Observable<Response<Patient>> login(@Body LoginRequestBody loginRequestBody);

	/**
	 * The reply is taken as a raw JsonObject and not mapped to a model.
	 */
	@POST("/api/v1/passwords")
	Observable<JsonObject> resetPassword(@Body ResetPasswordRequestBody body);

	@POST("/api/v1/registrations/facebook")
	Observable<Response<Patient>> registerFacebookUser(@Body FacebookRegistrationRequestBody body);

	@POST("/api/v1/sessions")
	Observable<Response<Patient>> loginFacebookUser(@Body FacebookLoginRequestBody body);

	@POST("/api/v1/promo_code")
	Observable<Response<PromoCodeData>> promoCode(@Body PromoCodeRequestBody body);
}
