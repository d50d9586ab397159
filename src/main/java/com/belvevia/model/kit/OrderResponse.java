/*
 * A read-only Gson target for the server's answer to an order post. id is boxed and stays null
 * when the reply lacks one, so it must be checked before the follow-up address and payment calls
 * use it.
 */
package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The order the server created from POST /api/v1/shop/orders: its id (used to attach the address
 * and to pay), the total to pay and its lines.
 */
public class OrderResponse {

    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * The total as text, for example "25.00"; a number from the server is read as its text.
     */
    @Expose
    @SerializedName("total")
    private String total;

    @Expose
    @SerializedName("line_items")
    private List<LineItem> lineItems;

    public Integer getId() {
        return id;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Never null; an order without lines gives an empty list.
     */
    public List<LineItem> getLineItems() {
        // The empty list created here is stored back, so later calls return the same instance.
        if (lineItems == null) {
            lineItems = new ArrayList<>();
        }
        return lineItems;
    }
}
