package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;

/**
 * Gson model that carries only a product list id; null when the key is absent.
 */
public class ProductList {

    @Expose
    private Integer id;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }
}
