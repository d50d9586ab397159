/*
 * Adds an item id to the shared action and alert; the id is read from "item_id" or "itemId" and
 * kept as a string.
 */
package com.belvevia.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A push about one item (for example a prescription), carrying its id.
 */
public class ItemIdPush extends Push {

    @Expose
    @SerializedName(value = "item_id", alternate = {"itemId"})
    private String itemId;

    public String getItemId() {
        return itemId;
    }
}
