/*
 * Nests a Patient under a "patient" key, the body Gson writes for both createNewPatient calls.
 */
package com.belvevia.v2.onboarding.api.model;

import com.belvevia.model.Patient;
import com.google.gson.annotations.SerializedName;

public class CreatePatientRequestBody {

    @SerializedName(
      "patient"
    )
    private Patient patient;

    public CreatePatientRequestBody(Patient patient) {
        this.patient = patient;
    }
}
