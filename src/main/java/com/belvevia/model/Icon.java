/*
 * Serializable, read-only Gson model of one density variant of a category icon. The type text says
 * which screen density its src image suits.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of a Monitor Me category icon: its address and the screen density it is made for
 * ("mdpi", "hdpi", "xhdpi", "xxhdpi", ...).
 */
public class Icon implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain text. Nothing here limits it to the listed density names.
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("src")
    private String src;

    public String getType() {
        return type;
    }

    public String getSrc() {
        return src;
    }
}
