/*
 * Carries seven personal details of the clinical record as text, filled only by Gson and read
 * through getters. Height and weight are strings here, unlike the Float fields of Patient, so no
 * conversion happens and a missing key simply leaves null.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The personal details of the clinical record as the web app hands them over; only whether each
 * is present matters to the caller, so the values are kept as text.
 */
public class SecurePatient {

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    @Expose
    @SerializedName("height")
    private String height;

    @Expose
    @SerializedName("weight")
    private String weight;

    /**
     * Kept as the text sent; nothing here checks its form.
     */
    @Expose
    @SerializedName("avatar")
    private String avatar;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getAvatar() {
        return avatar;
    }
}
