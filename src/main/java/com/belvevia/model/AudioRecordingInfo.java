/*
 * Read-only Gson model of the playback address of a consultation recording, together with its
 * expiry date.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Where the audio recording of a consultation can be played from, and until when that address
 * works.
 */
public class AudioRecordingInfo {

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Filled from either "expiry" or "expires_at", so both reply shapes reach the same field.
     * Writing always uses "expiry".
     */
    @Expose
    @SerializedName(value = "expiry", alternate = {"expires_at"})
    private Date expiry;

    public String getUrl() {
        return url;
    }

    /**
     * Null when the server gave no expiry.
     */
    public Date getExpiry() {
        return expiry;
    }
}
