/*
 * Adds the appointment id to the shared push fields; the id is read from either a snake_case or a
 * camelCase key and is kept as text.
 */
package com.belvevia.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A push about an appointment (reminder, start), carrying the appointment id.
 */
public class AppointmentPush extends Push {

    @Expose
    @SerializedName(value = "appointment_id", alternate = {"appointmentId"})
    private String appointmentId;

    public String getAppointmentId() {
        return appointmentId;
    }
}
