/*
 * Describes the body part table: its content URI, a uniqueness rule on the server id, the column
 * list and a projection built from that list. CheckDatabaseHelper turns Columns and CUSTOM_SQL
 * into the CREATE TABLE statement, and Query.PROJECTION names the same columns for reads.
 */
package com.belvevia.triage.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The body part table: one row per part of the body image (BodyPartList), with its name, its
 * parent part and its tap-mask colour.
 */
public interface BodyPartSchema {
    /**
     * content://rw.babyl/check_entity/body_part
     */
    Uri CONTENT_URI = DatabaseHelper.BASE_CONTENT_URI.buildUpon().appendPath(DatabaseHelper.CHECK_ENTITY_PATH)
            .appendPath(CheckTables.BODY_PART.getName()).build();

    /**
     * A part sent again replaces the stored one.
     */
    String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT REPLACE";

    /**
     * The columns, named after the fields of BodyPartList.
     */
    enum Columns {
        /**
         * Declaration order sets the column order of the table and of Query.PROJECTION, so
         * reordering the constants changes the index of each column in a cursor read through that
         * projection.
         */
        _ID(BaseColumns._ID, DBType.PRIMARY), ID("id", DBType.INT), NAME("name", DBType.TEXT),
        PARENT_ID("parentId", DBType.INT), RGB("rgb", DBType.TEXT), STATE("state", DBType.INT),
        SORT("sort", DBType.INT), GENDER("gender", DBType.INT);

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

        @Override
        public String toString() {
            return getName();
        }
    }

    class Query {
        /**
         * Every column, unqualified, so it serves both the table and the body-part-by-colour join
         * (where rgb is the matched colour).
         */
        public static final String[] PROJECTION = names(Columns.values());

        /**
         * Copies each constant's name in enum order, for example _ID to "_id" and GENDER to
         * "gender", giving an array of eight names.
         */
        private static String[] names(Columns[] columns) {
            String[] names = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                names[i] = columns[i].getName();
            }
            return names;
        }
    }
}
