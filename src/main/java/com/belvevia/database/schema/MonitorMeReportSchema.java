/*
 * Defines the report table for Table.MONITOR_ME_REPORT, its three columns and a projection. It
 * declares no constraint suffix, so Table passes an empty one and the table has no UNIQUE clause
 * on date.
 */
package com.belvevia.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;

/**
 * The Monitor Me report table: one row per day (date = the day's start) holding that day's light
 * features from the server as JSON.
 */
public interface MonitorMeReportSchema {

    Uri CONTENT_URI = MonitorMeDatabase.BASE_CONTENT_URI.buildUpon()
            .appendPath(Table.MONITOR_ME_REPORT.getName()).build();

    enum Columns implements Table.Column {
        _ID(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT"),
        /**
         * No constraint keeps one row per date, so storing the same day twice adds a second row.
         */
        DATE("date", "INTEGER"),
        FEATURES("features", "TEXT");

        private final String columnName;
        private final String type;

        Columns(String columnName, String type) {
            this.columnName = columnName;
            this.type = type;
        }

        @Override
        public String getName() {
            return columnName;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return columnName;
        }
    }

    /**
     * The projection order matches the table order, so features is read at cursor position 2.
     */
    class Query {

        /**
         * _id, date, features (index 2).
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.DATE.getName(),
                Columns.FEATURES.getName()};
    }
}
