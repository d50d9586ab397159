/*
 * Value holder for one place on the map: display name, address, coordinates and the place id used
 * to fetch its details. Only the address can change after construction, and the presenter
 * overwrites it with the text returned by the details lookup.
 */
package com.belvevia.v2.maps.place;

public class MapPlace {
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private String placeId;

    public MapPlace(String name, String address, double latitude, double longitude, String placeId) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getPlaceId() {
        return this.placeId;
    }
}
