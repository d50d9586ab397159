/*
 * The Gson target for one place in a Places or Geocoding reply, with nested Geometry and Location
 * for its coordinates and AddressComponent for its address parts. Fields are set only while
 * parsing, and getAddressComponents never returns null. Reaching the coordinates takes
 * getGeometry().getLocation(), and either step can be null when the reply lacks that object.
 */
package com.belvevia.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One place of a Google Places / Geocoding answer: its name, addresses, phone, position and id.
 */
public class Result {

    @Expose
    @SerializedName("place_id")
    private String placeId;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The short address nearby search gives; text search and geocoding give only the full one.
     */
    @Expose
    @SerializedName("vicinity")
    private String vicinity;

    @Expose
    @SerializedName("formatted_address")
    private String formattedAddress;

    @Expose
    @SerializedName("formatted_phone_number")
    private String formattedPhoneNumber;

    @Expose
    @SerializedName("address_components")
    private List<AddressComponent> addressComponents = new ArrayList<>();

    @Expose
    @SerializedName("geometry")
    private Geometry geometry;

    public String getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }

    /**
     * The short address (vicinity), or the full address when the answer has no vicinity.
     */
    public String getAddress() {
        // A nearby-search place with vicinity "12 High St, Leeds" returns that text, while a
        // text-search place with only formatted_address returns the full address. When both are
        // missing the result is null.
        return vicinity != null ? vicinity : formattedAddress;
    }

    /**
     * Returns the same field as getFormattedAddress.
     */
    public String getFullAddress() {
        return formattedAddress;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getFormattedPhoneNumber() {
        return formattedPhoneNumber;
    }

    /**
     * Never null, so callers can loop over it directly.
     */
    public List<AddressComponent> getAddressComponents() {
        // An explicit JSON null makes Gson replace the initial empty list with null; the new list
        // is stored back into the field.
        if (addressComponents == null) {
            addressComponents = new ArrayList<>();
        }
        return addressComponents;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * Where the place is.
     */
    public static class Geometry {

        @Expose
        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    /**
     * A latitude and longitude in degrees.
     */
    public static class Location {

        /**
         * Boxed, so a missing coordinate reads as null rather than 0.0, and callers must check for
         * null before unboxing.
         */
        @Expose
        @SerializedName("lat")
        private Double lat;

        @Expose
        @SerializedName("lng")
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }
}
