/*
 * Request body holding the star rating of one answer.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of PUT /mobile/question/rate/{id}: the star rating given to an answer.
 */
public class MessageRating {

    @Expose
    @SerializedName("rating")
    private Integer rating;

    public Integer getRating() {
        return rating;
    }

    /**
     * Takes a primitive, so once set the rating is never null. Before that, Gson leaves the null
     * field out of the body.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }
}
