/*
 * Builds a GoogleApiClient for the given Context with only the LocationServices API registered; a
 * new client is created on every call.
 */
package com.belvevia.v2.chat.di2;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleApiModule {

  GoogleApiClient buildGoogleApiClient(Context context) {
    return
        new GoogleApiClient.Builder(context)
            .addApi(com.google.android.gms.location.LocationServices.API)
            .build();
  }
}
