/*
 * Carries a reason id and text parsed from the server, plus a selection flag that a list screen
 * toggles through setChecked.
 */
package com.belvevia.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reason the patient can give for cancelling an appointment (GET /api/v1/cancel_reasons). The
 * checked flag is the on-screen selection and is not read from or sent to the server.
 */
public class AppointmentCancellationReason {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("reason")
    private String reason;

    private boolean checked;

    /**
     * Lets Gson create the object before it fills id and reason from the JSON.
     */
    public AppointmentCancellationReason() {
    }

    /**
     * Builds a reason in code; checked keeps its default of false.
     */
    public AppointmentCancellationReason(int id, String reason) {
        this.id = id;
        this.reason = reason;
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
