/*
 * Reads every server URL and service key from a java.util.Properties object, looking each one up
 * under the string its ConfigKey holds. Several interface methods are aliases that return another
 * getter's value. The constructor also copies the check, PHP and Ruby server URLs into the static
 * Urls holder, so code that reads Urls sees the values of the most recently built instance.
 */
package com.belvevia.v2.config;

import com.belvevia.api.request.base.Urls;

import java.util.Properties;

public class PropertiesServerConfig implements EnvironmentConfig {

    private static final String ENVIRONMENT_NAME = "production";

    private final Properties properties;

    /**
     * The Properties must be complete when passed in: the three URLs are copied once, so later
     * changes to the object reach the getters but not Urls.
     */
    public PropertiesServerConfig(final Properties properties) {
        this.properties = properties;
        // If a key is missing from the Properties, getProperty returns null, and that null is what
        // Urls receives.
        Urls.setCheckServerUrl(getCheckServerUrl());
        Urls.setPhpServerUrl(getPhpServerUrl());
        Urls.setRubyServerUrl(getRubyServerUrl());
    }

    @Override
    public String getPhpServerUrl() {
        // Each plain getter reads the Properties object on every call with no default value, so a
        // missing key gives null.
        return properties.getProperty(ConfigKey.PHP_SERVER_URL.getValue());
    }

    @Override
    public String getCheckServerUrl() {
        return properties.getProperty(ConfigKey.CHECK_SERVER_URL.getValue());
    }

    @Override
    public String getRubyServerUrl() {
        return properties.getProperty(ConfigKey.RUBY_SERVER_URL.getValue());
    }

    @Override
    public String getChatServerUrl() {
        return properties.getProperty(ConfigKey.CHAT_SERVER_URL.getValue());
    }

    @Override
    public String getParseApplicationKey() {
        return properties.getProperty(ConfigKey.PARSE_APPLICATION_KEY.getValue());
    }

    @Override
    public String getParseClientKey() {
        return properties.getProperty(ConfigKey.PARSE_CLIENT_KEY.getValue());
    }

    @Override
    public String getMixpanelToken() {
        return properties.getProperty(ConfigKey.MIXPANEL_TOKEN.getValue());
    }

    @Override
    public String getAppsFlyerDevKey() {
        return properties.getProperty(ConfigKey.APPSFLYER_DEV_KEY.getValue());
    }

    @Override
    public String getBraintreeKey() {
        return properties.getProperty(ConfigKey.BRAINTREE_KEY.getValue());
    }

    @Override
    public String getPubnubPublishKey() {
        return properties.getProperty(ConfigKey.PUBNUB_PUBLISH_KEY.getValue());
    }

    @Override
    public String getPubnubSubscribeKey() {
        return properties.getProperty(ConfigKey.PUBNUB_SUBSCRIBE_KEY.getValue());
    }

    @Override
    public String getGooglePlacesKey() {
        return properties.getProperty(ConfigKey.GOOGLE_PLACES_KEY.getValue());
    }

    @Override
    public String getFacebookAppId() {
        return properties.getProperty(ConfigKey.FACEBOOK_APP_ID.getValue());
    }

    @Override
    public String getGoogleSenderId() {
        return properties.getProperty(ConfigKey.GOOGLE_SENDER_ID.getValue());
    }

    @Override
    public String getKongServerUrl() {
        return properties.getProperty(ConfigKey.KONG_SERVER_URL.getValue());
    }

    @Override
    public String getBaseUrl() {
        // The base URL is the Ruby server URL, stored under the key RUBY_SERVER_URL.
        return getRubyServerUrl();
    }

    @Override
    public String getChatScriptBaseUrl() {
        return getChatServerUrl();
    }

    @Override
    public String getKongBaseUrl() {
        return getKongServerUrl();
    }

    @Override
    public String getMapsApiKey() {
        // The Maps, Places and Google API keys all come from the single GOOGLE_PLACES_KEY entry,
        // so setting that one entry sets all three.
        return getGooglePlacesKey();
    }

    @Override
    public String getPlacesApiKey() {
        return getGooglePlacesKey();
    }

    @Override
    public String getGoogleApiKey() {
        return getGooglePlacesKey();
    }

    @Override
    public String getBrainTreeKey() {
        return getBraintreeKey();
    }

    @Override
    public String getEncryptionKey() {
        // The encryption key is the same BRAINTREE_KEY value that getBraintreeKey and
        // getBrainTreeKey return.
        return getBraintreeKey();
    }

    @Override
    public String getPubNubPublishKey() {
        return getPubnubPublishKey();
    }

    @Override
    public String getPubNubSubscribeKey() {
        return getPubnubSubscribeKey();
    }

    /**
     * ConfigModule always loads production.properties, so this is always "production".
     */
    @Override
    public String getEnvironmentName() {
        return ENVIRONMENT_NAME;
    }

    /**
     * Maps each setting to its literal key in the Properties. For two of them the constant name
     * and the key text differ: CHECK_SERVER_URL reads CHECK_PHP_SERVER_URL, and CHAT_SERVER_URL
     * reads CHATSCRIPT_SERVER_URL.
     */
    enum ConfigKey {

        PHP_SERVER_URL("PHP_SERVER_URL"),
        CHECK_SERVER_URL("CHECK_PHP_SERVER_URL"),
        RUBY_SERVER_URL("RUBY_SERVER_URL"),
        CHAT_SERVER_URL("CHATSCRIPT_SERVER_URL"),
        PARSE_APPLICATION_KEY("PARSE_APPLICATION_KEY"),
        PARSE_CLIENT_KEY("PARSE_CLIENT_KEY"),
        MIXPANEL_TOKEN("MIXPANEL_TOKEN"),
        APPSFLYER_DEV_KEY("APPSFLYER_DEV_KEY"),
        BRAINTREE_KEY("BRAINTREE_KEY"),
        PUSHER_KEY("PUSHER_KEY"),
        PUBNUB_PUBLISH_KEY("PUBNUB_PUBLISH_KEY"),
        PUBNUB_SUBSCRIBE_KEY("PUBNUB_SUBSCRIBE_KEY"),
        GOOGLE_PLACES_KEY("GOOGLE_PLACES_KEY"),
        FACEBOOK_APP_ID("FACEBOOK_APP_ID"),
        GOOGLE_SENDER_ID("GOOGLE_SENDER_ID"),
        KONG_SERVER_URL("KONG_SERVER_URL");

        private final String value;

        ConfigKey(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
