/*
 * Serializable, read-only Gson model of one prescribed drug. All four values are free text as the
 * server sends it, so the quantity is not a number and carries its own unit.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One drug of a prescription: its name, the quantity as text (for example "28 tablets"), the
 * course and the prescriber's notes.
 */
public class Drugs implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("quantity")
    private String quantity;

    @Expose
    @SerializedName("course")
    private String course;

    @Expose
    @SerializedName("notes")
    private String notes;

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCourse() {
        return course;
    }

    public String getNotes() {
        return notes;
    }
}
