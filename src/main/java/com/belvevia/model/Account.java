/*
 * Holds one account as Gson reads and writes it. Only fields marked @Expose are mapped, by their
 * JSON names. The date of birth stays as the server's text and is parsed on request. The minor
 * flag is boxed so that a missing value reads as false.
 */
package com.belvevia.model;

import com.belvevia.utils.DateTimeUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A family account (the signed-in patient or a child) as GET /api/v1/accounts lists it and as
 * POST/PATCH /api/v1/accounts send it. The avatar is Base64 image data or null.
 */
public class Account implements Serializable {

    /**
     * Kept fixed so Java serialization keeps reading saved copies while the fields keep their
     * shape.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    /**
     * The server date text, "yyyy-MM-dd".
     */
    @Expose
    @SerializedName("date_of_birth")
    private String dateOfBirth;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    /**
     * Boxed so a reply without the field leaves it null. isMinor then gives false.
     */
    @Expose
    @SerializedName("minor")
    private Boolean minor;

    /**
     * Leaves every field null.
     */
    public Account() {
    }

    /**
     * An account holding only an id and a first name, as the password screen lists the signed-in
     * patient.
     */
    public Account(String id, String firstName) {
        this.id = id;
        this.firstName = firstName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * The date of birth read as a date, or null when it is missing or unreadable.
     */
    public Date getDateOfBirthAsDate() {
        // Parsed on every call with nothing cached, so a later setDateOfBirth shows at once.
        return DateTimeUtils.parseDate(dateOfBirth);
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isMinor() {
        // Both null and false give false.
        return minor != null && minor;
    }

    /**
     * The boolean is boxed here, so once set the field is never null again.
     */
    public void setMinor(boolean minor) {
        this.minor = minor;
    }
}
