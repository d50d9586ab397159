/*
 * Retrofit turns each method into a GET whose arguments become query parameters. Each path starts
 * with "/", so it resolves from the host root of the base URL and drops any path in the base URL.
 */
package com.belvevia.v2.retrofit.maps.api;

import com.belvevia.model.appointment.Places;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit definitions for the Google Places web service (nearby search, text search and place
 * details). Every call needs the API key.
 */
public interface MapsService {

    /**
     * Places of the given type within radius metres of location ("lat,lng"); a null type is
     * left out of the query.
     */
    @GET("/maps/api/place/nearbysearch/json")
    Call<Places> getNearbyPlaces(@Query("location") String location, @Query("radius") int radius,
            @Query("type") String type, @Query("key") String apiKey);

    /**
     * Retrofit URL-encodes query, so free text with spaces needs no escaping by the caller.
     */
    @GET("/maps/api/place/textsearch/json")
    Call<Places> searchPlaces(@Query("query") String query, @Query("key") String apiKey);

    @GET("/maps/api/place/details/json")
    Call<Places> getPlaceDetails(@Query("placeid") String placeId, @Query("key") String apiKey);
}
