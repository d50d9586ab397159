/*
 * Puts one map with a marker inside a chat row. The constructor creates and resumes the MapView
 * and registers the holder for the map callback. After the map is ready, each setter redraws on
 * its own, so setting title, latitude and longitude one after another redraws three times.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.belvevia.v2.common.adapter.BaseViewHolder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import rw.babyl.R;

/**
 * Shows one marker on a map. The map callback reads title and coordinates when it fires, and the
 * setters redraw the marker and camera once the map is ready.
 */
@SuppressWarnings("MissingPermission")
public class MapViewHolder extends BaseViewHolder implements OnMapReadyCallback {

    @BindView(R.id.item_lite_map)
    MapView mapView;

    private String title;
    private double latitude;
    private double longitude;

    private GoogleMap googleMap;

    public MapViewHolder(View itemView) {
        super(itemView);
        // Passing null starts the view with no saved state.
        mapView.onCreate((Bundle) null);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so the setters can redraw. Until they are called, the coordinates are 0.0 and the
        // title is null.
        this.googleMap = googleMap;
        MapsInitializer.initialize(mapView.getContext());
        LatLng latLng = new LatLng(latitude, longitude);
        // Clearing first keeps a single marker when a setter redraws or the holder is reused.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(latLng).title(title));
        // The camera is centred on the marker first and then zoomed to level 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
    }

    public void setTitle(String title) {
        this.title = title;
        if (googleMap != null) onMapReady(googleMap);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        if (googleMap != null) onMapReady(googleMap);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        if (googleMap != null) onMapReady(googleMap);
    }
}
