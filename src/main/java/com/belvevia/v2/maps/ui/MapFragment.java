/*
 * Map screen implementing PlaceMapView. It hosts a MapView, a bottom sheet with the picked place's
 * name and address, a floating button that shows either my-location or directions, and the toolbar
 * search box. Marker taps, map taps, bottom-sheet state changes, search submissions and button
 * clicks go to MapPresenter, which calls back to draw markers, fill the sheet and show errors.
 * Permission and location-settings results reach it only through MapsActivity, which forwards
 * them.
 */
package com.belvevia.v2.maps.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.di.MapsComponent;
import com.belvevia.v2.maps.place.MapPlace;
import com.belvevia.v2.maps.presenter.MapPresenter;
import com.belvevia.v2.maps.view.PlaceMapView;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import rw.babyl.R;

public class MapFragment extends BaseMvpFragment<PlaceMapView, MapPresenter, FieldValidationListener<PlaceMapView>> implements SearchView.OnQueryTextListener, PlaceMapView, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    @BindView(R.id.map_fragment_layout) ViewGroup coordinatorLayoutRootContainer;
    @BindView(R.id.map_view) MapView mapView;
    @BindView(R.id.map_bottom_sheet) View bottomSheet;
    @BindView(R.id.map_bottom_sheet_address) TextView addressTextView;
    @BindView(R.id.map_bottom_sheet_name) TextView nameTextView;
    @BindView(R.id.directions_fab) FloatingActionButton directionsFab;

    javax.inject.Provider<MapPresenter> presenterProvider;
    private BottomSheetBehavior bottomSheetBehavior;
    private GoogleMap googleMap;
    private Toolbar toolbar;
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The MapView lifecycle is driven by hand from this fragment's callbacks; it is created
        // with no saved state.
        mapView.onCreate((Bundle) null);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Every state change is forwarded; the presenter treats one state as leaving directions
        // mode and all others as entering it.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                getPresenter().onBottomSheetStateChanged(newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The toolbar belongs to MapsActivity, which has already inflated the search menu into it,
        // so the search action can be found here before this fragment's own menu exists.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);

        // This runs after toolbar is assigned, so the title set by handleIntentAction reaches the
        // toolbar; setTitle skips silently while toolbar is null.
        getPresenter().handleIntentAction(getActivity().getIntent().getAction());
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The map is requested on every resume, so onMapReady runs again and re-registers the
        // listeners and the location layer check.
        mapView.getMapAsync(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the bound view field was cleared before onDestroy.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_fragment_map;
    }

    @Override
    protected void injectDependencies() {
        ((MapsComponent) getComponent(MapsComponent.class)).inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached only through MapsActivity, which forwards only RESULT_OK; the request code is
        // not checked, so any forwarded result starts a network location request.
        getPresenter().onLocationSettingsResolved();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 99 is the request code used for the fine-location permission. Only a grant of the
            // first permission continues to the settings check, and a denial leaves the map
            // without a location search.
            case 99: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPresenter().checkLocationSettings();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_item_search, menu);
        // This replaces the search view found in onActivityCreated with the one in the fragment's
        // own menu; both have this fragment as query listener.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) this);
        this.googleMap.setOnMapClickListener((GoogleMap.OnMapClickListener) this);
        // The my-location layer is turned on only when fine location is already granted, and this
        // is checked again each time the map is ready.
        if (ContextCompat.checkSelfPermission(mapView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        }

        MapsInitializer.initialize(mapView.getContext());
    }

    @Override
    public void showPlaces(List<MapPlace> placeData) {
        // Old markers are cleared first, so each result list replaces the previous one.
        googleMap.clear();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (MapPlace place : placeData) {
            // The place id travels in the marker snippet, and onMarkerClick reads it back to load
            // details.
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(place.getLatitude(), place.getLongitude())).snippet(place.getPlaceId()).icon(BitmapDescriptorFactory.defaultMarker(272f));
            Marker marker = googleMap.addMarker(markerOptions);
            boundsBuilder.include(marker.getPosition());
        }
        // LatLngBounds.Builder.build throws when no point was included, so an empty list only
        // clears the map; otherwise the camera fits all markers with 100 pixels of padding.
        if (placeData.size() > 0) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100);
            googleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void showPlaceDetails(String placeName, String placeAddress) {
        nameTextView.setText(placeName);
        addressTextView.setText(placeAddress);
        // Expanding the sheet fires the sheet callback, which puts the presenter into directions
        // mode and swaps the button.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void showDirectionsButton() {
        // A tint list with a single colour, the primary colour, marks the button as directions.
        directionsFab.setBackgroundTintList(new ColorStateList(new int[][]{{0}}, new int[]{ContextCompat.getColor(getContext(), R.color.color_primary)}));
        directionsFab.setImageResource(R.drawable.ic_directions_white_24dp);
    }

    @Override
    public void showMyLocationButton() {
        directionsFab.setBackgroundTintList(new ColorStateList(new int[][]{{0}}, new int[]{ContextCompat.getColor(getContext(), R.color.grey_light)}));
        directionsFab.setImageResource(R.drawable.ic_my_location_white_24dp);
    }

    @Override
    public void moveCamera(double latitude, double longitude) {
        // There is no map before onMapReady, and the move is dropped.
        if (googleMap != null) {
            LatLng latLng = new LatLng(latitude, longitude);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
            googleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void openDirections(double latitude, double longitude) {
        // %s formats each double with Double.toString, so the text does not depend on the locale:
        // 51.5 and -0.12 give daddr=51.5,-0.12.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(String.format("https://maps.google.com/maps?daddr=%s,%s", latitude, longitude)));
        startActivity(intent);
    }

    @Override
    public void resolveLocationSettings(Status status) {
        try {
            // The resolution is started on the activity with request code 99, so the answer
            // arrives in MapsActivity.onActivityResult and comes back here only if the user
            // accepted.
            status.startResolutionForResult(getActivity(), 99);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkLocationPermission() {
        boolean hasRequiredPermission = false;
        // When permission is missing, the request goes to the activity, the answer returns through
        // MapsActivity to onRequestPermissionsResult, and false is returned; when it is granted,
        // the settings check starts at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                99);
        } else {
            getPresenter().checkLocationSettings();
            hasRequiredPermission = true;
        }
        return hasRequiredPermission;
    }

    @Override
    public LocationManager getLocationManager() {
        return (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void showDetailsError(final String placeId) {
        // Retry re-requests the details for the same place id captured here.
        Snackbar.make(coordinatorLayoutRootContainer, R.string.general_google_maps_error, Snackbar.LENGTH_LONG)
            .setAction(getString(R.string.general_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().loadPlaceDetails(placeId);
                }
            })
            .show();
    }

    @Override
    public void showToast(@StringRes int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLocationError() {
        // Retry repeats the nearby search around the last known fix, and does nothing if no fix
        // has been found yet.
        Snackbar.make(coordinatorLayoutRootContainer, R.string.general_google_maps_error, Snackbar.LENGTH_LONG)
            .setAction(getString(R.string.general_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().searchNearbyAtCurrentLocation();
                }
            })
            .show();
    }

    @Override
    public void showNearbyError(final String query) {
        // Retry resubmits the same text query.
        Snackbar.make(coordinatorLayoutRootContainer, R.string.general_google_maps_error, Snackbar.LENGTH_LONG)
            .setAction(getString(R.string.general_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().onSearchSubmitted(query);
                }
            })
            .show();
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Markers from showPlaces carry only a position and a snippet. The place is rebuilt with
        // the marker title as name, the marker id in the address slot and the snippet as place id,
        // and the details response later replaces the address.
        MapPlace place = new MapPlace(marker.getTitle(), marker.getId(), marker.getPosition().latitude, marker.getPosition().longitude, marker.getSnippet());
        getPresenter().onPlaceSelected(place);
        // Returning true consumes the tap, so the map skips its default marker handling of opening
        // an info window and centring the camera.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // When this changes the state, the sheet callback makes the presenter leave directions
        // mode and show the my-location button.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @OnClick(R.id.directions_fab)
    public void directionsFloatingButtonClicked(View v) {
        getPresenter().onDirectionsClicked();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        getPresenter().onSearchSubmitted(query);
        // Returning false lets the SearchView run its default submit handling after the presenter
        // has started the search.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
