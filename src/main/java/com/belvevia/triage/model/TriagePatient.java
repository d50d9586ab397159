/*
 * Gson model of the patient fields that the checker sends and receives. There is no @Expose, so
 * the default Gson in VolleyPatientUpdater serializes both fields.
 */
package com.belvevia.triage.model;

import com.google.gson.annotations.SerializedName;

/**
 * The patient fields the symptom checker changes: the id and the gender ("male" or "female").
 */
public class TriagePatient {

    @SerializedName("id")
    private String id;

    @SerializedName("gender")
    private String gender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
