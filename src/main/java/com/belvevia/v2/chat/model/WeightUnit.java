/*
 * Weight units, each carrying a short label: KG gives "kg" and LBS gives "lbs".
 */
package com.belvevia.v2.chat.model;

public enum WeightUnit {

    KG("kg"), LBS("lbs");

    private final String label;

    WeightUnit(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
