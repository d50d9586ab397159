/*
 * Defines the activity table for Table.PHYSICAL_ACTIVITY and the selections that split one day's
 * rows by kind. Sleep is matched on its end date and everything else on its start date. Each
 * selection uses a half-open range bound from getDateSelectionArguments, and every selection
 * excludes rows with sync state 2. Activity type values are written into the SQL as numeric
 * literals, so only the two day bounds are bound as arguments.
 */
package com.belvevia.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;
import com.belvevia.enums.ActivityType;

/**
 * The physical activity table: walks, runs, rides, sleep and tracked steps (model
 * {@code PhysicalActivity}; a column holds the model field of the same name, the type column
 * holds {@link ActivityType#getValue()}). Rows with sync state 2 are deleted locally and wait for
 * the server, so the day queries leave them out.
 */
public interface PhysicalActivitySchema {

    Uri CONTENT_URI = MonitorMeDatabase.BASE_CONTENT_URI.buildUpon()
            .appendPath(Table.PHYSICAL_ACTIVITY.getName()).build();

    /**
     * Server ids and local hashes appear once: storing a known one replaces the old row.
     */
    String CUSTOM_SQL = ", UNIQUE (id) ON CONFLICT REPLACE, UNIQUE (hash) ON CONFLICT REPLACE";

    /**
     * The columns in table order; the calories list reads intensity at 3, title at 4, calories at
     * 5, source at 9 and duration (seconds) at 12.
     */
    enum Columns implements Table.Column {
        /**
         * The positions in the doc comment count from this _id at 0; moving or inserting a
         * constant shifts them.
         */
        _ID(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT"),
        ID("id", "TEXT"),
        SYNC_WITH_SERVER("syncWithServer", "INTEGER"),
        INTENSITY("intensity", "TEXT"),
        TITLE("title", "TEXT"),
        CALORIES("calories", "INTEGER"),
        START_DATE("startDate", "INTEGER"),
        END_DATE("endDate", "INTEGER"),
        TYPE("type", "INTEGER"),
        SOURCE("source", "TEXT"),
        STEPS("steps", "INTEGER"),
        DISTANCE_IN_METER("distanceInMeter", "REAL"),
        DURATION("duration", "INTEGER"),
        /**
         * With two REPLACE keys, SQLite removes every row that clashes on either id or hash before
         * inserting, so one insert can replace two rows.
         */
        HASH("hash", "TEXT"),
        REFRESHED("refreshed", "INTEGER"),
        EDITABLE("editable", "TEXT");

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
         * IS NULL keeps rows never given a sync state, which a bare != 2 would drop because the
         * test NULL != 2 is not true.
         */
        private static final String NOT_DELETED = " AND (" + Columns.SYNC_WITH_SERVER + " IS NULL OR "
                + Columns.SYNC_WITH_SERVER + " != 2)";
        private static final String STARTED_IN_DAY = Columns.START_DATE + " >= ? AND " + Columns.START_DATE + " < ?";
        /**
         * Sleep that ends in a day counts for that day even if it started the night before, so a
         * sleep from 23:00 to 07:00 falls on the day it ends.
         */
        private static final String SLEEP = String.valueOf(ActivityType.SLEEP.getValue());

        /**
         * Sleep that ended in the day.
         */
        public static final String DAY_SELECTION_SLEEPING = Columns.END_DATE + " >= ? AND " + Columns.END_DATE
                + " < ? AND " + Columns.TYPE + " = " + SLEEP + NOT_DELETED;

        /**
         * Every activity but sleep that started in the day.
         */
        public static final String DAY_SELECTION_WITHOUT_SLEEPING = STARTED_IN_DAY + " AND (" + Columns.TYPE
                + " IS NULL OR " + Columns.TYPE + " != " + SLEEP + ")" + NOT_DELETED;

        public static final String DAY_SELECTION_CYCLE = STARTED_IN_DAY + " AND " + Columns.TYPE + " = "
                + ActivityType.CYCLING.getValue() + NOT_DELETED;

        /**
         * Cycling, walking-or-running and others together cover exactly the rows of
         * DAY_SELECTION_WITHOUT_SLEEPING, since a null type falls under others.
         */
        public static final String DAY_SELECTION_WALK_AND_RUN = STARTED_IN_DAY + " AND " + Columns.TYPE + " IN ("
                + ActivityType.WALKING.getValue() + ", " + ActivityType.RUNNING.getValue() + ")" + NOT_DELETED;

        /**
         * Activities of the day of any type other than walking, running, cycling and sleep.
         */
        public static final String DAY_SELECTION_OTHERS = STARTED_IN_DAY + " AND (" + Columns.TYPE + " IS NULL OR "
                + Columns.TYPE + " NOT IN (" + ActivityType.WALKING.getValue() + ", " + ActivityType.RUNNING.getValue()
                + ", " + ActivityType.CYCLING.getValue() + ", " + SLEEP + "))" + NOT_DELETED;

        /**
         * Only the start date orders rows, so activities with equal start dates come back in no
         * guaranteed order.
         */
        public static final String SORT_DATE_ASC = Columns.START_DATE + " ASC";

        /**
         * Used as a projection and, as SQLite names an unaliased result column by its expression,
         * as the name of the result column.
         */
        public static final String SUM_KILOCALORIES_COLUMN = "SUM(" + Columns.CALORIES + ")";

        /**
         * The start of the day of dateInMillis and the start of the next day, for the day
         * selections above (and those of {@link MonitorMeParamSchema.Query}).
         */
        public static String[] getDateSelectionArguments(long dateInMillis) {
            // For any time of a day the bounds are that day's start and the next day's start, so a
            // start time equal to the second bound is excluded.
            return new String[]{
                    String.valueOf(MonitorMeDatabase.startOfDay(dateInMillis)),
                    String.valueOf(MonitorMeDatabase.startOfNextDay(dateInMillis))};
        }
    }
}
