/*
 * A Gson target with a name and a boxed price. With no setters or constructor, both are set only
 * by parsing, and price is null rather than 0 when the line has none.
 */
package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of a created shop order: the product's name and its price.
 */
public class LineItem {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The server may send the amount as a number or as a decimal string; both read as a number.
     */
    @Expose
    @SerializedName("price")
    private Double price;

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }
}
