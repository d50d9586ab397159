/*
 * Retrofit interface for appointment reviews and consultant lookup. Both endpoints take the same
 * three headers: platform, app version and an Authorization token. The ids are substituted into
 * the path.
 */
package com.belvevia.v2.retrofit.general;

import com.belvevia.model.Doctor;
import com.belvevia.v2.retrofit.general.model.Rating;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ConsultationService
{
	/**
	 * Posts the Rating as the request body and expects a Rating back.
	 */
	@POST("/api/v1/appointments/{appointment_id}/reviews")
	Call<Rating> saveRating(
			@Path("appointment_id") String appointmentId,
			@Header("X-Platform") String platform,
			@Header("X-App-Version") String appVersion,
			@Header("Authorization") String wsseToken,
			@Body Rating ratingRequest
	);

	@GET("/api/v1/consultants/{consultant_id}")
	Call<Doctor> getConsultant(
			@Path("consultant_id") int consultantId,
			@Header("X-Platform") String platform,
			@Header("X-App-Version") String appVersion,
			@Header("Authorization") String wsseToken
	);
}
