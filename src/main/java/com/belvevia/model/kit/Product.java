package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A test kit or device sold in the shop, as listed under its category in
 * GET /api/v1/shop/categories.
 */
public class Product {

    /**
     * Boxed, so a product without an id reads as null rather than 0.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Null when the server leaves the price out; no currency is stored with the amount.
     */
    @Expose
    @SerializedName("price")
    private Double price;

    /**
     * The HTML page shown by "more info".
     */
    @Expose
    @SerializedName("more_info")
    private String moreInfo;

    @Expose
    @SerializedName("image")
    private String image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Double getPrice() {
        return price;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public String getImage() {
        return image;
    }
}
