/*
 * Wraps a Patient so that Gson serializes it under a top-level "patient" key in the request body.
 */
package com.belvevia.v2.profileEdit.model;

import com.belvevia.model.Patient;
import com.google.gson.annotations.SerializedName;

public class PatientRequest {

  @SerializedName("patient") Patient patient;

  public void setPatient(Patient patient) {
    this.patient = patient;
  }
}
