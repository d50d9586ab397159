/*
 * A request model that Gson writes. The list starts empty, so an order with no products is written
 * as an empty array, and setProducts stores the given list reference itself.
 */
package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop order as posted to /api/v1/shop/orders (under "order"): the ids of the ordered products.
 */
public class Order {

    @Expose
    @SerializedName("products")
    private List<ProductList> products = new ArrayList<>();

    public List<ProductList> getProducts() {
        return products;
    }

    public void setProducts(List<ProductList> products) {
        this.products = products;
    }
}
