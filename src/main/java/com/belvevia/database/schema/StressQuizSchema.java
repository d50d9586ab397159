/*
 * Describes the stress quiz table for the database layer: its content URI, the columns with their
 * SQL types, a table clause that keeps one row per question id, and the projection that queries
 * read. The enum's getName and toString both give the column name, so a column can stand wherever
 * its name is needed.
 */
package com.belvevia.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;

/**
 * The stress quiz table: the questions from the server and whether each is ticked (model
 * {@code StressQuestion}; a column holds the model field of the same name, isChecked as the text
 * "true" or "false").
 */
public interface StressQuizSchema {

    Uri CONTENT_URI = MonitorMeDatabase.BASE_CONTENT_URI.buildUpon().appendPath(Table.STRESS_QUIZ.getName()).build();

    /**
     * Appended after the column definitions; under SQLite's ON CONFLICT REPLACE, inserting a row
     * whose id already exists deletes the old row first, so writing a question again replaces its
     * row instead of adding a second one.
     */
    String CUSTOM_SQL = ", UNIQUE (id) ON CONFLICT REPLACE";

    enum Columns implements Table.Column {
        _ID(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT"),
        ID("id", "INTEGER"),
        QUESTION("question", "TEXT"),
        CHECKED("isChecked", "TEXT");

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
         * _id, the question id (index 1), the question and its state.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.QUESTION.getName(),
                Columns.CHECKED.getName()};
    }
}
