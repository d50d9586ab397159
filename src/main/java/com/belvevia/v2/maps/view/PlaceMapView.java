/*
 * Contract between MapPresenter and the map screen: the presenter calls these methods to draw
 * markers and details, swap the floating button, move the camera, run the permission and settings
 * checks, and show retry errors.
 */
package com.belvevia.v2.maps.view;

import android.location.LocationManager;
import android.support.annotation.StringRes;

import com.belvevia.v2.maps.place.MapPlace;
import com.google.android.gms.common.api.Status;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface PlaceMapView extends MvpView {

    void showPlaceDetails(String placeName, String placeAddress);

    void showDirectionsButton();

    void showMyLocationButton();

    void moveCamera(double latitude, double longitude);

    void openDirections(double latitude, double longitude);

    void resolveLocationSettings(Status locationSettingsResult);

    /**
     * In MapFragment this returns true only when fine location is already granted, and in that
     * case the fragment starts the settings check itself.
     */
    boolean checkLocationPermission();

    LocationManager getLocationManager();

    void setTitle(String title);

    void showDetailsError(String placeId);

    void showToast(@StringRes int resId);

    void showLocationError();

    void showNearbyError(String searchQuery);

    void showPlaces(List<MapPlace> places);
}
