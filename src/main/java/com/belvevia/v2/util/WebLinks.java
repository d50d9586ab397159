/*
 * Builds each page address on every call by passing a fixed path to Urls.getRuby, so the result
 * follows whatever Ruby server address Urls holds at that moment.
 */
package com.belvevia.v2.util;

import com.belvevia.api.request.base.Urls;

/**
 * Addresses of the web pages the app shows or shares (terms, FAQ, website), on the configured Ruby
 * server.
 */
public final class WebLinks {

    private static final String TERMS_PATH = "/terms";
    private static final String FAQ_PATH = "/faq";
    /**
     * The root path points at the site's home page.
     */
    private static final String WEBSITE_PATH = "/";

    private WebLinks() {
    }

    public static String getTermsUrl() {
        return Urls.getRuby(TERMS_PATH);
    }

    public static String getFaqUrl() {
        return Urls.getRuby(FAQ_PATH);
    }

    public static String getWebsiteUrl() {
        return Urls.getRuby(WEBSITE_PATH);
    }
}
