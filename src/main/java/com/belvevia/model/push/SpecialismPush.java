/*
 * Adds the referral specialism, as plain text under a single key, to the shared action and alert.
 */
package com.belvevia.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A referral push, carrying the specialism the patient was referred to.
 */
public class SpecialismPush extends Push {

    @Expose
    @SerializedName("specialism")
    private String specialism;

    public String getSpecialism() {
        return specialism;
    }
}
