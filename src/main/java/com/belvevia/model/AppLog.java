/*
 * The request body of one app log entry: the logged text and the patient it belongs to. Both are
 * final and set only by the constructor, and Gson writes them under their JSON names.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A log entry of the web booking app, the body of POST /api/v1/mobile_app_logs.
 */
public class AppLog {

    @Expose
    @SerializedName("data")
    private final String data;

    @Expose
    @SerializedName("patient_id")
    private final String patientId;

    public AppLog(String data, String patientId) {
        this.data = data;
        this.patientId = patientId;
    }

    public String getData() {
        return data;
    }

    public String getPatientId() {
        return patientId;
    }
}
