/*
 * Keeps the Monitor Me tables in one SQLite file and serves as the content provider's backend:
 * URIs are checked and mapped to a Table, values are filtered to that table's columns, and each
 * write notifies the table URI so cursors registered on it reload. The app-side helpers build
 * ContentValues from models, set sync state and default dates, and either batch them through the
 * resolver under AUTHORITY or write through an AsyncQueryHandler with a callback. One shared
 * instance, made lazily from the application context, is used throughout, and the static local
 * food id counter is shared across calls too.
 */
package com.belvevia.database;

import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.belvevia.database.schema.FoodSchema;
import com.belvevia.database.schema.MonitorCategorySchema;
import com.belvevia.database.schema.MonitorMeParamSchema;
import com.belvevia.database.schema.PhysicalActivitySchema;
import com.belvevia.model.Food;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.model.NutrientCategory;
import com.belvevia.model.PhysicalActivity;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.v2.ui.base.App;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The local Monitor Me database (parameters, reports, categories, activities, food, stress quiz).
 * The app reaches it through the content provider of authority "rw.babyl", which hands the URIs
 * under {@link #BASE_CONTENT_URI} to {@link #query}, {@link #insert}, {@link #update} and
 * {@link #delete}; the other methods are the app's shortcuts for storing its models there.
 * <p>
 * Sync states of a row: 0 in step with the server, 1 new, 2 deleted, 3 changed.
 */
public class MonitorMeDatabase extends SQLiteOpenHelper {

    private static final String TAG = MonitorMeDatabase.class.getSimpleName();

    public static final String AUTHORITY = "rw.babyl";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/monitor_me");

    private static final String DATABASE_NAME = "monitor_me.db";
    /**
     * Raising this runs onUpgrade, which drops and recreates every table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Name of the sync state column, taken from the food schema and also used on parameter rows in
     * the methods below.
     */
    private static final String SYNC_COLUMN = FoodSchema.Columns.SYNC_WITH_SERVER.getName();
    private static final int SYNC_DONE = 0;
    private static final int SYNC_NEW = 1;

    private static MonitorMeDatabase instance;

    /** The last local food id handed out, so that inserts still pending never share one. */
    private static int lastLocalFoodId = 0;

    private final Context context;

    /**
     * Receives the result of an asynchronous write, on the thread that started it.
     */
    public interface DatabaseCallback {
        void onQueryComplete(int token, Object cookie, Cursor cursor);

        void onInsertComplete(int token, Object cookie, Uri uri);

        void onUpdateComplete(int token, Object cookie, int result);
    }

    private MonitorMeDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized MonitorMeDatabase getInstance() {
        if (instance == null) {
            // Built from the application context, so the single instance never keeps an activity
            // alive.
            instance = new MonitorMeDatabase(App.getInstance().getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Table table : Table.values()) {
            // Runs only when the file does not exist yet; on an existing file a new Table appears
            // only after DATABASE_VERSION is raised.
            db.execSQL(table.getCreateSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The data is a copy of the server's plus unsent entries; a new layout starts empty.
        for (Table table : Table.values()) {
            db.execSQL("DROP TABLE IF EXISTS " + table.getName());
        }
        onCreate(db);
    }

    /**
     * The start (local time) of the day of the given time.
     */
    public static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Calendar uses the default time zone, so the day bounds follow the device's local
        // midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The start (local time) of the day after the day of the given time.
     */
    public static long startOfNextDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay(millis));
        // Adding a calendar day rather than 24 hours keeps the bound at the next midnight across
        // daylight-saving changes, when a day has 23 or 25 hours.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    // ---- Provider side ----

    /**
     * Whether the URI is one of this database's: content://rw.babyl/monitor_me/&lt;table&gt;[/...].
     */
    public static boolean isMonitorMeUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return AUTHORITY.equals(uri.getAuthority()) && segments.size() >= 2
                && BASE_CONTENT_URI.getLastPathSegment().equals(segments.get(0))
                && Table.fromName(segments.get(1)) != null;
    }

    private static Table tableOf(Uri uri) {
        // Unknown URIs throw rather than return null, so the provider entry points never run
        // against a missing table.
        if (!isMonitorMeUri(uri)) {
            throw new IllegalArgumentException("Not a Monitor Me URI: " + uri);
        }
        return Table.fromName(uri.getPathSegments().get(1));
    }

    private static Uri contentUri(Table table) {
        return BASE_CONTENT_URI.buildUpon().appendPath(table.getName()).build();
    }

    /**
     * Queries a table; parameters with no sort order come newest first. The food URI of
     * {@link FoodSchema.CategoriesQuery#getByCategoryUri(long)} gives that day's calories per meal.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Table table = tableOf(uri);
        List<String> segments = uri.getPathSegments();
        Cursor cursor;
        // The calories path is recognised only on the food table with exactly four segments, the
        // last a day start in milliseconds; a non-number there throws NumberFormatException.
        if (table == Table.FOOD && segments.size() == 4 && FoodSchema.CategoriesQuery.PATH.equals(segments.get(2))) {
            cursor = queryCaloriesByCategory(Long.parseLong(segments.get(3)));
        } else {
            String order = sortOrder;
            // A caller's sort order is kept as it is; only the parameter table gets a default.
            if (order == null && table == Table.MONITOR_ME_PARAM) {
                order = MonitorMeParamSchema.Columns.DATE + " DESC, " + MonitorMeParamSchema.Columns._ID + " DESC";
            }
            cursor = getReadableDatabase().query(table.getName(), projection, selection, selectionArgs, null, null, order);
        }
        // Registered on the table, so any change of it reloads the cursors built on it.
        cursor.setNotificationUri(context.getContentResolver(), contentUri(table));
        return cursor;
    }

    /**
     * One row: for each meal a column named by its title holding the sum of calories times count
     * of the day's food, deleted food left out.
     */
    private Cursor queryCaloriesByCategory(long dayStart) {
        NutrientCategory[] categories = NutrientCategory.values();
        // A missing calorie value counts as 0 and a missing count as 1, so a food with calories
        // 120 and no count adds 120.
        String calories = "IFNULL(" + FoodSchema.Columns.CALORIES + ", 0) * IFNULL(" + FoodSchema.Columns.COUNT + ", 1)";
        StringBuilder sql = new StringBuilder("SELECT ");
        // One placeholder per meal in the SELECT, then the two day bounds in the WHERE, in the
        // order they appear in the SQL: with two meals the args are [meal0, meal1, dayStart,
        // nextDayStart].
        String[] args = new String[categories.length + 2];
        for (int i = 0; i < categories.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append("IFNULL(SUM(CASE WHEN ").append(FoodSchema.Columns.CATEGORY).append(" = ? THEN ")
                    .append(calories).append(" ELSE 0 END), 0) AS \"")
                    .append(categories[i].getTitle().replace("\"", "\"\"")).append('"');
            args[i] = String.valueOf(categories[i].getValue());
        }
        sql.append(" FROM ").append(Table.FOOD.getName()).append(" WHERE ")
                .append(FoodSchema.Columns.DATE).append(" >= ? AND ").append(FoodSchema.Columns.DATE).append(" < ? AND (")
                .append(SYNC_COLUMN).append(" IS NULL OR ").append(SYNC_COLUMN).append(" != 2)");
        args[categories.length] = String.valueOf(dayStart);
        args[categories.length + 1] = String.valueOf(startOfNextDay(dayStart));
        // With no GROUP BY the result always has one row, and since SUM over no rows is NULL,
        // IFNULL makes every meal read 0 on a day without food.
        return getReadableDatabase().rawQuery(sql.toString(), args);
    }

    /**
     * Inserts a row (a row with a known unique key replaces the old one) and returns its URI, or
     * null when it failed. Values without a column in the table are dropped.
     */
    public Uri insert(Uri uri, ContentValues values) {
        Table table = tableOf(uri);
        ContentValues row = tableValues(table, values);
        if (table == Table.PHYSICAL_ACTIVITY) {
            String hash = PhysicalActivitySchema.Columns.HASH.getName();
            // Covers inserts that do not go through newActivityValues, such as batch operations,
            // so activities inserted through this entry point always get a hash.
            if (TextUtils.isEmpty(row.getAsString(hash))) {
                row.put(hash, UUID.randomUUID().toString());
            }
        }
        long rowId = getWritableDatabase().insert(table.getName(), null, row);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and nothing is notified
        // then.
        if (rowId == -1) {
            return null;
        }
        notifyChange(table);
        return ContentUris.withAppendedId(contentUri(table), rowId);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Table table = tableOf(uri);
        ContentValues row = tableValues(table, values);
        // SQLiteDatabase.update rejects empty values, so a call whose keys all miss the table
        // returns 0 without writing.
        if (row.size() == 0) {
            return 0;
        }
        int count = getWritableDatabase().update(table.getName(), row, selection, selectionArgs);
        // Observers are told only when rows changed.
        if (count > 0) {
            notifyChange(table);
        }
        return count;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Table table = tableOf(uri);
        int count = getWritableDatabase().delete(table.getName(), selection, selectionArgs);
        // Notifies even when no row matched, unlike update.
        notifyChange(table);
        return count;
    }

    /**
     * The values that have a column in the table; for activities with both dates and no
     * duration, the duration in seconds is added.
     */
    private static ContentValues tableValues(Table table, ContentValues values) {
        ContentValues row = new ContentValues();
        // Null values give an empty row, which update turns into 0 changes.
        if (values == null) {
            return row;
        }
        for (String key : values.keySet()) {
            if (table.hasColumn(key)) {
                putTyped(row, key, values.get(key));
            } else {
                // Unknown keys are logged and dropped rather than failing the whole write.
                Log.w(TAG, "No column " + key + " in " + table.getName());
            }
        }
        if (table == Table.PHYSICAL_ACTIVITY) {
            String duration = PhysicalActivitySchema.Columns.DURATION.getName();
            Long start = row.getAsLong(PhysicalActivitySchema.Columns.START_DATE.getName());
            Long end = row.getAsLong(PhysicalActivitySchema.Columns.END_DATE.getName());
            if (row.get(duration) == null && start != null && end != null) {
                // Dates are in milliseconds and the duration in whole seconds: start 1000 and end
                // 61000 give 60.
                row.put(duration, (end - start) / 1000);
            }
        }
        return row;
    }

    private static void putTyped(ContentValues row, String key, Object value) {
        // ContentValues has no put for a plain Object, so each boxed type goes to its own
        // overload.
        if (value == null) {
            row.putNull(key);
        } else if (value instanceof Long) {
            row.put(key, (Long) value);
        } else if (value instanceof Integer) {
            row.put(key, (Integer) value);
        } else if (value instanceof Short) {
            row.put(key, (Short) value);
        } else if (value instanceof Byte) {
            row.put(key, (Byte) value);
        } else if (value instanceof Double) {
            row.put(key, (Double) value);
        } else if (value instanceof Float) {
            row.put(key, (Float) value);
        } else if (value instanceof Boolean) {
            // Booleans are stored as the text true or false, not as 1 or 0.
            row.put(key, String.valueOf(value));
        } else if (value instanceof byte[]) {
            row.put(key, (byte[]) value);
        } else {
            // Any other object, such as a String or a Date, is stored as its toString.
            row.put(key, value.toString());
        }
    }

    private void notifyChange(Table table) {
        // Passes syncToNetwork false, so local writes do not request a network sync.
        context.getContentResolver().notifyChange(contentUri(table), null, false);
    }

    /**
     * Empties every table (the data of the patient who was signed in).
     */
    void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        // All deletes share one transaction: either every table is emptied or, on failure, none
        // is.
        db.beginTransaction();
        try {
            for (Table table : Table.values()) {
                db.delete(table.getName(), null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // One notification on the base URI after the commit, instead of one per table.
        context.getContentResolver().notifyChange(BASE_CONTENT_URI, null, false);
    }

    // ---- App side ----

    /**
     * Runs the operations in one call to the provider; returns null when they failed.
     */
    public static ContentProviderResult[] applyBatch(ContentResolver resolver, List<ContentProviderOperation> operations) {
        // An empty list returns an empty array without calling the provider.
        if (operations.isEmpty()) {
            return new ContentProviderResult[0];
        }
        try {
            // Copied into an ArrayList because ContentResolver.applyBatch takes that type.
            return resolver.applyBatch(AUTHORITY, new ArrayList<>(operations));
        } catch (RemoteException | OperationApplicationException e) {
            Log.e(TAG, "Batch of " + operations.size() + " operations failed", e);
            // The write methods below ignore the result, so a failed batch shows only in this log.
            return null;
        }
    }

    /**
     * The same as {@link #applyBatch(ContentResolver, List)}.
     */
    public static ContentProviderResult[] applyOperations(ContentResolver resolver, List<ContentProviderOperation> operations) {
        return applyBatch(resolver, operations);
    }

    /**
     * Stores a new measurement, to be sent to the server.
     */
    public void saveFeature(MonitorMeFeatures.Feature feature, ContentResolver resolver) {
        List<ContentProviderOperation> operations = new ArrayList<>();
        addFeatureInsert(feature.toContentValues(), true, operations);
        applyBatch(resolver, operations);
    }

    /**
     * The same as {@link #saveFeature}.
     */
    public void insertFeature(MonitorMeFeatures.Feature feature, ContentResolver resolver) {
        saveFeature(feature, resolver);
    }

    /**
     * Stores new measurements, to be sent to the server.
     */
    public void saveFeatures(List<MonitorMeFeatures.Feature> features) {
        // Uses the resolver of the database's own context rather than one from the caller.
        writeFeatures(features, true, context.getContentResolver());
    }

    /**
     * The same as {@link #saveFeatures(List)}.
     */
    public void insertFeatures(List<MonitorMeFeatures.Feature> features) {
        saveFeatures(features);
    }

    /**
     * Stores the features of a day's feature map that are new or changed; those in step with the
     * server (sync state 0) are left as they are.
     */
    public void saveFeatures(Map<String, MonitorMeFeatures.Feature> features, ContentResolver resolver) {
        // Passes false, so features of a loaded map that were left untouched are not written
        // again.
        writeFeatures(features.values(), false, resolver);
    }

    /**
     * The same as {@link #saveFeatures(Map, ContentResolver)}.
     */
    public void saveFeatureMap(Map<String, MonitorMeFeatures.Feature> features, ContentResolver resolver) {
        saveFeatures(features, resolver);
    }

    /**
     * Collects all inserts first so the whole list goes to the provider in one applyBatch call.
     */
    private void writeFeatures(Collection<MonitorMeFeatures.Feature> features, boolean allNew, ContentResolver resolver) {
        List<ContentProviderOperation> operations = new ArrayList<>();
        for (MonitorMeFeatures.Feature feature : features) {
            addFeatureInsert(feature.toContentValues(), allNew, operations);
        }
        applyBatch(resolver, operations);
    }

    private static void addFeatureInsert(ContentValues values, boolean isNew, List<ContentProviderOperation> operations) {
        // By case: for new features the state is forced to 1; from a map, state 0 is skipped, a
        // missing state becomes 1, and 2 or 3 are kept.
        Integer syncState = values.getAsInteger(SYNC_COLUMN);
        if (!isNew && syncState != null && syncState == SYNC_DONE) {
            return;
        }
        if (isNew || syncState == null) {
            values.put(SYNC_COLUMN, SYNC_NEW);
        }
        // A missing date becomes the current time, so every inserted measurement has one; values
        // is changed in place.
        if (values.get(MonitorMeParamSchema.Columns.DATE.getName()) == null) {
            values.put(MonitorMeParamSchema.Columns.DATE.getName(), System.currentTimeMillis());
        }
        operations.add(ContentProviderOperation.newInsert(MonitorMeParamSchema.CONTENT_URI).withValues(values).build());
    }

    /**
     * Adds to operations the deletion of the stored values, in step with the server and dated
     * from minTimestamp (inclusive) to maxTimestamp, of the features the server sent, so that its
     * values replace them.
     */
    public void addDeleteOperations(ContentResolver resolver, List<MonitorMeFeatures> list, long minTimestamp,
                                    long maxTimestamp, List<ContentProviderOperation> operations) {
        // A LinkedHashSet drops ids the server sent more than once and keeps their order for the
        // placeholders.
        Set<String> ids = new LinkedHashSet<>();
        for (MonitorMeFeatures entry : list) {
            if (entry != null && entry.getFeatures() != null) {
                for (MonitorMeFeatures.Feature feature : entry.getFeatures()) {
                    if (feature.getId() != null) {
                        ids.add(feature.getId());
                    }
                }
            }
        }
        // No ids means no operation at all, rather than a selection with an empty IN list.
        if (ids.isEmpty()) {
            return;
        }
        // Only rows in step with the server are deleted, so new, changed or locally deleted
        // entries survive the refresh.
        StringBuilder selection = new StringBuilder()
                .append(MonitorMeParamSchema.Columns.DATE).append(" >= ? AND ")
                .append(MonitorMeParamSchema.Columns.DATE).append(" < ? AND ")
                .append(SYNC_COLUMN).append(" = ").append(SYNC_DONE).append(" AND ")
                .append(MonitorMeParamSchema.Columns.ID).append(" IN (");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(minTimestamp));
        args.add(String.valueOf(maxTimestamp));
        for (String id : ids) {
            // The first id gets ? and later ones , ?: ids a and b give IN (?, ?) with args [min,
            // max, a, b]; maxTimestamp itself is excluded.
            selection.append(args.size() > 2 ? ", ?" : "?");
            args.add(id);
        }
        selection.append(')');
        operations.add(ContentProviderOperation.newDelete(MonitorMeParamSchema.CONTENT_URI)
                .withSelection(selection.toString(), args.toArray(new String[args.size()])).build());
    }

    public void deleteCategories(ContentResolver resolver) {
        // A null selection deletes every category row.
        resolver.delete(MonitorCategorySchema.CONTENT_URI, null, null);
    }

    public void insertCategories(ContentResolver resolver, List<MonitorMeCategory> categories) {
        List<ContentProviderOperation> operations = new ArrayList<>();
        for (MonitorMeCategory category : categories) {
            // Each category becomes its own insert, all sent as one batch.
            operations.add(ContentProviderOperation.newInsert(MonitorCategorySchema.CONTENT_URI)
                    .withValues(category.toContentValues()).build());
        }
        applyBatch(resolver, operations);
    }

    /**
     * The stored activity that started at startDate from this source, or null.
     */
    public static PhysicalActivity findActivity(Date startDate, String source, ContentResolver resolver) {
        String sourceColumn = PhysicalActivitySchema.Columns.SOURCE.getName();
        // A null source must be matched with IS NULL, since = ? never matches NULL, and the
        // selection then takes one argument fewer.
        String selection = PhysicalActivitySchema.Columns.START_DATE + " = ? AND "
                + (source == null ? sourceColumn + " IS NULL" : sourceColumn + " = ?");
        String[] args = source == null
                ? new String[]{String.valueOf(startDate.getTime())}
                : new String[]{String.valueOf(startDate.getTime()), source};
        // A null projection returns every column for createFromCursor.
        Cursor cursor = resolver.query(PhysicalActivitySchema.CONTENT_URI, null, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is read; the cursor is closed on every path through
            // finally.
            if (!cursor.moveToFirst()) {
                return null;
            }
            PhysicalActivity activity = new PhysicalActivity();
            activity.createFromCursor(cursor);
            return activity;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a new activity; one without a hash gets a random one, which identifies it later.
     */
    public void insert(PhysicalActivity activity, ContentResolver resolver) {
        resolver.insert(PhysicalActivitySchema.CONTENT_URI, newActivityValues(activity));
    }

    /**
     * As {@link #insert(PhysicalActivity, ContentResolver)}, in the background; the callback gets
     * onInsertComplete.
     */
    public void insert(PhysicalActivity activity, ContentResolver resolver, DatabaseCallback callback) {
        // A CallbackHandler is a Handler, so it must be created on a thread with a Looper; token 0
        // and a null cookie reach the callback unchanged.
        new CallbackHandler(resolver, callback).startInsert(0, null, PhysicalActivitySchema.CONTENT_URI,
                newActivityValues(activity));
    }

    private static ContentValues newActivityValues(PhysicalActivity activity) {
        ContentValues values = activity.toContentValues();
        String hash = PhysicalActivitySchema.Columns.HASH.getName();
        if (TextUtils.isEmpty(values.getAsString(hash))) {
            String newHash = UUID.randomUUID().toString();
            // The new hash is also set on the model, so a later update or delete of the same
            // object finds its row by hash.
            activity.setHash(newHash);
            values.put(hash, newHash);
        }
        return values;
    }

    /**
     * Rewrites the stored row of the activity (found by its hash, else by its id); returns the
     * number of rows written.
     */
    public int update(PhysicalActivity activity, ContentResolver resolver) {
        ContentValues values = activity.toContentValues();
        String[] key = activityKey(values);
        if (key == null) {
            Log.w(TAG, "Activity without hash or id not updated");
            // Returning 0 here makes savePhysicalActivity insert the activity as new, with a fresh
            // hash.
            return 0;
        }
        // key[0] is the selection with one placeholder and key[1] its argument.
        return resolver.update(PhysicalActivitySchema.CONTENT_URI, values, key[0], new String[]{key[1]});
    }

    /**
     * The same as {@link #update(PhysicalActivity, ContentResolver)}.
     */
    public int updateActivity(PhysicalActivity activity, ContentResolver resolver) {
        return update(activity, resolver);
    }

    /**
     * Rewrites the stored row of the activity, or stores it again when it has none.
     */
    public void savePhysicalActivity(PhysicalActivity activity, ContentResolver resolver) {
        // 0 covers both no stored row and no key; either way the activity is inserted.
        if (update(activity, resolver) == 0) {
            insert(activity, resolver);
        }
    }

    /**
     * Deletes the stored row of the activity.
     */
    public void deletePhysicalActivity(PhysicalActivity activity, ContentResolver resolver) {
        String[] key = activityKey(activity.toContentValues());
        if (key != null) {
            resolver.delete(PhysicalActivitySchema.CONTENT_URI, key[0], new String[]{key[1]});
        }
    }

    /**
     * The selection and argument that find an activity's row: its hash, else its id; null with
     * neither.
     */
    private static String[] activityKey(ContentValues values) {
        String hash = values.getAsString(PhysicalActivitySchema.Columns.HASH.getName());
        // The hash is tried first; the id is used only when the hash is empty.
        if (!TextUtils.isEmpty(hash)) {
            return new String[]{PhysicalActivitySchema.Columns.HASH + " = ?", hash};
        }
        String id = values.getAsString(PhysicalActivitySchema.Columns.ID.getName());
        if (!TextUtils.isEmpty(id)) {
            return new String[]{PhysicalActivitySchema.Columns.ID + " = ?", id};
        }
        return null;
    }

    /**
     * Stores a food in the background; one without an id gets a new negative (local) id, which
     * the food sync replaces with the server's. The callback gets onInsertComplete.
     */
    public void saveFood(Food food, ContentResolver resolver, DatabaseCallback callback) {
        ContentValues values = food.toContentValues();
        String idColumn = FoodSchema.Columns.ID.getName();
        if (values.get(idColumn) == null) {
            // The new id is set on the model too, so the caller can refer to the row before the
            // background insert finishes.
            int localId = nextLocalFoodId(resolver);
            food.setId(localId);
            values.put(idColumn, localId);
        }
        new CallbackHandler(resolver, callback).startInsert(0, null, FoodSchema.CONTENT_URI, values);
    }

    private static synchronized int nextLocalFoodId(ContentResolver resolver) {
        int lowest = 0;
        // MIN over the id column; a NULL result, from an empty table, leaves lowest at 0.
        Cursor cursor = resolver.query(FoodSchema.CONTENT_URI, new String[]{"MIN(" + FoodSchema.Columns.ID + ")"},
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    lowest = Math.min(lowest, cursor.getInt(0));
                }
            } finally {
                cursor.close();
            }
        }
        // Going below both the table's lowest id and the last id handed out keeps ids unique while
        // inserts are pending: a table minimum of 5 and last 0 give -1, a second call before that
        // row is stored gives -2, and a table minimum of -3 with last -2 gives -4.
        lastLocalFoodId = Math.min(lowest, lastLocalFoodId) - 1;
        return lastLocalFoodId;
    }

    /**
     * Rewrites the stored row of the food with the same id.
     */
    public void updateFood(Food food, ContentResolver resolver) {
        ContentValues values = food.toContentValues();
        String id = values.getAsString(FoodSchema.Columns.ID.getName());
        if (id == null) {
            Log.w(TAG, "Food without id not updated");
            return;
        }
        // The id, as a string, is bound to ID = ?, and every other value of the food overwrites
        // the row.
        resolver.update(FoodSchema.CONTENT_URI, values, FoodSchema.Columns.ID + " = ?", new String[]{id});
    }

    /**
     * Forwards the results of background writes to a {@link DatabaseCallback}.
     */
    private static class CallbackHandler extends AsyncQueryHandler {
        private final DatabaseCallback callback;

        CallbackHandler(ContentResolver resolver, DatabaseCallback callback) {
            super(resolver);
            this.callback = callback;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Unclaimed cursors are closed here, so no query result stays open when no callback
            // was given.
            if (callback != null) {
                callback.onQueryComplete(token, cookie, cursor);
            } else if (cursor != null) {
                cursor.close();
            }
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            // A null callback makes the write fire-and-forget.
            if (callback != null) {
                callback.onInsertComplete(token, cookie, uri);
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (callback != null) {
                callback.onUpdateComplete(token, cookie, result);
            }
        }
    }
}
