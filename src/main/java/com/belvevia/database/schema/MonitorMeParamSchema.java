/*
 * Defines the parameter table for Table.MONITOR_ME_PARAM and two selections that read one
 * feature's rows for a day. The feature id is written into each selection as an escaped SQL
 * literal. The caller therefore binds only the two day bounds, taken from
 * PhysicalActivitySchema.Query.getDateSelectionArguments.
 */
package com.belvevia.database.schema;

import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BaseColumns;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;
import com.belvevia.enums.FeatureType;

/**
 * The Monitor Me parameter table: one row per measured value of a feature (model
 * {@code MonitorMeFeatures.Feature}; a column holds the model field of the same name, the id
 * column holds {@link FeatureType#getId()}).
 */
public interface MonitorMeParamSchema {

    Uri CONTENT_URI = MonitorMeDatabase.BASE_CONTENT_URI.buildUpon()
            .appendPath(Table.MONITOR_ME_PARAM.getName()).build();

    /**
     * One value per feature and time: storing another replaces it.
     */
    String CUSTOM_SQL = ", UNIQUE (id, date) ON CONFLICT REPLACE";

    enum Columns implements Table.Column {
        _ID(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT"),
        /**
         * The unique pair is id and date. The same feature at two times keeps two rows, while a
         * second value at the same time replaces the first.
         */
        ID("id", "TEXT"),
        VALUE("value", "TEXT"),
        DATE("date", "INTEGER"),
        SYNC_WITH_SERVER("syncWithServer", "INTEGER"),
        NAME("name", "TEXT");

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
     * sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so the
     * inlined literal stays one SQL string.
     */
    class Query {

        /**
         * Every column, _id first.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.VALUE.getName(),
                Columns.DATE.getName(),
                Columns.SYNC_WITH_SERVER.getName(),
                Columns.NAME.getName()};

        /**
         * A half-open day range: a value stamped exactly at the next day's start belongs to the
         * next day. Its two placeholders are the only ones in each selection.
         */
        private static final String IN_DAY = " AND " + Columns.DATE + " >= ? AND " + Columns.DATE + " < ?";

        /**
         * The wearable ("other") calories of a day; arguments from
         * {@link PhysicalActivitySchema.Query#getDateSelectionArguments(long)}.
         */
        public static final String OTHER_CALORIES_TODAY_SELECTION = Columns.ID + " = "
                + DatabaseUtils.sqlEscapeString(FeatureType.WEARABLE_CALORIES.getId()) + IN_DAY;

        /**
         * The resting metabolism (BMR) of a day; arguments as above.
         */
        public static final String BMR_TODAY_SELECTION = Columns.ID + " = "
                + DatabaseUtils.sqlEscapeString(FeatureType.BMR.getId()) + IN_DAY;
    }
}
