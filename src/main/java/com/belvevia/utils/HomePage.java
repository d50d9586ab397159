/*
 * Lists the web app's start screens and how each is reached: a file URL to load, or a Backbone
 * router call to run once the app has loaded.
 */
package com.belvevia.utils;

/**
 * Screens of the bundled web app that HomePageBackboneActivity opens from its "PAGE1" and "PAGE2"
 * extras. A JS screen's path is script that routes the loaded web app; the others are page URLs
 * to load. A path with %d takes the "URL_FORMAT_NEEDED" id (appointment, prescription, ...).
 */
public enum HomePage {
    LOADING_SCREEN("file:///android_asset/dist/index.html", false),
    CLINICAL_RECORDS("file:///android_asset/dist/index.html#my-records", false),
    BOOK_APPOINTMENT(navigate("appointments/new"), true),
    BLOOD_ANALYSIS_BOOK_APPOINTMENT(navigate("appointments/new/blood_analysis"), true),
    SHOW_APPOINTMENT(navigate("appointments/%d"), true),
    SHOW_PRESCRIPTIONS(navigate("prescription/%d"), true),
    PATHOLOGY_SHOW(navigate("pathology/%d"), true);

    private final String path;
    private final boolean jsScreen;

    HomePage(String path, boolean jsScreen) {
        this.path = path;
        this.jsScreen = jsScreen;
    }

    public String getPath() {
        return path;
    }

    public boolean isJsScreen() {
        return jsScreen;
    }

    private static String navigate(String route) {
        // trigger:true makes Backbone run the route's handler, not only change the URL; a %d route
        // must be filled in with String.format before use.
        return "Backbone.history.navigate('" + route + "', {trigger: true});";
    }
}
