/*
 * A read-only pair of an action code and a button label, parsed by Gson and Serializable so it can
 * travel with its feature.
 */
package com.belvevia.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An action button offered on a Monitor Me feature screen: its code (1 add, 2 kit, 3 sync, as
 * FeatureActionsController applies them) and its label.
 */
public class FeatureAction implements Serializable {

    /**
     * Fixed, so serialized copies still match this class as long as its fields keep the same
     * shape.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("action")
    private int action;

    @Expose
    @SerializedName("title")
    private String title;

    public int getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }
}
