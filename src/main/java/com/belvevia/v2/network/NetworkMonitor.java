/*
 * Turns chat channel JSON into a given class using the injected Gson instance.
 */
package com.belvevia.v2.network;

import com.google.gson.Gson;

import javax.inject.Inject;

/**
 * Parses the JSON messages that arrive on the chat channel.
 */
public class NetworkMonitor {

    private final Gson gson;

    @Inject
    public NetworkMonitor(Gson gson) {
        this.gson = gson;
    }

    /**
     * Throws Gson's JsonSyntaxException when the text is not JSON of that shape.
     */
    public <T> T fromJson(String json, Class<T> type) {
        // A null json string gives null rather than an exception.
        return gson.fromJson(json, type);
    }
}
