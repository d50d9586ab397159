/*
 * Holds the two fields a barcode lookup returns, read only through getters. kcal stays text, so a
 * caller needing a number must parse it and handle null.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A food found by its barcode: its name and its kilocalories as text.
 */
public class ScannedFood {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("kcal")
    private String kcal;

    public String getName() {
        return name;
    }

    public String getKcal() {
        return kcal;
    }
}
