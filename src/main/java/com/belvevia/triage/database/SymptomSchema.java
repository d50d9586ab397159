/*
 * Describes the symptom table, which holds the survey questions. It provides the plain table URI,
 * a URI for questions joined with their answer count, a uniqueness rule on the server id and the
 * column list. SymptomQuery adds the strings that read one step of the survey: the step is chosen
 * by gender, parent answer and body part, then sorted by sort and id.
 */
package com.belvevia.triage.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The symptom table: the questions of the check survey (CheckSurveyList), each for a body part and
 * gender, at the root (parent answer 0) or asked after the answer it hangs on.
 */
public interface SymptomSchema {
    /**
     * content://rw.babyl/check_entity/symptom
     */
    Uri CONTENT_URI = DatabaseHelper.BASE_CONTENT_URI.buildUpon().appendPath(DatabaseHelper.CHECK_ENTITY_PATH)
            .appendPath(CheckTables.SYMPTOM.getName()).build();

    /**
     * The questions with, in {@link SymptomQuery#CHILDREN_COUNT}, the number of their answers.
     */
    Uri CONTENT_URI_WITH_CHILDREN_COUNT = DatabaseHelper.BASE_CONTENT_URI.buildUpon().appendPath("symptom_with_children_count").build();

    /**
     * A question sent again replaces the stored one.
     */
    String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT REPLACE";

    /**
     * The columns, named after the fields of CheckSurveyList.
     */
    enum Columns {
        /**
         * Declaration order is column order in the table and the order of the first eleven names
         * in SymptomQuery.PROJECTION, so cursor indexes follow it.
         */
        _ID(BaseColumns._ID, DBType.PRIMARY), ID("id", DBType.INT), TITLE("title", DBType.TEXT),
        DESCRIPTION("description", DBType.TEXT), TYPE("type", DBType.TEXT), STATE("state", DBType.INT),
        SCORE("score", DBType.INT), SORT("sort", DBType.INT), GENDER("gender", DBType.INT),
        BODY_PART_ID("bodyPartId", DBType.INT), PARENT_ANSWER_ID("parentAnswerId", DBType.INT);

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

    /**
     * The query strings concatenate Columns constants directly, relying on toString giving the
     * column name. Example: SELECTION_WITH_BODY_PART with arguments {"2", "0", "7"} reads as
     * (gender=2 OR gender=0) AND parentAnswerId=0 AND bodyPartId=7. That selects the first
     * questions of body part 7 for female patients or for both genders.
     */
    class SymptomQuery {
        /**
         * The extra column of {@link #CONTENT_URI_WITH_CHILDREN_COUNT}.
         */
        public static final String CHILDREN_COUNT = "childrenCount";

        /**
         * Every symptom column and the answer count.
         */
        public static final String[] PROJECTION = projection();

        /**
         * Arguments: the gender code (questions of gender 0 are for both), the parent answer id
         * (0 for the first questions) and the body part id.
         */
        public static final String SELECTION_WITH_BODY_PART = "(" + Columns.GENDER + "=? OR " + Columns.GENDER + "=0) AND "
                + Columns.PARENT_ANSWER_ID + "=? AND " + Columns.BODY_PART_ID + "=?";

        /**
         * In the order the server gives, then by id; serves the answer table too.
         */
        public static final String SORT_ASC = Columns.SORT + " ASC, " + Columns.ID + " ASC";

        /**
         * Builds the eleven column names in enum order and puts childrenCount at index 11, giving
         * twelve names.
         */
        private static String[] projection() {
            Columns[] columns = Columns.values();
            String[] names = new String[columns.length + 1];
            for (int i = 0; i < columns.length; i++) {
                names[i] = columns[i].getName();
            }
            names[columns.length] = CHILDREN_COUNT;
            return names;
        }
    }
}
