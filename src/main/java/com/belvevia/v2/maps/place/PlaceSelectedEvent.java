/*
 * Event-bus message carrying the place last picked on the map, posted when the map presenter's
 * view detaches.
 */
package com.belvevia.v2.maps.place;

public class PlaceSelectedEvent {
    private final MapPlace place;

    public PlaceSelectedEvent(final MapPlace place) {
        this.place = place;
    }

    public MapPlace getPlace() {
        return place;
    }
}
