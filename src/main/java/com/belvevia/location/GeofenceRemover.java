package com.belvevia.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.belvevia.v2.ui.base.App;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

/**
 * Class for removing activity recognition updates. Use the
 * {@link #removeGeofences(PendingIntent)} method passing in the
 * PendingIntent used to request activity recognition updates.
 * Broadcasts connection failures to any interested BroadcastReceivers.
 */
public class GeofenceRemover implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = GeofenceRemover.class.getSimpleName();

    private Context context;
    private GoogleApiClient client;
    private PendingIntent pendingIntent;

    /**
     * Construct a GeofenceRemover bound to the current context.
     *
     * @param context
     *            The context to be used when requesting activity recognition
     *            removal or connecting to Google Play services.
     */
    public GeofenceRemover(Context context ) {
        // Save the context
        this.context = context;

        // Initialize activity recognition client to null
        client = null;
    }

    /**
     * Remove activity recognition updates requested with an existing PendingIntent.
     *
     * @param intent
     *            The PendingIntent to be used to remove the request.
     */
    public void removeGeofences(PendingIntent intent) {
        // The stored intent is read by removeGeofencesAndDisconnect once the client connects, so
        // it must be set before connect().
        pendingIntent = intent;
        connect();
    }

    /**
     * Request a connection to Google Play services. This call returns immediately,
     * but the request is not complete until one of two callback methods is called.
     * The callback method is defined in {#onConnected} if the connection succeeds,
     * and in {#onConnectionFailed} if the connection fails.
     *
     */
    private void connect() {
        // Returns immediately; the removal happens later in onConnected, or a failure is broadcast
        // from onConnectionFailed.
        getClient().connect();
    }

    /**
     * Return the API client, building it on first use.
     *
     * @return An instance of GoogleApiClient.
     */
    private GoogleApiClient getClient() {
        // The client is built lazily and cleared after each disconnect, so every removal builds a
        // fresh client.
        if (client == null) {
            client = new GoogleApiClient.Builder(context).addApi(ActivityRecognition.API)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .build();
        }
        return client;
    }

    /**
     * Disconnect from Google Play services and drop the client.
     */
    private void disconnect() {

        // Disconnect the remove client
        getClient().disconnect();

        // Drop the client so the next getClient() call builds a new one
        setClient(null);
    }

    /**
     * Set the current instance of the detection removal client.
     *
     * @param client
     *            A detection removal client.
     */
    public void setClient(GoogleApiClient client) {

        this.client = client;
    }

    /**
     * Called when the client has connected; removes the updates and disconnects.
     *
     * @param dataBundle
     *            Bundle of data provided by clients.
     */
    @Override
    public void onConnected(Bundle dataBundle) {
        // Runs on the client's callback; pendingIntent is whatever the last removeGeofences call
        // stored.
        removeGeofencesAndDisconnect();
    }

    /**
     * Removes the activity recognition updates for the stored PendingIntent,
     * cancels the PendingIntent and disconnects the client.
     */
    private void removeGeofencesAndDisconnect() {

        // Stop activity recognition updates for the PendingIntent
        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(client, pendingIntent);

        // Cancels the PendingIntent
        pendingIntent.cancel();

        // Disconnect the location client
        disconnect();

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Called if the connection attempt fails; broadcasts the failure when it has a resolution.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        if (connectionResult.hasResolution()) {
            // Failures without a resolution are dropped silently and nothing is broadcast.
            broadcastConnectionFailure();
        }
    }

    /**
     * Failures are sent through LocalBroadcastManager, so only receivers inside this app see them.
     */
    private void broadcastConnectionFailure() {
        Intent intent = new Intent("CONNECTION_FAILURE_FILTER");

        // setAction replaces the action given to the constructor, so receivers must match this
        // action.
        intent.setAction("DETECTIONREMOVER_CONNECTION_FAILURE");

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getContext());

        broadcastManager.sendBroadcast(intent);
    }

}
