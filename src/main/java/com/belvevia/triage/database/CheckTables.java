/*
 * Lists the four check tables, pairing each SQL name with the schema interface that
 * CheckDatabaseHelper reads to create it. fromName maps a table name back to its constant.
 */
package com.belvevia.triage.database;

/**
 * The tables of the local check database, each with the schema interface that holds its columns.
 * The string form of a table is its name, so it can be put straight into SQL.
 */
public enum CheckTables implements ITable {
    BODY_PART("body_part", BodyPartSchema.class),
    BODY_PART_COLOR("body_part_color", BodyPartColorSchema.class),
    SYMPTOM("symptom", SymptomSchema.class),
    SURVEY_ANSWER("survey_answer", SurveyAnswerSchema.class);

    private final String name;
    /**
     * A raw Class; CheckDatabaseHelper looks up its nested Columns enum and its CUSTOM_SQL field
     * by reflection.
     */
    private final Class schema;

    CheckTables(String name, Class schema) {
        this.name = name;
        this.schema = schema;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class getSchema() {
        return schema;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The table of that name, or null.
     */
    public static CheckTables fromName(String name) {
        // Exact, case-sensitive match against the four names; a null or unknown name matches
        // nothing and gives null.
        for (CheckTables table : values()) {
            if (table.name.equals(name)) {
                return table;
            }
        }
        return null;
    }
}
