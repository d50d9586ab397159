package com.belvevia.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.belvevia.service.ActivityRecognitionService;
import com.belvevia.utils.AppLogger;
import com.belvevia.v2.ui.base.App;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

/**
 * Class for connecting to Google Play services and requesting activity
 * recognition updates.
 * <p>
 * To use it, instantiate it and call
 * {@link #start()} method.
 * Everything else is done automatically.
 *
 */
public class GeofenceRequester implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = GeofenceRequester.class.getSimpleName();

    private Context context;

    // Stores the current instantiation of the location client in this object
    private GoogleApiClient client;

    // Stores the PendingIntent used to request activity updates.
    private PendingIntent pendingIntent;

    public PendingIntent getPendingIntent() {

        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    /**
     * Instantiates a new geofence requester.
     * <p>
     * Sets the PendingIntent and the client to null.
     *
     * @param context
     *            A Context for this component
     */
    public GeofenceRequester(Context context) {

        this.context = context;

        // A null pending intent makes getCallbackIntent build one on first request.
        setPendingIntent(null);
        client = null;
    }

    /**
     * Use to request new updates activity.
     *
     */
    public void start() {

        connect();
    }

    /**
     * Requests activity recognition updates every 20 seconds using the
     * callback PendingIntent, then disconnects the client.
     */
    private void requestActivityUpdates(   ) {

        // Requests updates every 20000 ms, that is 20 seconds, delivered to the service intent.
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                getClient(),
                20000L,
                getCallbackIntent());
        /* disconnect client */
        disconnect();
    }

    /**
     * Connects the client. When the connection succeeds, the callback method
     * { #onConnected()} is automatically invoked.
     *
     */
    private void connect() {

        // Request a connection to Location Services
        getClient().connect();
    }

    /**
     * Returns the current client, building it on first use.
     *
     * @return GoogleApiClient Returns the existing or newly built client
     */
    private GoogleApiClient getClient() {

        // Build the client on first use
        if (client == null) {
            client = new GoogleApiClient.Builder(context)
                    .addApi(ActivityRecognition.API)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .build();
        }
        return client;
    }

    /**
     * Disconnect from Google Play services.
     */
    private void disconnect() {

        // Disconnect the location client
        getClient().disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        AppLogger.logInfo(TAG, "Connected to Location Services");
        // The request is only made once connected; start() itself only begins the connection.
        requestActivityUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Get the PendingIntent that starts ActivityRecognitionService
     *
     * @return A PendingIntent, so it can be used later to remove the updates
     */
    private PendingIntent getCallbackIntent() {

        PendingIntent contextPendingIntent;

        // If the PendingIntent already exists
        if (getPendingIntent() != null) {

            // Reusing the saved intent keeps the same PendingIntent available for later removal.
            contextPendingIntent = pendingIntent;

            // If no PendingIntent exists
        } else {

            // Create an Intent pointing to the service
            Intent baseIntent = new Intent(context, ActivityRecognitionService.class);

            // Create a PendingIntent that sends the Intent
            // to the service.
            contextPendingIntent = PendingIntent.getService(
                    context,
                    0,
                    baseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Save the PendingIntent in the requester, so it can be used later to
            // remove the request.
            setPendingIntent(contextPendingIntent);
        }

        return contextPendingIntent;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            broadcastConnectionFailure();
        }
    }

    private void broadcastConnectionFailure() {
        Intent intent = new Intent("CONNECTION_FAILURE_FILTER");

        // Overrides the constructor action; receivers filter on this requester-specific action.
        intent.setAction("DETECTIONREQUESTER_CONNECTION_FAILURE");

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getContext());

        broadcastManager.sendBroadcast(intent);
    }

}
