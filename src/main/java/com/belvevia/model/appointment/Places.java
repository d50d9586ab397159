/*
 * The Gson target for a whole Places or Geocoding reply, with the service's status text and its
 * places as Result objects. getResult can still be null, while getResults is guarded against null.
 */
package com.belvevia.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A Google Places / Geocoding web-service answer: a details request fills result, a search or
 * geocode request fills results.
 */
public class Places {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("result")
    private Result result;

    /**
     * Starts empty, so an answer without "results" reads as no hits.
     */
    @Expose
    @SerializedName("results")
    private List<Result> results = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Never null: a JSON null or a missing key gives an empty list.
     */
    public List<Result> getResults() {
        // An explicit JSON null makes Gson overwrite the initial list with null, which is why this
        // check is needed; the new list is stored, so later calls return the same instance.
        if (results == null) {
            results = new ArrayList<>();
        }
        return results;
    }
}
