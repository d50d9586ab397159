/*
 * Retrofit endpoints that read and patch a patient record and fetch the account avatar, each keyed
 * by the patient id in the path.
 */
package com.belvevia.v2.retrofit.general;

import android.graphics.Bitmap;

import com.belvevia.model.Patient;
import com.belvevia.v2.profileEdit.model.PatientRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

/**
 * Calls return rx.Observable values for the repository to schedule.
 */
public interface PatientDetailService
{
	@GET("/api/v1/patients/{patient_id}")
	rx.Observable<Patient> getPatientDetails(@Path("patient_id") String patientId,
										  @Header("Authorization") String wsseToken);

	/**
	 * Without a leading slash, Retrofit resolves this path relative to the base URL's path, while
	 * the slashed GET above replaces that path.
	 */
	@PATCH("api/v1/patients/{patient_id}")
	rx.Observable<Patient> savePatientDetails(@Path("patient_id") String patientId,
										   @Header("Authorization") String wsseToken,
										   @Body PatientRequest patient);

	@GET("api/v1/accounts/{patient_id}/avatar_image")
	rx.Observable<Bitmap> getPatientAvatar(@Path("patient_id") String patientId,
										@Header("Authorization") String wsseToken);
}
