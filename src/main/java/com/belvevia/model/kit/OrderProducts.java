/*
 * Wraps a product id with value equality, so lists and hashed sets treat two instances with the
 * same id as the same product.
 */
package com.belvevia.model.kit;

/**
 * A product the patient has put in the shop order, known by its product id. Two entries with the
 * same id are equal, so removing a new entry built from an id takes that product out of the order.
 */
public class OrderProducts {

    private final Integer id;

    public OrderProducts(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof OrderProducts)) {
            return false;
        }
        Integer otherId = ((OrderProducts) object).id;
        // Two entries whose ids are both null also count as equal.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals so hashed collections find an entry by its id; a null id
        // hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
