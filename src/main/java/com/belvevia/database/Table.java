/*
 * Each constant describes one local table: its name, schema class, ordered columns and a
 * constraint suffix. getCreateSql turns the columns and the suffix into a CREATE TABLE statement.
 * fromName maps a name back to its constant and returns null when none matches. The schema
 * interfaces build their content URIs from getName, so changing a constant's name string changes
 * both the SQL table name and its URI path.
 */
package com.belvevia.database;

import com.belvevia.database.schema.FoodSchema;
import com.belvevia.database.schema.MonitorCategorySchema;
import com.belvevia.database.schema.MonitorMeParamSchema;
import com.belvevia.database.schema.MonitorMeReportSchema;
import com.belvevia.database.schema.PhysicalActivitySchema;
import com.belvevia.database.schema.StressQuizSchema;
import com.belvevia.triage.database.ITable;

/**
 * The tables of the local Monitor Me database: each one's name (also its path under
 * {@link MonitorMeDatabase#BASE_CONTENT_URI}), its schema class, its columns in table order and
 * its table constraints.
 */
public enum Table implements ITable {

    MONITOR_ME_PARAM("monitor_me_param", MonitorMeParamSchema.class, MonitorMeParamSchema.Columns.values(),
            MonitorMeParamSchema.CUSTOM_SQL),
    /**
     * An empty constraint suffix means the CREATE TABLE statement closes right after the last
     * column, with no UNIQUE clause.
     */
    MONITOR_ME_REPORT("monitor_me_report", MonitorMeReportSchema.class, MonitorMeReportSchema.Columns.values(), ""),
    MONITOR_CATEGORY("monitor_category", MonitorCategorySchema.class, MonitorCategorySchema.Columns.values(),
            MonitorCategorySchema.CUSTOM_SQL),
    PHYSICAL_ACTIVITY("physical_activity", PhysicalActivitySchema.class, PhysicalActivitySchema.Columns.values(),
            PhysicalActivitySchema.CUSTOM_SQL),
    FOOD("food", FoodSchema.class, FoodSchema.Columns.values(), FoodSchema.CUSTOM_SQL),
    STRESS_QUIZ("stress_quiz", StressQuizSchema.class, StressQuizSchema.Columns.values(), StressQuizSchema.CUSTOM_SQL);

    /**
     * A column of a table: its name (the name of the model field it holds) and its SQL type.
     */
    public interface Column {
        String getName();

        String getType();
    }

    private final String name;
    private final Class schema;
    private final Column[] columns;
    /**
     * Appended verbatim after the last column, so a non-empty suffix must begin with a comma.
     */
    private final String constraints;

    Table(String name, Class schema, Column[] columns, String constraints) {
        this.name = name;
        this.schema = schema;
        this.columns = columns;
        this.constraints = constraints;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class getSchema() {
        return schema;
    }

    public Column[] getColumns() {
        return columns;
    }

    /**
     * Whether the table has a column of this name.
     */
    public boolean hasColumn(String columnName) {
        // Exact, case-sensitive match against each column name; an unknown or null name gives
        // false.
        for (Column column : columns) {
            if (column.getName().equals(columnName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The CREATE TABLE statement: the columns in order, then the constraints.
     */
    public String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(name).append(" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            // For MONITOR_ME_REPORT the loop and the closing append give "CREATE TABLE
            // monitor_me_report (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, features
            // TEXT)".
            sql.append(columns[i].getName()).append(' ').append(columns[i].getType());
        }
        return sql.append(constraints).append(')').toString();
    }

    /**
     * The table whose name is given, or null.
     */
    public static Table fromName(String name) {
        // Linear scan over the constants; a null or unknown name falls through to null, so callers
        // must check the result before use.
        for (Table table : values()) {
            if (table.name.equals(name)) {
                return table;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Returning the bare name lets a constant be concatenated straight into SQL.
        return name;
    }
}
