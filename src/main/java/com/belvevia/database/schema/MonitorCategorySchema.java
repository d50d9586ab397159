/*
 * Defines the category table for Table.MONITOR_CATEGORY: its URI, a unique-id clause, its ordered
 * columns, a projection of all of them and a selection of one category by id.
 */
package com.belvevia.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;

/**
 * The Monitor Me category table, in the server's order (model {@code MonitorMeCategory}; a column
 * holds the model field of the same name, the list fields as JSON).
 */
public interface MonitorCategorySchema {

    Uri CONTENT_URI = MonitorMeDatabase.BASE_CONTENT_URI.buildUpon()
            .appendPath(Table.MONITOR_CATEGORY.getName()).build();

    /**
     * A category stored again under the same id replaces the old row instead of adding a second
     * one.
     */
    String CUSTOM_SQL = ", UNIQUE (id) ON CONFLICT REPLACE";

    enum Columns implements Table.Column {
        _ID(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT"),
        /**
         * The id is text here, unlike the food id, so the CATEGORY_SELECTION argument is compared
         * as a string.
         */
        ID("id", "TEXT"),
        NAME("name", "TEXT"),
        DESCRIPTION("description", "TEXT"),
        ICONS_DESCRIPTION("iconsDescription", "TEXT"),
        ICONS_REPORT("iconsReport", "TEXT"),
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

    class Query {

        /**
         * Lists every column in table order, so a cursor position equals the column's ordinal; for
         * example, features is at 6.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.NAME.getName(),
                Columns.DESCRIPTION.getName(),
                Columns.ICONS_DESCRIPTION.getName(),
                Columns.ICONS_REPORT.getName(),
                Columns.FEATURES.getName()};

        /**
         * One category; the argument is its id.
         */
        public static final String CATEGORY_SELECTION = Columns.ID + " = ?";
    }
}
