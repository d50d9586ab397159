/*
 * Wraps the typed code unchanged so it can be passed on; it is set once in the constructor and
 * never changed.
 */
package com.belvevia.model.payments;

/**
 * A promotion code as the patient typed it during onboarding.
 */
public class PromoCode {

    private final String code;

    public PromoCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
