/*
 * Drives the place map. While a view is attached it connects the Google API client and walks the
 * location permission and settings checks through the view. It then searches for places near the
 * device and hands them to the view as markers. Three Retrofit callbacks share the work: the
 * presenter itself handles nearby results, nearbyCallback turns a text search into a nearby search
 * around its first hit, and placeDetailsCallback fills the bottom sheet for a picked place.
 * placeType, set from the launching intent action, filters each nearby search the presenter
 * starts, and selectedPlace is posted on the event bus when the view detaches.
 */
package com.belvevia.v2.maps.presenter;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.belvevia.v2.maps.place.MapPlace;
import com.belvevia.v2.maps.place.PlaceSelectedEvent;
import com.belvevia.v2.maps.view.PlaceMapView;
import com.belvevia.v2.retrofit.maps.api.MapsApi;
import com.belvevia.model.appointment.Places;
import com.belvevia.model.appointment.Result;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapPresenter extends MvpBasePresenter<PlaceMapView> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Callback<Places> {
    private final GoogleApiClient apiClient;
    private final MapsApi mapsApi;
    private final EventBus eventBus;
    /**
     * Set by onPlaceSelected, its address is replaced by the details response, and it is read by
     * onDirectionsClicked and detachView.
     */
    public MapPlace selectedPlace;
    /**
     * Handles the details lookup started by loadPlaceDetails. On success the result's address is
     * stored into selectedPlace and shown; an HTTP error or a network failure shows a retry error
     * for the placeId that loadPlaceDetails kept.
     */
    Callback<Places> placeDetailsCallback = new Callback<Places>() {
        @Override
        public void onResponse(Call<Places> call, Response<Places> response) {
            // Responses can arrive after the view has detached, when getView() no longer gives a
            // view, so the result is dropped.
            if(!MapPresenter.this.isViewAttached()) {
                return;
            }
            if(response.isSuccessful()) {
                Places places = response.body();
                // getAddress becomes the sheet's name line and getFullAddress its address line;
                // selectedPlace must already have been set by onPlaceSelected.
                MapPresenter.this.selectedPlace.setAddress(places.getResult().getAddress());
                MapPresenter.this.getView().showPlaceDetails(places.getResult().getAddress(), places.getResult().getFullAddress());
            } else {
                MapPresenter.this.getView().showDetailsError(MapPresenter.this.placeId);
            }

        }

        @Override
        public void onFailure(Call<Places> call, Throwable error) {
            if(!MapPresenter.this.isViewAttached()) {
                return;
            }
            MapPresenter.this.getView().showDetailsError(MapPresenter.this.placeId);
        }
    };
    /**
     * Handles a text search. Only the first result is used: its coordinates become the centre of a
     * radius-2000 nearby search filtered by placeType, whose results then go through onResponse.
     * An empty result list shows nothing and no error.
     */
    Callback<Places> nearbyCallback = new Callback<Places>() {
        @Override
        public void onResponse(Call<Places> call, Response<Places> response) {
            if(!MapPresenter.this.isViewAttached()) {
                return;
            }
            if(response.isSuccessful()) {
                Places places = response.body();
                if(places.getResults().size() != 0) {
                    MapPresenter.this.searchNearby(places.getResults().get(0).getGeometry().getLocation().getLat().doubleValue(), places.getResults().get(0).getGeometry().getLocation().getLng().doubleValue(), 2000, MapPresenter.this.placeType);
                }
            } else {
                MapPresenter.this.getView().showNearbyError(MapPresenter.this.searchQuery);
            }

        }

        @Override
        public void onFailure(Call<Places> call, Throwable error) {
            if(!MapPresenter.this.isViewAttached()) {
                return;
            }
            MapPresenter.this.getView().showNearbyError(MapPresenter.this.searchQuery);
        }
    };
    /**
     * Stays null until handleIntentAction matches an action; the eye and sexual-health actions set
     * it to an empty string instead.
     */
    private String placeType = null;
    private String placeId;
    private String searchQuery;
    private String searchType = null;
    /**
     * True while the bottom sheet is in any state other than 4; decides whether the floating
     * button opens directions or recentres on the device.
     */
    private boolean directionsMode = false;
    /**
     * Overwritten, possibly with null, each time onLocationFound runs; read by the recentre button
     * and the location-error retry.
     */
    private Location lastLocation;

    public MapPresenter(GoogleApiClient apiClient, MapsApi mapsApi, EventBus eventBus) {
        this.apiClient = apiClient;
        this.mapsApi = mapsApi;
        this.eventBus = eventBus;
    }

    @Override
    public void attachView(PlaceMapView view) {
        super.attachView(view);
        // Connecting here leads to onConnected, which starts the permission and settings chain
        // that ends in the first nearby search.
        this.apiClient.registerConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)this);
        this.apiClient.registerConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener)this);
        this.apiClient.connect();
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The client is disconnected and both listeners are removed before the view is released,
        // so later connection callbacks do not reach this presenter.
        this.apiClient.disconnect();
        this.apiClient.unregisterConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)this);
        this.apiClient.unregisterConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener)this);
        // This hands the picked place on to event-bus subscribers whenever the view goes away;
        // nothing is posted if no marker was tapped.
        if(this.selectedPlace != null) {
            this.eventBus.post(new PlaceSelectedEvent(this.selectedPlace));
        }

        super.detachView(retainInstance);
    }

    public void onPlaceSelected(MapPlace place) {
        // selectedPlace is set before the request so that the details callback can update its
        // address.
        this.selectedPlace = place;
        this.getView().moveCamera(place.getLatitude(), place.getLongitude());
        this.loadPlaceDetails(place.getPlaceId());
    }

    public void loadPlaceDetails(String placeId) {
        this.placeId = placeId;
        this.mapsApi.getPlaceDetails(placeId).enqueue(this.placeDetailsCallback);
    }

    public void onBottomSheetStateChanged(int newState) {
        // State 4 brings back the my-location button; every other state, including the transient
        // ones while the sheet is dragged or settling, switches to directions.
        if(newState == 4) {
            this.directionsMode = false;
            this.getView().showMyLocationButton();
        } else {
            this.directionsMode = true;
            this.getView().showDirectionsButton();
        }

    }

    public void onDirectionsClicked() {
        // In directions mode selectedPlace must already be set; otherwise the camera recentres on
        // lastLocation, and nothing happens before the first fix.
        if(this.directionsMode) {
            this.getView().openDirections(this.selectedPlace.getLatitude(), this.selectedPlace.getLongitude());
        } else if(this.lastLocation != null) {
            this.getView().moveCamera(this.lastLocation.getLatitude(), this.lastLocation.getLongitude());
        }

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The connection only triggers the permission check; every later step depends on the
        // view's answers.
        this.requestLocation();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        this.getView().showToast(rw.babyl.R.string.unable_to_get_info_toast);
    }

    private void requestLocation() {
        // The boolean result is ignored: when permission is present the view itself calls
        // checkLocationSettings, otherwise the chain resumes from the permission result.
        this.getView().checkLocationPermission();
    }

    /**
     * Called once the user has accepted a settings change, so a fresh network fix is waited for
     * before the fused last location is read.
     */
    public void onLocationSettingsResolved() {
        this.requestNetworkLocation();
    }

    private void requestNetworkLocation() {
        final LocationManager locationManager = this.getView().getLocationManager();
        // Zero minimum time and distance ask for the first network fix as soon as possible, and
        // the listener removes itself on that fix so later fixes stop arriving. The delivered
        // Location is not used; onLocationFound reads the fused provider's last location instead.
        locationManager.requestLocationUpdates("network", 0L, 0.0F, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationManager.removeUpdates(this);
                MapPresenter.this.onLocationFound();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        });
    }

    private void onLocationFound() {
        // getLastLocation can return null when no fix is cached, and in that case a toast is shown
        // instead of a search.
        this.lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
        if(this.lastLocation != null) {
            this.searchNearby(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), 2000, this.placeType);
        } else {
            this.getView().showToast(rw.babyl.R.string.unable_to_get_current_location_toast);
        }

    }

    @Override
    public void onResponse(Call<Places> call, Response<Places> response) {
        if(!this.isViewAttached()) {
            return;
        }
        if(!response.isSuccessful()) {
            this.getView().showLocationError();
            return;
        }
        Places places = response.body();
        List<MapPlace> placeList = new ArrayList<>();
        for (Result result : places.getResults()) {
            placeList.add(new MapPlace(result.getName(), result.getAddress(), result.getGeometry().getLocation().getLat().doubleValue(), result.getGeometry().getLocation().getLng().doubleValue(), result.getPlaceId()));
        }

        this.getView().showPlaces(placeList);
    }

    public void searchNearby(double latitude, double longitude, int radius, String type) {
        // %s formats each double with Double.toString, so 51.5 and -0.12 become "51.5,-0.12".
        String location = String.format("%s,%s", new Object[]{Double.valueOf(latitude), Double.valueOf(longitude)});
        // This presenter is the callback, so results land in onResponse or onFailure.
        this.mapsApi.getNearbyPlaces(location, radius, type).enqueue(this);
    }

    public void searchNearbyAtCurrentLocation() {
        // Without a fix this does nothing, so the retry in showLocationError has no effect before
        // onLocationFound has succeeded.
        if(this.lastLocation != null) {
            this.searchNearby(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), 2000, this.placeType);
        }
    }

    public void onSearchSubmitted(String query) {
        this.searchByText(query);
    }

    private void searchByText(String query) {
        // The query is kept so that a failed search can be retried with the same text.
        this.searchQuery = query;
        this.mapsApi.searchPlaces(query).enqueue(this.nearbyCallback);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        this.getView().showToast(rw.babyl.R.string.unable_to_get_info_toast);
    }

    public void handleIntentAction(String action) {
        // A switch on a String throws NullPointerException for a null action, and unknown actions
        // leave placeType and the title untouched. The hospital and pharmacy actions filter nearby
        // searches by type, while the eye and sexual-health actions pass an empty type.
        switch(action) {
            case "com.belvevia.v2.maps.ui.FIND_EMERGENCY_DEPARTMENT":
                this.placeType = "hospital";
                this.searchType = "emergency";
                this.getView().setTitle("Emergency");
                break;
            case "com.belvevia.v2.maps.ui.FIND_HOSPITAL":
                this.placeType = "hospital";
                this.searchType = "hospital";
                this.getView().setTitle("Hospital");
                break;
            case "com.belvevia.v2.maps.ui.FIND_PHARMACY":
                this.placeType = "pharmacy";
                this.searchType = "pharmacy";
                this.getView().setTitle("Pharmacy");
                break;
            case "com.belvevia.v2.maps.ui.FIND_EYE_CASUALTIES":
                this.placeType = "";
                this.searchType = "eye clinic";
                this.getView().setTitle("Eye Clinic");
                break;
            case "com.belvevia.v2.maps.ui.FIND_STD_CLINICS":
                this.placeType = "";
                this.searchType = "sexual health clinic";
                this.getView().setTitle("Sexual Health Clinic");
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(Call<Places> call, Throwable error) {
        if(!this.isViewAttached()) {
            return;
        }
        this.getView().showLocationError();
    }

    public void checkLocationSettings() {
        // Asks the settings API whether the device can serve a location request at priority 100,
        // then branches on the returned status code.
        LocationRequest request = LocationRequest.create();
        request.setPriority(100);
        LocationSettingsRequest.Builder settingsBuilder = (new LocationSettingsRequest.Builder()).addLocationRequest(request);
        PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(this.apiClient, settingsBuilder.build());
        settingsBuilder.setAlwaysShow(true);
        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                // 0: settings satisfied, 6: resolvable by the user, 8502: settings cannot be changed
                switch(status.getStatusCode()) {
                    case 0:
                        // Codes 0 and 8502 read the fused last location straight away without
                        // waiting for a new fix. Code 6 goes through the user's resolution and
                        // then onLocationSettingsResolved, which waits for a network fix first.
                        // Any other code ends the chain silently.
                        MapPresenter.this.onLocationFound();
                        break;
                    case 6:
                        MapPresenter.this.getView().resolveLocationSettings(status);
                        break;
                    case 8502:
                        MapPresenter.this.onLocationFound();
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
