/*
 * A data block mapped by Gson, holding a count and a list of module entries.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SystemModuleData extends BaseModel {

    @Expose
    @SerializedName(value = "count")
    private int count;

    @Expose
    @SerializedName(value = "list")
    private ArrayList<SystemModuleList> list;

    /**
     * If the JSON has no list key, getList returns this empty list rather than null.
     */
    public SystemModuleData() {
        this.list = new ArrayList<>();
    }

    public int getCount() {
        return count;
    }

    public ArrayList<SystemModuleList> getList() {
        return list;
    }
}
