/*
 * A top-level response mapped by Gson, pairing a status string with a SystemModuleData block. The
 * data stays null when the JSON has no data key.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SystemModuleResponse extends BaseModel {

    @Expose
    @SerializedName(value = "status")
    private String status;

    @Expose
    @SerializedName(value = "data")
    private SystemModuleData data;

    public String getStatus() {
        return status;
    }

    public SystemModuleData getData() {
        return data;
    }

}
