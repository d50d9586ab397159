/*
 * Gson model of an insurance company with plain fields. The primitive id reads 0 when the reply
 * has none.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An insurance company, as GET /api/v1/insurance_companies lists it.
 */
public class Insurance {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    /**
     * Primitive, so an id can never be null here.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
