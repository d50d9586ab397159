/*
 * Keeps one SQLiteOpenHelper for the check database per process and builds its tables by
 * reflection. getInstance hands out the shared helper. deleteDataBase closes that helper, forgets
 * it and removes the file, so the following getInstance opens a fresh file that onCreate fills
 * with empty tables. onUpgrade drops and recreates every table and also sets a stored preference
 * flag to false.
 */
package com.belvevia.triage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvevia.triage.util.PreferenceStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Opens the local check database "com.belvevia.check" (body parts, their colours, symptom
 * questions and their answers), creating each table of {@link CheckTables} from the Columns of its
 * schema. The sync services write into it and {@link BabylonContentProvider} reads it.
 */
public class CheckDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "com.belvevia.check";
    private static final int DATABASE_VERSION = 1;

    /**
     * Shared by all callers; it is read and written only under the class lock held by getInstance
     * and deleteDataBase.
     */
    private static CheckDatabaseHelper instance;

    private final Context context;

    private CheckDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized CheckDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the long-lived helper does not keep the caller's
            // activity alive.
            instance = new CheckDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Closes and deletes the database file; the next {@link #getInstance} starts an empty one.
     */
    public static synchronized void deleteDataBase(Context context) {
        if (instance != null) {
            // Closing first releases the open connection before the file is removed.
            instance.close();
            instance = null;
        }
        context.getApplicationContext().deleteDatabase(DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is new; it runs one CREATE TABLE
        // per constant of CheckTables, in declaration order.
        for (CheckTables table : CheckTables.values()) {
            db.execSQL(createTableSql(table));
        }
    }

    /**
     * The data is the server's: a new layout starts empty and the next sync fetches everything.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (CheckTables table : CheckTables.values()) {
            db.execSQL("DROP TABLE IF EXISTS " + table.getName());
        }
        // Recreating the tables here leaves the database at the new version with all tables empty.
        onCreate(db);
        PreferenceStore.getInstance(context).putBoolean("KEY_EXPORT_DONE_2", false);
    }

    /**
     * CREATE TABLE for the table, from the getName()/getType() of each constant of its schema's
     * Columns enum, followed by the schema's CUSTOM_SQL if it has one.
     */
    static String createTableSql(CheckTables table) {
        Class<?> schema = table.getSchema();
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table.getName()).append(" (");
        try {
            Class<?> columns = null;
            // Interfaces' nested enums are implicitly public and static, so getDeclaredClasses
            // lists them; the loop keeps the one whose simple name is Columns.
            for (Class<?> nested : schema.getDeclaredClasses()) {
                if (nested.getSimpleName().equals("Columns")) {
                    columns = nested;
                }
            }
            if (columns == null || !columns.isEnum()) {
                throw new IllegalStateException("No Columns enum in " + schema.getName());
            }
            // getMethod finds these only because each Columns enum declares them public; an enum
            // without them ends in the IllegalStateException below.
            Method getName = columns.getMethod("getName");
            Method getType = columns.getMethod("getType");
            // getEnumConstants returns the constants in declaration order, which becomes the
            // column order.
            Object[] constants = columns.getEnumConstants();
            for (int i = 0; i < constants.length; i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                // Example for BodyPartColorSchema: the loop yields "_id INTEGER PRIMARY KEY
                // AUTOINCREMENT, id INTEGER, syncWithServer INTEGER, rgb TEXT, bodyPartId INTEGER,
                // state INTEGER".
                DBType type = (DBType) getType.invoke(constants[i]);
                sql.append(getName.invoke(constants[i])).append(' ').append(type.getSql());
            }
            try {
                // getField reads the interface's public static CUSTOM_SQL. Its text starts with a
                // comma, so it follows the last column directly, as in ", UNIQUE (id) ON CONFLICT
                // REPLACE".
                Field custom = schema.getField("CUSTOM_SQL");
                sql.append((String) custom.get(null));
            } catch (NoSuchFieldException e) {
                // No extra constraints
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is rethrown unchecked, so onCreate fails instead of creating
            // a table with a partial layout.
            throw new IllegalStateException("Cannot read the columns of " + schema.getName(), e);
        }
        return sql.append(')').toString();
    }
}
