/*
 * Acts as LoaderCallbacks for a CursorLoader on the parameter table: onCreateLoader builds a query
 * for one local day and the ids of getFeatureTypes, and onLoadFinished folds the rows into one
 * feature per id, fills in missing types with defaults and hands the map to onFeaturesLoaded.
 * Subclasses supply the context, the feature types and the result handler. getFeatureTypes is read
 * in both callbacks, so it should give the same list each time.
 */
package com.belvevia.database;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.belvevia.database.schema.MonitorMeParamSchema;
import com.belvevia.enums.FeatureType;
import com.belvevia.model.MonitorMeFeatures;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the latest stored value of each of some features for one day (the day of the
 * {@link #createArgs(long)} arguments, or today without them) and hands them over as a map from
 * feature id to feature. A feature with no value that day is in the map too, with value "0", that
 * day's date and sync state 0, so a screen can set its first value through the map.
 */
public abstract class FeatureLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String EXTRA_DATE_IN_MILLIS = "EXTRA_DATE_IN_MILLIS";

    /**
     * Loader arguments for the day of dateInMillis.
     */
    public static Bundle createArgs(long dateInMillis) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_DATE_IN_MILLIS, dateInMillis);
        return args;
    }

    public abstract Context getContext();

    /**
     * The features to load.
     */
    public abstract List<FeatureType> getFeatureTypes();

    public abstract void onFeaturesLoaded(Map<String, MonitorMeFeatures.Feature> features);

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Missing arguments, or a missing key, mean now, so a loader started without createArgs
        // loads today.
        long date = args != null && args.containsKey(EXTRA_DATE_IN_MILLIS)
                ? args.getLong(EXTRA_DATE_IN_MILLIS) : System.currentTimeMillis();
        List<FeatureType> types = getFeatureTypes();

        StringBuilder selection = new StringBuilder()
                .append(MonitorMeParamSchema.Columns.DATE).append(" >= ? AND ")
                .append(MonitorMeParamSchema.Columns.DATE).append(" < ? AND ")
                .append(MonitorMeParamSchema.Columns.ID).append(" IN (");
        // Two day bounds, then one id per type: with two types the selection ends in IN (?, ?) and
        // the args are [dayStart, nextDayStart, id1, id2].
        String[] selectionArgs = new String[types.size() + 2];
        selectionArgs[0] = String.valueOf(MonitorMeDatabase.startOfDay(date));
        selectionArgs[1] = String.valueOf(MonitorMeDatabase.startOfNextDay(date));
        for (int i = 0; i < types.size(); i++) {
            selection.append(i == 0 ? "?" : ", ?");
            selectionArgs[i + 2] = types.get(i).getId();
        }
        selection.append(')');

        // Newest first, with _ID breaking ties between rows of the same time; the dedupe in
        // onLoadFinished relies on this order.
        String newestFirst = MonitorMeParamSchema.Columns.DATE + " DESC, " + MonitorMeParamSchema.Columns._ID + " DESC";
        return new CursorLoader(getContext(), MonitorMeParamSchema.CONTENT_URI, MonitorMeParamSchema.Query.PROJECTION,
                selection.toString(), selectionArgs, newestFirst);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Map<String, MonitorMeFeatures.Feature> features = new HashMap<>();
        // The cursor belongs to the loader and is not closed here; a null or empty cursor leaves
        // the map to the defaults.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MonitorMeFeatures.Feature feature = new MonitorMeFeatures.Feature();
                feature.createFromCursor(cursor);
                // Rows come newest first, so the first of each id is its latest value.
                if (!features.containsKey(feature.getId())) {
                    features.put(feature.getId(), feature);
                }
            } while (cursor.moveToNext());
        }

        // The day is read back from the first selection argument, so the loader must be the
        // CursorLoader built in onCreateLoader.
        long dayStart = Long.parseLong(((CursorLoader) loader).getSelectionArgs()[0]);
        long now = System.currentTimeMillis();
        // For today the default date is the current time, for any other day its midnight: loading
        // yesterday gives yesterday 00:00.
        Date emptyDate = new Date(MonitorMeDatabase.startOfDay(now) == dayStart ? now : dayStart);
        for (FeatureType type : getFeatureTypes()) {
            if (!features.containsKey(type.getKey())) {
                MonitorMeFeatures.Feature empty = new MonitorMeFeatures.Feature(type.getKey(), "0");
                empty.setDate(emptyDate);
                empty.setSyncWithServer(0);
                features.put(type.getKey(), empty);
            }
        }
        onFeaturesLoaded(features);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
