/*
 * Holds what a video call needs as Gson reads it: the session and token to join, the consultant
 * shown and whether voice calls are allowed. Accessors are named after the fields without a get
 * prefix. The exception is the appointment id, which alone also has a setter and so can change
 * after parsing.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The video session of a consultation, GET /api/v1/video_sessions/{id}: the session and token the
 * video screen joins with, and the consultant it shows.
 */
public class VideoSession {

    /**
     * Gson reads the id from "id" or "identifier" and the token below from "unique_token" or
     * "token". It writes each under its first name.
     */
    @Expose
    @SerializedName(value = "id", alternate = {"identifier"})
    private String id;

    @Expose
    @SerializedName("session")
    private String session;

    @Expose
    @SerializedName(value = "unique_token", alternate = {"token"})
    private String uniqueToken;

    @Expose
    @SerializedName("consultant_name")
    private String consultantName;

    @Expose
    @SerializedName("consultant_avatar_url")
    private String consultantAvatarUrl;

    @Expose
    @SerializedName("enable_voice_calls")
    private Boolean enableVoiceCalls;

    @Expose
    @SerializedName("appointment_id")
    private String appointmentId;

    public String id() {
        return id;
    }

    public String session() {
        return session;
    }

    public String uniqueToken() {
        return uniqueToken;
    }

    public String consultantName() {
        return consultantName;
    }

    public String consultantAvatarUrl() {
        return consultantAvatarUrl;
    }

    /**
     * Voice calls are allowed unless the server says otherwise.
     */
    public boolean enabledVoiceCalls() {
        // The null test comes first, so a missing key gives true without unboxing; only an
        // explicit false disables voice.
        return enableVoiceCalls == null || enableVoiceCalls;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }
}
