/*
 * Describes where and how survey answer rows are stored: two content URIs under the shared base
 * URI, the table's columns with their database types, and a query projection and selection built
 * from those columns. Columns supplies each SQL name, and its toString returns that name, so
 * constants can be joined straight into SQL text as Query.SELECTION does.
 */
package com.belvevia.triage.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The Survey Answer Schema Class contains the data model for the survey answer table
 */
public interface SurveyAnswerSchema {
    /**
     * Built as the base URI followed by the path segments "check_entity" and then the survey
     * answer table name.
     */
    Uri CONTENT_URI = DatabaseHelper.BASE_CONTENT_URI.buildUpon().appendPath("check_entity").appendPath(CheckTables.SURVEY_ANSWER.getName()).build();
    /**
     * Starts with a comma so it can follow the last column definition; in SQLite, an insert whose
     * id already exists replaces the old row instead of failing.
     */
    String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT REPLACE";

    Uri BODY_PART_BY_RGB_CONTENT_URI = DatabaseHelper.BASE_CONTENT_URI.buildUpon().appendPath("body_part_by_color").build();

    /**
     * The columns of the survey answer table.
     */
    enum Columns {

        _ID(BaseColumns._ID, DBType.PRIMARY), ID("id", DBType.TEXT), TITLE("title", DBType.TEXT), STATE(
                "state", DBType.TEXT), SCORE("score", DBType.INT), SURVEYS("surveys", DBType.TEXT), QUESTION_ID("questionid",
                DBType.INT), SORT("sort", DBType.INT);

        private DBType type;

        /**
         * Constructor
         */
        Columns(String columnName, DBType dataType) {
            this.columnName = columnName;
            this.type = dataType;
        }

        private String columnName;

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

        public static String[] PROJECTION = {
                CheckTables.SURVEY_ANSWER + "." + Columns._ID.getName(),
                CheckTables.SURVEY_ANSWER + "." + Columns.ID.getName(),
                CheckTables.SURVEY_ANSWER + "." + Columns.TITLE.getName(),
                CheckTables.SURVEY_ANSWER + "." + Columns.STATE.getName(),
                CheckTables.SURVEY_ANSWER + "." + Columns.SCORE.getName(),
                CheckTables.SURVEY_ANSWER + "." + Columns.SURVEYS.getName(),
                CheckTables.SURVEY_ANSWER + "." + Columns.QUESTION_ID.getName(),
                CheckTables.SURVEY_ANSWER + "." + Columns.SORT.getName()};

        /**
         * Resolves to "questionid=?", so the caller passes exactly one selection argument, the
         * question id, which is bound to the placeholder.
         */
        public static final String SELECTION = Columns.QUESTION_ID + "=?";

        int _ID = 0;
        int ID = 1;
        int SYNC_WITH_SERVER = 2;
        int RGB = 3;
        int BODY_PART_ID = 4;

    }
}
