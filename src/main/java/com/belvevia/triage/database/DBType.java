/*
 * Maps each column type used by the schema enums to the SQL text that CheckDatabaseHelper writes
 * after the column name.
 */
package com.belvevia.triage.database;

/**
 * The SQLite column types of the check tables, each with the text it stands for in a
 * CREATE TABLE statement.
 */
public enum DBType {
    PRIMARY("INTEGER PRIMARY KEY AUTOINCREMENT"),
    INT("INTEGER"),
    REAL("REAL"),
    TEXT("TEXT");

    private final String sql;

    DBType(String sql) {
        this.sql = sql;
    }

    /**
     * The column definition text, for example "INTEGER".
     */
    public String getSql() {
        return sql;
    }
}
