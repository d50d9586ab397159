/*
 * Holds the action and alert text that every push payload shares. Subclasses each add one id or
 * name, and setAction lets the action be replaced after parsing.
 */
package com.belvevia.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common part of a push payload ("com.parse.Data"): the action naming the notification type
 * and the text shown.
 */
public class Push {

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("alert")
    private String alert;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAlert() {
        return alert;
    }
}
