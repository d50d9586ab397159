/*
 * A read-only Gson target for one shop category and its Product list. id is a primitive int, so a
 * category sent without an id reads as 0, which matches neither the kits category nor the devices
 * category.
 */
package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop category (GET /api/v1/shop/categories) with the products sold in it; id 1 is the health
 * kits, id 2 the measuring devices.
 */
public class Category {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("products")
    private List<Product> products;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Never null; a category without products gives an empty list.
     */
    public List<Product> getProducts() {
        // An explicit JSON null or a missing key leaves the field null; the empty list created
        // here is stored back into the field.
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }
}
