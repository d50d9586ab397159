/*
 * Builds the password reset body. The email is nested in an inner object, so Gson writes a
 * "patient" object that holds an "email" key. That key comes from the field name, since the field
 * has no @SerializedName.
 */
package com.belvevia.v2.onboarding.api.model;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequestBody {

	@SerializedName("patient")
	PatientEmail patient;

	public ResetPasswordRequestBody(String email) {
		patient = new PatientEmail(email);
	}

	public class PatientEmail {
		String email;

		public PatientEmail(String email) {
			this.email = email;
		}
	}
}
