/*
 * A read-only Gson target for a postcode lookup reply. It has no setters, so each field holds
 * exactly what the reply sent and is null when its key is missing. Each premises entry is meant to
 * be read together with the shared address1, town, county and postcode.
 */
package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a postcode lookup (POST /api/v2/addresses_for_postcodes): the street, town, county
 * and postcode shared by all addresses, and the premises (house numbers or names) on it.
 */
public class AddressByPostcode {

    @Expose
    @SerializedName("premises")
    private List<String> premises;

    @Expose
    @SerializedName("address1")
    private String address1;

    @Expose
    @SerializedName("town")
    private String town;

    @Expose
    @SerializedName("county")
    private String county;

    @Expose
    @SerializedName("postcode")
    private String postcode;

    /**
     * Never null; an answer without premises gives an empty list.
     */
    public List<String> getPremises() {
        // Stores the new empty list in the field, so repeated calls return the same list instance.
        if (premises == null) {
            premises = new ArrayList<>();
        }
        return premises;
    }

    public String getAddress1() {
        return address1;
    }

    public String getTown() {
        return town;
    }

    public String getCounty() {
        return county;
    }

    public String getPostcode() {
        return postcode;
    }
}
