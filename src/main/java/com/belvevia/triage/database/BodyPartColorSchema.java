/*
 * Describes the colour table of the check database: its table URI, a join URI for looking up a
 * part by colour, a uniqueness rule and the column list. CheckDatabaseHelper builds the table from
 * Columns and CUSTOM_SQL, reading each constant's getName() and getType() in declaration order.
 */
package com.belvevia.triage.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The body part colour table: each colour of the tap mask (hex RGB without alpha, lower case,
 * for example "ff0000") and the body part it stands for.
 */
public interface BodyPartColorSchema {
    /**
     * content://rw.babyl/check_entity/body_part_color
     */
    Uri CONTENT_URI = DatabaseHelper.BASE_CONTENT_URI.buildUpon().appendPath(DatabaseHelper.CHECK_ENTITY_PATH)
            .appendPath(CheckTables.BODY_PART_COLOR.getName()).build();

    /**
     * The body parts joined to their colours: query it with {@link Columns#RGB}=? to get the part
     * (in {@link BodyPartSchema.Query#PROJECTION}) of a colour.
     */
    Uri BODY_PART_BY_RGB_CONTENT_URI = DatabaseHelper.BASE_CONTENT_URI.buildUpon().appendPath("body_part_by_color").build();

    /**
     * A colour sent again for the same part replaces the stored one.
     */
    String CUSTOM_SQL = ", UNIQUE (" + Columns.BODY_PART_ID.getName() + ", " + Columns.RGB.getName() + ") ON CONFLICT REPLACE";

    /**
     * The columns, named after the fields of BodyPartColorList.
     */
    enum Columns {
        /**
         * Declaration order is column order in the CREATE TABLE statement. _ID is the local
         * autoincrement key, while ID holds the id read from JSON. A changed list reaches an
         * existing database only when the version is raised.
         */
        _ID(BaseColumns._ID, DBType.PRIMARY), ID("id", DBType.INT), SYNC_WITH_SERVER("syncWithServer", DBType.INT),
        RGB("rgb", DBType.TEXT), BODY_PART_ID("bodyPartId", DBType.INT), STATE("state", DBType.INT);

        private final String columnName;
        private final DBType type;

        Columns(String columnName, DBType type) {
            this.columnName = columnName;
            this.type = type;
        }

        public String getName() {
            return columnName;
        }

        public DBType getType() {
            return type;
        }

        /**
         * Returning the column name lets a constant be concatenated straight into SQL text.
         */
        @Override
        public String toString() {
            return getName();
        }
    }
}
