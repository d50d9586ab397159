/*
 * One language with its id and display name as read from JSON. It is Serializable so that an
 * object holding it can be passed on by Java serialization.
 */
package com.belvevia.model.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A language the app can be used in, as a region lists it.
 */
public class Language implements Serializable {

    private static final long serialVersionUID = 1L;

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
