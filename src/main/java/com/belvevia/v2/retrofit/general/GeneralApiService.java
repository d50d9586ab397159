/*
 * Holds three strings fixed at construction. getApiKey and getUserId return the same values as
 * getWsseToken and getWsseId under other names. getWsseHeader builds a new Wsse from the id and
 * token on every call.
 */
package com.belvevia.v2.retrofit.general;

import com.belvevia.model.Wsse;

/**
 * The signed-in user's credentials for the v2 network stack, read from the account session when
 * it is built: the WSSE id and token (the patient id and API key) and the Kong access token.
 * The WSSE interceptor, the chat script calls, PubNub and the leaflet pages read them from here.
 */
public class GeneralApiService {

    /**
     * Final and set only in the constructor, so a changed session needs a new instance.
     */
    private final String wsseId;
    private final String wsseToken;
    private final String kongAccessToken;

    /**
     * The Kong token is taken as stored by AccountHelper, that is " Bearer <token>", or empty.
     */
    public GeneralApiService(String wsseId, String wsseToken, String kongAccessToken) {
        this.wsseId = wsseId;
        this.wsseToken = wsseToken;
        this.kongAccessToken = kongAccessToken;
    }

    /**
     * The x-wsse header value, in the same JSON form that the legacy requests send.
     */
    public String getWsseHeader() {
        return new Wsse(wsseId, wsseToken).toString();
    }

    public String getWsseId() {
        return wsseId;
    }

    public String getWsseToken() {
        return wsseToken;
    }

    /**
     * The patient's API key, which is what the WSSE token holds; Kong exchanges it for an access
     * token.
     */
    public String getApiKey() {
        return wsseToken;
    }

    /**
     * The patient id; it also names the user's PubNub channel.
     */
    public String getUserId() {
        return wsseId;
    }

    /**
     * The Authorization header value for pages behind the Kong gateway ("Bearer <token>"), or null
     * when no Kong token has been stored yet.
     */
    public String getKongAuthorization() {
        // Null or blank values, such as "" or "  ", give null. Otherwise the stored value is
        // trimmed, so " Bearer abc" becomes "Bearer abc".
        if (kongAccessToken == null || kongAccessToken.trim().isEmpty()) {
            return null;
        }
        return kongAccessToken.trim();
    }
}
