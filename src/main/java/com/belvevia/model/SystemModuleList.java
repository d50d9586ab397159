/*
 * A single module entry mapped by Gson: a string id, a title and an enabled flag.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SystemModuleList extends BaseModel {

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "title")
    private String title;

    /**
     * Stays false when the enabled key is missing from the JSON.
     */
    @Expose
    @SerializedName(value = "enabled")
    private boolean enabled;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
