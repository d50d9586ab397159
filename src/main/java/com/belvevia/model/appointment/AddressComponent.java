/*
 * A plain Gson target with no setters and no declared constructor, so every field is set only
 * while parsing and stays null when its key is missing. Callers tell one address part from another
 * by testing whether getTypes contains a given type string.
 */
package com.belvevia.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One part of a Google Places address ("address_components" of a place details result), such as
 * the postal town or the postcode, with the types that say which part it is.
 */
public class AddressComponent {

    @Expose
    @SerializedName("long_name")
    private String longName;

    @Expose
    @SerializedName("short_name")
    private String shortName;

    @Expose
    @SerializedName("types")
    private List<String> types;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * The component types, for example "postal_town" or "postal_code"; null when absent.
     */
    public List<String> getTypes() {
        return types;
    }
}
