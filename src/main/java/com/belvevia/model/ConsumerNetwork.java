/*
 * Serializable, read-only Gson model of a consumer network, holding its id, name and logo. Every
 * field is filled only from JSON.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A consumer network (membership provider) a patient can belong to, as
 * /api/v2/patients/{id}/consumer_networks lists it and a redemption returns it.
 */
public class ConsumerNetwork implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("logo")
    private String logo;

    /**
     * 0 when the server gave none.
     */
    public int getId() {
        // The null check guards the unboxing, so a missing id gives 0 and cannot throw here.
        return id != null ? id : 0;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
