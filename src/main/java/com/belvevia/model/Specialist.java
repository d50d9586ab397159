/*
 * Pairs a specialist id with its display name, both filled by Gson; the boxed id is null when the
 * answer lacks it.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A specialist (or specialism) offered for a referral.
 */
public class Specialist {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
