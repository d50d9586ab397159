/*
 * Callback that receives a rating value as a float.
 */
package com.belvevia.v2.chat.model;

public interface RatingListener {

    void setRating(float rating);
}
