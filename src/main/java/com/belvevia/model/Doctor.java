/*
 * Serializable, read-only Gson model of a consultant's profile. There are no setters and no
 * constructor, so every field comes only from JSON.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A consultant's profile, GET /api/v1/consultants/{id}: name, biography (HTML), avatar address
 * and registration number with its label (for example "GMC number").
 */
public class Doctor implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("bio")
    private String bio;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("medical_identifier")
    private String medicalIdentifier;

    @Expose
    @SerializedName("medical_identifier_label")
    private String medicalIdentifierLabel;

    /**
     * Boxed, so this is null when the reply has no id.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBio() {
        return bio;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Text as sent, which may include letters. getMedicalIdentifierLabel names what kind of number
     * it is.
     */
    public String getMedicalIdentifier() {
        return medicalIdentifier;
    }

    public String getMedicalIdentifierLabel() {
        return medicalIdentifierLabel;
    }
}
