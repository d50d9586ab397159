/*
 * Read-only lookup of one environment's server addresses, service keys and name, each returned as
 * a plain string. Implementations choose every value; this interface neither caches nor checks
 * them.
 */
package com.belvevia.v2.config;

/**
 * The server addresses and service keys of the environment the app talks to.
 */
public interface EnvironmentConfig {

    /**
     * Server addresses come as whole strings, and callers join any paths onto them themselves.
     */
    String getPhpServerUrl();

    String getCheckServerUrl();

    String getRubyServerUrl();

    String getChatServerUrl();

    String getKongServerUrl();

    String getParseApplicationKey();

    String getParseClientKey();

    String getMixpanelToken();

    String getAppsFlyerDevKey();

    String getBraintreeKey();

    String getPubnubPublishKey();

    String getPubnubSubscribeKey();

    String getGooglePlacesKey();

    String getFacebookAppId();

    String getGoogleSenderId();

    /**
     * Root of the Ruby platform API (Retrofit services, web app, notification images).
     */
    String getBaseUrl();

    String getChatScriptBaseUrl();

    String getKongBaseUrl();

    String getMapsApiKey();

    String getPlacesApiKey();

    String getGoogleApiKey();

    String getBrainTreeKey();

    /**
     * Key used to encrypt card data before it is sent.
     */
    String getEncryptionKey();

    String getPubNubPublishKey();

    String getPubNubSubscribeKey();

    /**
     * Names the environment the other values belong to.
     */
    String getEnvironmentName();
}
