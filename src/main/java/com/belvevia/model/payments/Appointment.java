/*
 * The model of one consultation parsed by Gson, with every server value boxed so that a missing
 * key stays null. The boolean getters turn null into false, with two exceptions: getIsFree falls
 * back to the price, and getGpConsent returns the raw Boolean so an unanswered consent can still
 * be told apart. GP consent is the only value with a setter; everything else is fixed once parsed.
 */
package com.belvevia.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A booked consultation as the payment flow sees it (GET /api/v1/appointments/{id}, or the web
 * booking app's JSON): who it is for and with, when, its price and whether it is already paid,
 * covered by a promotion or with a specialist. Passed between the payment screens as a
 * Serializable extra.
 */
public class Appointment implements Serializable {

    /**
     * Fixed, so a serialized Appointment still reads back after changes that keep its fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("patient_id")
    private String patientId;

    @Expose
    @SerializedName("price")
    private Double price;

    @Expose
    @SerializedName("is_paid")
    private Boolean isPaid;

    @Expose
    @SerializedName("is_free")
    private Boolean isFree;

    @Expose
    @SerializedName("is_specialist")
    private Boolean isSpecialist;

    @Expose
    @SerializedName("is_promotion")
    private Boolean isPromotion;

    @Expose
    @SerializedName("consultant_id")
    private Integer consultantId;

    /**
     * Either key is read into this one field; when written, Gson uses consultant_name.
     */
    @Expose
    @SerializedName(value = "consultant_name", alternate = {"consult_name"})
    private String consultantName;

    @Expose
    @SerializedName("consultant_role")
    private String consultantRole;

    @Expose
    @SerializedName("consultant_specialism")
    private String consultantSpecialism;

    /**
     * The start, as ISO 8601 text with milliseconds and zone.
     */
    @Expose
    @SerializedName("start_time")
    private String startTime;

    /**
     * The length of the slot in minutes.
     */
    @Expose
    @SerializedName("slot_size")
    private Integer slotSize;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Set for video consultations, null for voice ones.
     */
    @Expose
    @SerializedName("video_session_id")
    private String videoSessionId;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("patient_note")
    private String patientNote;

    @Expose
    @SerializedName("ask_for_gp")
    private Boolean askForGp;

    @Expose
    @SerializedName("show_gp_consent_option")
    private Boolean show_gp_consent_option;

    @Expose
    @SerializedName("gp_consent")
    private Boolean gpConsent;

    public Integer getId() {
        return id;
    }

    public String getPatientId() {
        return patientId;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * True only when the server says the appointment is paid.
     */
    public boolean getIsPaid() {
        return isPaid != null && isPaid;
    }

    /**
     * The server's flag when it sends one; otherwise an appointment is free when its price is
     * known to be zero.
     */
    public boolean getIsFree() {
        // The explicit flag wins over the price. For example, is_free false with price 0 gives
        // false. With no flag, price 0.0 gives true, and a null price gives false.
        if (isFree != null) {
            return isFree;
        }
        return price != null && price == 0;
    }

    public boolean getIsSpecialist() {
        // A missing is_specialist reads as false.
        return isSpecialist != null && isSpecialist;
    }

    /**
     * True when the appointment is covered by a promotion.
     */
    public boolean getIsPromotion() {
        return isPromotion != null && isPromotion;
    }

    public Integer getConsultantId() {
        return consultantId;
    }

    /**
     * Returns consultantName, whichever of the two JSON keys filled it.
     */
    public String getConsultName() {
        return consultantName;
    }

    public String getConsultantRole() {
        return consultantRole;
    }

    public String getConsultantSpecialism() {
        return consultantSpecialism;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * The slot length in minutes, 0 when unknown.
     */
    public int getSlotSize() {
        // For example, slot_size 30 gives 30, and a reply without the key gives 0.
        return slotSize != null ? slotSize : 0;
    }

    public String getState() {
        return state;
    }

    public String getVideoSessionId() {
        return videoSessionId;
    }

    public String getimage() {
        return image;
    }

    public String getPatientNote() {
        return patientNote;
    }

    /**
     * Missing ask_for_gp and show_gp_consent_option both read as false.
     */
    public boolean getAskForGp() {
        return askForGp != null && askForGp;
    }

    public boolean getShow_gp_consent_option() {
        return show_gp_consent_option != null && show_gp_consent_option;
    }

    /**
     * Returns the boxed value unchanged, so null means the reply had no gp_consent and
     * setGpConsent has not been called.
     */
    public Boolean getGpConsent() {
        return gpConsent;
    }

    /**
     * The only setter in the class; passing null puts the consent back to unanswered.
     */
    public void setGpConsent(Boolean gpConsent) {
        this.gpConsent = gpConsent;
    }
}
