/*
 * Holds the provider authority and the path pieces that the schema interfaces combine into content
 * URIs; it has no state.
 */
package com.belvevia.triage.database;

import android.net.Uri;

/**
 * The content provider's authority and the base URI that the check schemas build their content
 * URIs on: content://rw.babyl/check_entity/&lt;table&gt; for a table, content://rw.babyl/&lt;path&gt;
 * for the joined queries.
 */
public final class DatabaseHelper {

    public static final String AUTHORITY = "rw.babyl";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * The first path segment of a URI that names a single check table.
     */
    public static final String CHECK_ENTITY_PATH = "check_entity";

    /**
     * Private, so the class cannot be instantiated; it holds constants only.
     */
    private DatabaseHelper() {
    }
}
