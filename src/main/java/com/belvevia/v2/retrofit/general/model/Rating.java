/*
 * Gson body for a review: the setters fill two fields, written under the JSON keys "rating" and
 * "comment"; no getters read them back.
 */
package com.belvevia.v2.retrofit.general.model;

import com.google.gson.annotations.SerializedName;

/**
 * A consultation review: the star rating and an optional comment, posted to
 * /api/v1/appointments/{id}/reviews.
 */
public class Rating {

    @SerializedName("rating")
    private float rate;

    @SerializedName("comment")
    private String comment;

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
