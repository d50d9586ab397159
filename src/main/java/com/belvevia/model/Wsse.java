/*
 * Holds a patient id and token that are fixed once built, since both fields are final and have no
 * setters. The serialized names "id" and "token" set the JSON keys, so renaming the Java fields
 * leaves the stored text unchanged.
 */
package com.belvevia.model;

import com.belvevia.utils.GsonFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The WSSE credentials of the signed-in patient (patient id and token), kept in the account's
 * user data as the JSON text that {@link #toString()} gives.
 */
public class Wsse {

    @Expose
    @SerializedName("id")
    private final String id;

    @Expose
    @SerializedName("token")
    private final String token;

    public Wsse(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    /**
     * The JSON form, for example {"id":"42","token":"..."}; GsonFactory reads it back.
     */
    @Override
    public String toString() {
        // Uses the shared Gson from GsonFactory, so that instance's settings decide exactly which
        // fields are written.
        return GsonFactory.getGson().toJson(this);
    }
}
