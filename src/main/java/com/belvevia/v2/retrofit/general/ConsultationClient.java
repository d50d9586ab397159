/*
 * Builds Retrofit calls for rating an appointment and for fetching a consultant. Each method fills
 * in a fixed platform header, the stored version string and a token read through the application
 * context, then returns the Call without executing it.
 */
package com.belvevia.v2.retrofit.general;

import android.content.Context;

import com.belvevia.model.Doctor;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.retrofit.general.model.Rating;
import com.belvevia.v2.ui.base.App;

import retrofit2.Call;

public class ConsultationClient
{
	private String apiVersion = null;
	private final ConsultationService service;

	public ConsultationClient(final ConsultationService service)
	{
		this.service = service;
		apiVersion = String.valueOf("3.1.0");
	}

	public Call<Rating> saveRating(String appointmentId, Rating rating)
	{
		Context applicationContext = App.getAppContext();
		// The token is fetched on every call rather than at construction, so the call carries
		// whatever AccountHelper returns at that moment.
		return service.saveRating(
				appointmentId,
				"Android",
				apiVersion,
				AccountHelper.getWsseToken(applicationContext),
				rating);

	}

	public Call<Doctor> getConsultant(int consultantId)
	{
		Context applicationContext = App.getAppContext();
		return service.getConsultant(
				consultantId,
				"Android",
				apiVersion,
				AccountHelper.getWsseToken(applicationContext));

	}

}
