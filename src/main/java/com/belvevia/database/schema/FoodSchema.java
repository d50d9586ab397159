/*
 * Defines the food table for Table.FOOD: its content URI, a uniqueness clause on the food id, its
 * ordered columns, and the selection, sort and URI helpers that read one day of it. The day
 * helpers turn any timestamp into the half-open range from startOfDay to startOfNextDay, so every
 * time within one day yields the same arguments. Columns.toString returns the bare column name,
 * which lets the selection strings be built by plain concatenation.
 */
package com.belvevia.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;
import com.belvevia.model.NutrientCategory;

/**
 * The food table: one row per food the patient logged (model {@code Food}; a column holds the
 * model field of the same name). Rows with sync state 2 are deleted locally and wait for the
 * server, so the day queries leave them out.
 */
public interface FoodSchema {

    Uri CONTENT_URI = MonitorMeDatabase.BASE_CONTENT_URI.buildUpon().appendPath(Table.FOOD.getName()).build();

    /**
     * A food id appears once: storing a food with a known id replaces the old row.
     */
    String CUSTOM_SQL = ", UNIQUE (id) ON CONFLICT REPLACE";

    /**
     * The columns in table order; the list adapters read title at 4, calories at 5 and count at 9.
     */
    enum Columns implements Table.Column {
        /**
         * Constant order is the table order, and the cursor positions in the doc comment count
         * from this _id at 0; inserting or moving a constant shifts them.
         */
        _ID(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT"),
        ID("id", "INTEGER"),
        SYNC_WITH_SERVER("syncWithServer", "INTEGER"),
        /**
         * Compared against startOfDay values, so it must hold times in the same unit.
         */
        DATE("date", "INTEGER"),
        TITLE("title", "TEXT"),
        CALORIES("calories", "INTEGER"),
        CATEGORY("category", "INTEGER"),
        PORTION_DETAILS("portionDetails", "TEXT"),
        PORTION_WEIGHT("portionWeight", "TEXT"),
        COUNT("count", "INTEGER"),
        ADD_PORTION_WEIGHT("addPortionWeight", "TEXT");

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
     * syncWithServer is also tested with IS NULL because in SQL the test NULL != 2 is not true,
     * and rows never given a sync state would otherwise be dropped.
     */
    class Query {

        /**
         * One meal of one day; arguments from {@link #getDateSelectionArgumentsByCategory}.
         */
        public static final String DAY_SELECTION_BY_CATEGORY = Columns.DATE + " >= ? AND " + Columns.DATE + " < ? AND "
                + Columns.CATEGORY + " = ? AND (" + Columns.SYNC_WITH_SERVER + " IS NULL OR "
                + Columns.SYNC_WITH_SERVER + " != 2)";

        /**
         * Ties on date are ordered by _id, which AUTOINCREMENT makes increase with each insert.
         */
        public static final String SORT = Columns.DATE + " ASC, " + Columns._ID + " ASC";

        /**
         * Followed by a parenthesised list of the food ids to keep.
         */
        public static final String SELECTION_DELETE = Columns.ID + " NOT IN ";

        /**
         * The start of the day of dateInMillis, the start of the next day and the meal's value.
         */
        public static String[] getDateSelectionArgumentsByCategory(long dateInMillis, NutrientCategory category) {
            // Values are in placeholder order. For a time during some afternoon this gives that
            // day's start, the next day's start and the meal value, so a food dated exactly at the
            // next day's start is left out. A null category throws NullPointerException.
            return new String[]{
                    String.valueOf(MonitorMeDatabase.startOfDay(dateInMillis)),
                    String.valueOf(MonitorMeDatabase.startOfNextDay(dateInMillis)),
                    String.valueOf(category.getValue())};
        }
    }

    class CategoriesQuery {

        public static final String PATH = "by_category";

        /**
         * A one-row query of the day of dateInMillis: the calories (calories times count) of each
         * meal, in a column named by {@link NutrientCategory#getTitle()}.
         */
        public static Uri getByCategoryUri(long dateInMillis) {
            // The result is CONTENT_URI/by_category/<start of day>, so any time of the same day
            // maps to the same URI.
            return CONTENT_URI.buildUpon().appendPath(PATH)
                    .appendPath(String.valueOf(MonitorMeDatabase.startOfDay(dateInMillis))).build();
        }
    }
}
