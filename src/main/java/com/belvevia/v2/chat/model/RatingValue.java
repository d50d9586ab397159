/*
 * Immutable wrapper around a single float rating value.
 */
package com.belvevia.v2.chat.model;

public class RatingValue {

    public final float value;

    public RatingValue(float value) {
        this.value = value;
    }
}
