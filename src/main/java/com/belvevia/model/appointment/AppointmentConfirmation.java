/*
 * Holds an appointment confirmation as Gson maps it to and from JSON. Each field with
 * @SerializedName binds to that snake_case key, and @Expose includes every field when Gson is
 * built to honour that annotation. Only medium, when and patientId have setters; the other fields
 * are filled by deserialisation and read through getters.
 */
package com.belvevia.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentConfirmation {

    @SerializedName("medium")
    @Expose
    private String medium;

    @Expose
    @SerializedName("profession")
    private String profession;

    @SerializedName("patient_note")
    @Expose
    private String patientNote;

    @SerializedName("when")
    @Expose
    private String when;

    /**
     * Boxed, so an absent or null "referred" key leaves null rather than false, and callers that
     * unbox it must check for null first.
     */
    @SerializedName("referred")
    @Expose
    private Boolean referred;

    @SerializedName("preferred_time")
    @Expose
    private String preferredTime;

    @SerializedName("preferred_date")
    @Expose
    private String preferredDate;

    @Expose
    private String patientId;

    /**
     * Bound to the key "patient_name" through its field name; getPatientName is its only accessor.
     */
    @Expose
    private String patient_name;


    /**
     * @return The medium
     */
    public String getMedium() {
        return medium;
    }

    /**
     * @param medium The medium
     */
    public void setMedium(String medium) {
        this.medium = medium;
    }

    /**
     * @return The profession
     */
    public String getProfession() {
        return profession;
    }

    /**
     * @return The patientNote
     */
    public String getPatientNote() {
        return patientNote;
    }

    /**
     * @return The when
     */
    public String getWhen() {
        return when;
    }

    /**
     * @param when The when
     */
    public void setWhen(String when) {
        this.when = when;
    }

    /**
     * @return The referred
     */
    public Boolean getReferred() {
        return referred;
    }

    /**
     * @return The preferredTime
     */
    public String getPreferredTime() {
        return preferredTime;
    }

    /**
     * @return The preferredDate
     */
    public String getPreferredDate() {
        return preferredDate;
    }

    /**
     * @return The patientId
     */
    public String getPatientId() {
        return patientId;
    }

    /**
     * @param patientId The patientId
     */
    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * @return The patientName
     */
    public String getPatientName() {
        return patient_name;
    }


}
