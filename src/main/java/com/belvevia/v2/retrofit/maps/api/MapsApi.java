/*
 * Wraps MapsService so callers never pass the key. Each method forwards its arguments unchanged,
 * appends the key held since construction, and returns the Retrofit Call, which sends nothing
 * until the caller executes or enqueues it.
 */
package com.belvevia.v2.retrofit.maps.api;

import com.belvevia.model.appointment.Places;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Places searches for the map screen: adds the configured Maps API key to each MapsService call.
 */
public class MapsApi {

    private final MapsService mapsService;
    /**
     * Sent as the key query parameter on every call and fixed for the life of this object.
     */
    private final String apiKey;

    /**
     * The service is already built on the maps Retrofit, which is taken only to match the module's
     * provider.
     */
    public MapsApi(Retrofit retrofit, MapsService mapsService, String apiKey) {
        this.mapsService = mapsService;
        this.apiKey = apiKey;
    }

    /**
     * location is a "lat,lng" string and radius is in metres; type may be null to search every
     * type.
     */
    public Call<Places> getNearbyPlaces(String location, int radius, String type) {
        return mapsService.getNearbyPlaces(location, radius, type, apiKey);
    }

    public Call<Places> searchPlaces(String query) {
        return mapsService.searchPlaces(query, apiKey);
    }

    public Call<Places> getPlaceDetails(String placeId) {
        return mapsService.getPlaceDetails(placeId, apiKey);
    }
}
