/*
 * Map screen for choosing a GP practice. When the user types an address and presses Done, it goes
 * to the Google Geocoding service, and the first match becomes searchLocation; the
 * current-location button can also set searchLocation. Two Places searches around it, for hospital
 * and doctor, add markers, and markerResults maps each marker to its place Result. Tapping a
 * marker locks the map, zooms in and, a second later, opens ConfirmGpActivity for result with the
 * place id; RESULT_OK closes this screen and any other result unlocks the map. The GoogleApiClient
 * connects in onStart, disconnects in onStop, asks for location permission when needed and feeds
 * fixes into currentLocation.
 */
package com.belvevia.activity.appointment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.GPdeatailsActivity;
import com.belvevia.model.appointment.Places;
import com.belvevia.model.appointment.Result;
import com.belvevia.utils.CommonUtils;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

import rw.babyl.R;

/**
 * The activity is its own click, connection, location and marker-click listener, so map and
 * location events arrive through these interfaces.
 */
public class GpDetailsMapActivity extends BaseActivity
        implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMarkerClickListener {
    /**
     * Set by GpDetailsMapActivity_MembersInjector when onCreate calls inject. apiConfig supplies
     * the Places key and homeNavigator builds the home intent.
     */
    @Inject EnvironmentConfig apiConfig;
    @Inject IntentFactory homeNavigator;
    @BindView(R.id.edt_location) EditText mEdtSearchText;
    @BindView(R.id.map) View mapView;
    /**
     * Null until onMapReady fires. moveCameraToLocation, the search handler and the permission
     * result all check it before use.
     */
    private GoogleMap map;
    /**
     * Latest known device location, replaced on each onLocationChanged and after a granted
     * permission; null until the first fix.
     */
    private Location currentLocation;
    private GoogleApiClient googleApiClient;
    /**
     * Centre of the place searches. It is set from the first geocode match or from
     * currentLocation, and read again as each search response arrives.
     */
    private LatLng searchLocation;

    /**
     * Maps each marker on the map to the place it shows. It is emptied wherever the map is
     * cleared, and read by onMarkerClick and fitMarkersInView.
     */
    private Map<Marker, Result> markerResults = new HashMap<>();
    /**
     * Place of the last tapped marker; read by the delayed launch and passed to finishWithResult.
     */
    private Result selectedResult = null;
    /**
     * Like selectedUserId, read from the launching intent in onCreate and forwarded unchanged to
     * ConfirmGpActivity and GPdeatailsActivity.
     */
    boolean showGpConsent = false;
    Bundle extras;
    private String selectedUserId;

    @Override public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the injected fields are set before any later
        // step reads them.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_practice);
        ButterKnife.bind(this);
        setRightImageButton(gpDetailsClickListener, R.drawable.ic_gp_manual);
        // initMap must follow ButterKnife.bind, because it attaches a listener to mEdtSearchText.
        initMap();
        setupTopBar();
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addApi(com.google.android.gms.location.ActivityRecognition.API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();
        // The launching intent must carry an extras bundle; without one, the next line throws
        // NullPointerException.
        extras = getIntent().getExtras();
        showGpConsent = extras.getBoolean("showGpConsent", false);
        selectedUserId = extras.getString("SELCTED_USER_ID");
        // The client is only built here and connects in onStart, so this read is skipped until the
        // client is connected and currentLocation stays null; the null check covers that case.
        currentLocation = googleApiClient.isConnected()
                ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
        if (currentLocation != null) moveCameraToLocation(currentLocation);
    }

    @Override protected void onStart() {
        // Connecting here leads to onConnected, which either asks for permission or starts
        // location updates. Disconnecting in onStop ties the connection to the started state.
        googleApiClient.connect();
        super.onStart();
    }

    @Override protected void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override public int getColorTheme() {
        return R.color.blue_top_bar;
    }

    private void initMap() {
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // The my-location layer is turned on here only if fine location is already
                // granted; otherwise onRequestPermissionsResult turns it on after a grant.
                if (ActivityCompat.checkSelfPermission(GpDetailsMapActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }
                map.setOnMarkerClickListener(GpDetailsMapActivity.this);
                // The built-in locate button is hidden; btn_current_location takes its place.
                map.getUiSettings().setMyLocationButtonEnabled(false);
                // Does nothing while currentLocation is still null.
                moveCameraToLocation(currentLocation);
            }
        });

        mEdtSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the Done action with non-empty text starts a search. The handler returns
                // false for every action, which leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!TextUtils.isEmpty(v.getText())) {
                        // Old markers and their entries are removed before the new search, even if
                        // geocoding later finds nothing.
                        markerResults.clear();
                        if (map != null) map.clear();
                        // Every Java platform must support UTF-8, so the catch below only logs.
                        try {
                            geocodeAddress(v.getText().toString());
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });
    }

    private void geocodeAddress(String address) throws UnsupportedEncodingException {
        // Builds the Geocoding URL with the address form-encoded; for example, "10 Main St"
        // becomes "10+Main+St".
        String
                request =
                "https://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8");
        com.android.volley.toolbox.JsonObjectRequest
                sr =
                new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, request, "",
                        new Response.Listener<JSONObject>() {
                            @Override public void onResponse(JSONObject response) {
                                parsePlaces(response);
                            }

                            public void parsePlaces(JSONObject response) {
                                Places
                                        places =
                                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                                                .create()
                                                .fromJson(response.toString(), Places.class);
                                // Only the first geocode match is used. An empty result list
                                // leaves the map as the earlier clear left it.
                                if (places.getResults().size() > 0) {
                                    Result result = places.getResults().get(0);
                                    searchLocation =
                                            new LatLng(result.getGeometry().getLocation().getLat(),
                                                    result.getGeometry().getLocation().getLng());
                                    if (searchLocation != null) searchNearbyPlaces();
                                }
                            }
                        }, new Response.ErrorListener() {
                    // A failed request is ignored, and the map keeps its cleared state.
                    @Override public void onErrorResponse(VolleyError error) {}
                });

        // Without a network the request is never queued and nothing happens. The retry policy
        // takes its timeout from CommonUtils and allows 0 retries, so the first timeout ends the
        // request.
        if (App.getInstance().isNetworkAvailable()) {
            sr.setRetryPolicy(
                    new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().getRequestQueue().add(sr);
        }
    }

    private void searchNearbyPlaces() {
        // Clearing again is needed because the current-location button reaches here without going
        // through the search handler.
        map.clear();
        markerResults.clear();
        // The two requests run independently and may answer in either order; both add to the same
        // marker map.
        searchPlaces("hospital", 10000);
        searchPlaces("doctor", 10000);
    }

    private void searchPlaces(String query, int radius) {
        // The first two %s slots take the coordinates through Double.toString, e.g. 51.5 and
        // -0.12. The last two take the place type and the Places key from apiConfig.
        String
                request =
                String.format(
                        "https://maps.googleapis.com/maps/api/place/radarsearch/json?location=%s,%s&radius=10000&rankBy=distance&type=%s&key=%s",
                        searchLocation.latitude, searchLocation.longitude, query, apiConfig.getPlacesApiKey());

        com.android.volley.toolbox.JsonObjectRequest
                sr =
                new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, request, "",
                        new Response.Listener<JSONObject>() {
                            @Override public void onResponse(JSONObject response) {
                                parsePlaces(response);
                            }

                            public void parsePlaces(JSONObject response) {
                                Places
                                        places =
                                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                                                .create()
                                                .fromJson(response.toString(), Places.class);
                                // Each returned place gets a marker, so markers from the hospital
                                // and doctor searches pile up together.
                                for (Result result : places.getResults()) {
                                    LatLng
                                            placeLoc =
                                            new LatLng(result.getGeometry().getLocation().getLat(),
                                                    result.getGeometry().getLocation().getLng());
                                    addResultMarker(placeLoc, result);
                                }
                                // Bounds are fitted only when this response had places. The
                                // re-centre on searchLocation at zoom 14 below runs on every
                                // response, including empty ones.
                                if (places.getResults().size() > 0) fitMarkersInView();
                                CameraUpdate
                                        center =
                                        CameraUpdateFactory.newLatLng(
                                                new LatLng(searchLocation.latitude, searchLocation.longitude));
                                CameraUpdate zoom = CameraUpdateFactory.zoomTo(14);
                                map.moveCamera(center);
                                map.animateCamera(zoom);
                            }
                        }, new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {}
                });

        if (App.getInstance().isNetworkAvailable()) {
            sr.setRetryPolicy(
                    new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().getRequestQueue().add(sr);
        }
    }

    /**
     * The marker title is the place id. Registering the marker in markerResults lets onMarkerClick
     * find its Result.
     */
    void addResultMarker(LatLng placeLoc, Result result) {
        Marker
                mapMarker =
                map.addMarker(new MarkerOptions().position(placeLoc).title(result.getPlaceId()));
        mapMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_gp));
        markerResults.put(mapMarker, result);
    }

    /**
     * Builds bounds over every stored marker from both searches so far, with 0 padding.
     * LatLngBounds.Builder.build throws when it has no points, and the only caller runs it right
     * after adding at least one marker.
     */
    void fitMarkersInView() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker mapMarker : markerResults.keySet()) {
            builder.include(mapMarker.getPosition());
        }
        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
        map.animateCamera(cu);
    }

    private void setupTopBar() {
        initializeTopBar();
        setTitle(R.string.consultation_gp_details_select_your_gp_title);
    }

    /**
     * Only the top bar's right text button is handled, and it leads home; other ids fall through.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_right_text_button:
                goToHome();
                break;
        }
    }

    /**
     * Does nothing until both a location and the map exist. Zoom 7 is wider than the 14 used after
     * a search and the 17 used on a marker.
     */
    private void moveCameraToLocation(Location location) {
        if (location != null && map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 7.f));
        }
    }

    /**
     * Searches around the last known fix; with no fix yet, the tap does nothing.
     */
    @OnClick(R.id.btn_current_location) public void onCurrentLocationClick(View v) {
        if (currentLocation != null) {
            LatLng
                    location =
                    new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            if (location != null) {
                searchLocation = location;
                searchNearbyPlaces();
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the launch in onMarkerClick. RESULT_OK closes this screen; any
        // other result, such as backing out, restores the gestures that onMarkerClick turned off.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                finishWithResult(selectedResult);
            } else {
                map.getUiSettings().setAllGesturesEnabled(true);
            }
        }
    }

    private void finishWithResult(Result selectedResult) {
        finish();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Code 2 matches the request in onConnected. Only a single granted result reads the last
        // location and turns on the my-location layer; a denial changes nothing.
        if (requestCode == 2 && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (map != null) map.setMyLocationEnabled(true);
            moveCameraToLocation(currentLocation);
        }
    }

    @Override public boolean onMarkerClick(Marker marker) {
        // Map gestures stay off until onActivityResult gets a result other than RESULT_OK.
        mapView.setEnabled(false);
        selectedResult = markerResults.get(marker);
        map.getUiSettings().setAllGesturesEnabled(false);
        CameraUpdate
                center =
                CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(17.f);
        map.moveCamera(center);
        map.animateCamera(zoom);

        // The Handler posts to this thread's looper. The runnable reads selectedResult when it
        // runs, 1000 ms later, so a second tap within that second decides which place id is sent.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // A marker with no entry in markerResults yields null here and opens nothing.
                if (selectedResult != null) {
                    Intent intent = new Intent(GpDetailsMapActivity.this, ConfirmGpActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PlaceId", selectedResult.getPlaceId());
                    bundle.putBoolean("showGpConsent", showGpConsent);
                    intent.putExtra("SELCTED_USER_ID", selectedUserId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        }, 1000);

        // Returning true consumes the click, so the map skips its default marker behaviour.
        return true;
    }

    @Override public void onConnected(Bundle bundle) {
        // High-accuracy updates every 1000 ms are requested only when fine location is already
        // granted. Otherwise the permission prompt with code 2 is shown, and
        // onRequestPermissionsResult handles the answer.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000L);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 2);
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
            moveCameraToLocation(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
        }
    }

    @Override public void onConnectionSuspended(int i) {

    }

    @Override public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Only stores the fix; the camera does not follow it.
     */
    @Override public void onLocationChanged(Location location) {
        currentLocation = location;
    }

    /**
     * Opens GPdeatailsActivity with FromGpRecords set to false and the consent flag and user id
     * passed through, then finishes so this map is not left behind it.
     */
    private final View.OnClickListener gpDetailsClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            Intent intent = new Intent(GpDetailsMapActivity.this,GPdeatailsActivity.class);
            intent.putExtra("FromGpRecords", false);
            intent.putExtra("showGpConsent", showGpConsent);
            intent.putExtra("SELCTED_USER_ID", selectedUserId);
            startActivity(intent);
            finish();
        }
    };

    /**
     * NEW_TASK with CLEAR_TASK clears the existing task before the home activity starts, so back
     * does not return here. The bundle sets SHOULD_START_HOME_ACTIVITY to true.
     */
    public void goToHome() {
        Intent intent = homeNavigator.createHomeIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOULD_START_HOME_ACTIVITY", true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
