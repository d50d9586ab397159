package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;

/**
 * Gson wrapper for a single order object under the key "order".
 */
public class ListOrder {

    @Expose
    private Order order;

    /**
     * @return The order
     */
    public Order getOrder() {
        return order;
    }

    /**
     * @param order The order
     */
    public void setOrder(Order order) {
        this.order = order;
    }
}
