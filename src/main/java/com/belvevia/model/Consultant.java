/*
 * Read-only Gson model of one consultant in a pick list, filled only from JSON.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A consultant in a pick list, with whether the user has selected it.
 */
public class Consultant {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Boxed so a reply without the flag leaves it null. getIsSelected then reads it as not
     * selected.
     */
    @Expose
    @SerializedName("is_selected")
    private Boolean isSelected;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return isSelected != null && isSelected;
    }
}
