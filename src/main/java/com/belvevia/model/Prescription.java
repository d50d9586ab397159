/*
 * Holds one prescription and its list of Drugs as Gson reads them; getDrugs always gives callers a
 * list.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A prescription, GET /api/v1/prescriptions/{id}, with its drugs.
 */
public class Prescription implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("drugs")
    private ArrayList<Drugs> drugs;

    public String getId() {
        return id;
    }

    /**
     * Never null; empty when the prescription lists no drugs.
     */
    public ArrayList<Drugs> getDrugs() {
        // The empty list is stored, not just returned, so items a caller adds stay on the
        // prescription.
        if (drugs == null) {
            drugs = new ArrayList<>();
        }
        return drugs;
    }
}
