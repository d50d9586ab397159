/*
 * Every operation first hands Monitor Me URIs to MonitorMeDatabase. For other URIs the first path
 * segment selects one of two read-only joined views; anything else must parse as
 * check_entity/<table> with an optional row id. A row id becomes an extra "_id = ?" condition with
 * a bound argument. Cursors watch whole-table URIs so that writes reported by insert, update and
 * delete refresh them. applyBatch wraps every database a batch touches in a transaction.
 */
package com.belvevia.triage.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.belvevia.database.MonitorMeDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's content provider (authority "rw.babyl"). It serves the check tables of
 * {@link CheckDatabaseHelper} at content://rw.babyl/check_entity/&lt;table&gt;[/&lt;_id&gt;], the body
 * parts joined to their colours at {@link BodyPartColorSchema#BODY_PART_BY_RGB_CONTENT_URI} and the
 * questions with their answer counts at {@link SymptomSchema#CONTENT_URI_WITH_CHILDREN_COUNT}, and
 * hands every Monitor Me URI to {@link MonitorMeDatabase}.
 */
public class BabylonContentProvider extends ContentProvider {

    /**
     * Taken from the schema URIs, so renaming those constants keeps the matching in step; getType
     * and query compare them with the URI's first path segment.
     */
    private static final String BODY_PART_BY_COLOR_PATH =
            BodyPartColorSchema.BODY_PART_BY_RGB_CONTENT_URI.getLastPathSegment();
    private static final String SYMPTOM_WITH_CHILDREN_COUNT_PATH =
            SymptomSchema.CONTENT_URI_WITH_CHILDREN_COUNT.getLastPathSegment();

    /**
     * Returning true reports a successful start; no database work happens here.
     */
    @Override
    public boolean onCreate() {
        // The databases are opened on first use.
        return true;
    }

    /**
     * The check table a URI content://rw.babyl/check_entity/&lt;table&gt;[/...] names.
     *
     * @throws IllegalArgumentException for any other URI
     */
    public static String getTable(Uri uri) {
        return checkTable(uri).getName();
    }

    private static CheckTables checkTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        CheckTables table = null;
        // The authority, a "check_entity" first segment and a known table name are all required;
        // otherwise table stays null and the exception below is thrown.
        if (DatabaseHelper.AUTHORITY.equals(uri.getAuthority()) && segments.size() >= 2
                && DatabaseHelper.CHECK_ENTITY_PATH.equals(segments.get(0))) {
            table = CheckTables.fromName(segments.get(1));
        }
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    /**
     * The row id of content://rw.babyl/check_entity/&lt;table&gt;/&lt;_id&gt;, or null for a whole table.
     */
    private static String rowId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Two segments mean the whole table and three mean one row, e.g.
        // .../check_entity/<table>/7 gives "7". Deeper paths are rejected. The id is not checked
        // to be a number; it is only ever bound as an argument.
        if (segments.size() == 3) {
            return segments.get(2);
        }
        if (segments.size() > 3) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return null;
    }

    /**
     * Adds "_id = ?" for a row URI to the caller's selection and arguments.
     */
    private static String[] appendRowId(Uri uri, String selection, String[] selectionArgs, StringBuilder where) {
        String id = rowId(uri);
        // The caller's selection is wrapped in parentheses so that an OR inside it cannot escape
        // the added AND. Example: "a=? OR b=?" with ["1","2"] on a .../7 URI becomes "(a=? OR b=?)
        // AND _id = ?" with ["1","2","7"].
        if (!TextUtils.isEmpty(selection)) {
            where.append('(').append(selection).append(')');
        }
        if (id == null) {
            return selectionArgs;
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(BodyPartSchema.Columns._ID).append(" = ?");
        // A new array is built, leaving the caller's unchanged; the id goes last to match the ?
        // appended last.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, count);
        }
        args[count] = id;
        return args;
    }

    private SQLiteDatabase readable() {
        return CheckDatabaseHelper.getInstance(getContext()).getReadableDatabase();
    }

    private SQLiteDatabase writable() {
        return CheckDatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    private void notifyChange(Uri uri) {
        // A null observer and no network sync; only content observers are told.
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    @Override
    public String getType(Uri uri) {
        // Monitor Me types use the URI's second segment and are always of the directory kind.
        if (MonitorMeDatabase.isMonitorMeUri(uri)) {
            return "vnd.android.cursor.dir/vnd." + DatabaseHelper.AUTHORITY + "." + uri.getPathSegments().get(1);
        }
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (BODY_PART_BY_COLOR_PATH.equals(path) || SYMPTOM_WITH_CHILDREN_COUNT_PATH.equals(path)) {
            return "vnd.android.cursor.dir/vnd." + DatabaseHelper.AUTHORITY + "." + path;
        }
        // A row URI gives the item type and a whole-table URI gives the directory type.
        String kind = rowId(uri) == null ? "vnd.android.cursor.dir" : "vnd.android.cursor.item";
        return kind + "/vnd." + DatabaseHelper.AUTHORITY + "." + getTable(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MonitorMeDatabase.isMonitorMeUri(uri)) {
            return MonitorMeDatabase.getInstance().query(uri, projection, selection, selectionArgs, sortOrder);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        String where = selection;
        String[] args = selectionArgs;
        Uri notificationUri;
        if (BODY_PART_BY_COLOR_PATH.equals(path)) {
            // The view is a subquery, so the caller's selection and sort order apply to its output
            // columns.
            builder.setTables(bodyPartByColorSql());
            // Cursors over the views watch the underlying table's URI, so writes notified there
            // refresh them.
            notificationUri = BodyPartSchema.CONTENT_URI;
        } else if (SYMPTOM_WITH_CHILDREN_COUNT_PATH.equals(path)) {
            builder.setTables(symptomWithChildrenCountSql());
            notificationUri = SymptomSchema.CONTENT_URI;
        } else {
            CheckTables table = checkTable(uri);
            builder.setTables(table.getName());
            StringBuilder whereBuilder = new StringBuilder();
            // Only table URIs get the row-id condition; on the two views the caller's selection is
            // used unchanged.
            args = appendRowId(uri, selection, selectionArgs, whereBuilder);
            where = whereBuilder.length() == 0 ? null : whereBuilder.toString();
            // Built without the row id, so a cursor for one row watches its whole table.
            notificationUri = DatabaseHelper.BASE_CONTENT_URI.buildUpon().appendPath(DatabaseHelper.CHECK_ENTITY_PATH)
                    .appendPath(table.getName()).build();
        }
        Cursor cursor = builder.query(readable(), projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), notificationUri);
        return cursor;
    }

    /**
     * One row per colour of a body part: the part's columns, with rgb the colour in lower case
     * without a leading '#'.
     */
    private static String bodyPartByColorSql() {
        String part = CheckTables.BODY_PART.getName();
        String color = CheckTables.BODY_PART_COLOR.getName();
        StringBuilder sql = new StringBuilder("(SELECT ");
        BodyPartSchema.Columns[] columns = BodyPartSchema.Columns.values();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            // The body part's own rgb column is replaced by the colour-table value, lower-cased
            // with '#' removed, e.g. "#FF00AA" becomes "ff00aa".
            if (columns[i] == BodyPartSchema.Columns.RGB) {
                sql.append("LOWER(REPLACE(").append(color).append('.').append(BodyPartColorSchema.Columns.RGB)
                        .append(", '#', ''))");
            } else {
                sql.append(part).append('.').append(columns[i]);
            }
            sql.append(" AS ").append(columns[i]);
        }
        // An inner join, so a part with three colours gives three rows and a part with no colour
        // gives none.
        sql.append(" FROM ").append(part).append(" INNER JOIN ").append(color).append(" ON ")
                .append(color).append('.').append(BodyPartColorSchema.Columns.BODY_PART_ID).append(" = ")
                .append(part).append('.').append(BodyPartSchema.Columns.ID).append(')');
        return sql.toString();
    }

    /**
     * The questions with the number of their answers in {@link SymptomSchema.SymptomQuery#CHILDREN_COUNT}.
     */
    private static String symptomWithChildrenCountSql() {
        String symptom = CheckTables.SYMPTOM.getName();
        String answer = CheckTables.SURVEY_ANSWER.getName();
        // A correlated count, so a question with no answers gets 0 instead of being dropped.
        return "(SELECT " + symptom + ".*, (SELECT COUNT(*) FROM " + answer + " WHERE " + answer + "."
                + SurveyAnswerSchema.Columns.QUESTION_ID + " = " + symptom + "." + SymptomSchema.Columns.ID
                + ") AS " + SymptomSchema.SymptomQuery.CHILDREN_COUNT + " FROM " + symptom + ")";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MonitorMeDatabase.isMonitorMeUri(uri)) {
            return MonitorMeDatabase.getInstance().insert(uri, values);
        }
        CheckTables table = checkTable(uri);
        long id = writable().insert(table.getName(), null, values);
        // SQLiteDatabase.insert returns -1 on failure; then null is returned and no one is
        // notified.
        if (id == -1) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MonitorMeDatabase.isMonitorMeUri(uri)) {
            return MonitorMeDatabase.getInstance().update(uri, values, selection, selectionArgs);
        }
        CheckTables table = checkTable(uri);
        StringBuilder where = new StringBuilder();
        String[] args = appendRowId(uri, selection, selectionArgs, where);
        // With no selection and no row id the where clause is null and every row is updated.
        int count = writable().update(table.getName(), values, where.length() == 0 ? null : where.toString(), args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MonitorMeDatabase.isMonitorMeUri(uri)) {
            return MonitorMeDatabase.getInstance().delete(uri, selection, selectionArgs);
        }
        CheckTables table = checkTable(uri);
        StringBuilder where = new StringBuilder();
        String[] args = appendRowId(uri, selection, selectionArgs, where);
        // The same holds here: a null where clause deletes every row of the table.
        int count = writable().delete(table.getName(), where.length() == 0 ? null : where.toString(), args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * Applies the operations in one transaction on each database they touch: all of them are
     * stored, or none.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // A list of distinct databases; check-table operations share the helper's writable
        // database, so they end up in one transaction.
        List<SQLiteDatabase> databases = new ArrayList<>();
        for (ContentProviderOperation operation : operations) {
            SQLiteDatabase db = MonitorMeDatabase.isMonitorMeUri(operation.getUri())
                    ? MonitorMeDatabase.getInstance().getWritableDatabase() : writable();
            if (!databases.contains(db)) {
                databases.add(db);
            }
        }
        for (SQLiteDatabase db : databases) {
            db.beginTransaction();
        }
        try {
            // The base implementation applies each operation through this provider's insert,
            // update and delete.
            ContentProviderResult[] results = super.applyBatch(operations);
            for (SQLiteDatabase db : databases) {
                // Reached only when every operation returns without throwing; if one throws,
                // endTransaction in the finally block rolls back every database.
                db.setTransactionSuccessful();
            }
            return results;
        } finally {
            // Transactions are ended in the reverse of the order they were begun.
            for (int i = databases.size() - 1; i >= 0; i--) {
                databases.get(i).endTransaction();
            }
        }
    }
}
