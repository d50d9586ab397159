/*
 * Lists the monitoring categories and their features for one day, filled in with that day's report
 * values, and opens a detail screen when a feature is tapped. Two loaders run side by side: one
 * fetches report rows dated within the selected day, the other fetches all categories. Each loader
 * stores its cursor and then calls bindCursors, so the list only fills once both cursors have
 * rows. The report's features arrive as a JSON array, which is indexed by numeric id and merged
 * into categories built from the category cursor. A tap goes through the activity's permission
 * helper to CategoryClickAction, which picks a fragment by feature type and blocks further taps
 * for 200 ms.
 */
package com.belvevia.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.activity.MonitorMeActivity;
import com.belvevia.adapter.MonitorMeAdapter;
import com.belvevia.database.schema.MonitorCategorySchema;
import com.belvevia.database.schema.MonitorMeReportSchema;
import com.belvevia.enums.FeatureType;
import com.belvevia.fragment.calories.NutrientCategoryFragment;
import com.belvevia.fragment.stress.StressChartFragment;
import com.belvevia.model.MonitorMeLightFeatures;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.GsonFactory;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rw.babyl.R;

public class MonitorMeDayFragment extends TopBarFragment {

    private static final String TAG = MonitorMeDayFragment.class.getSimpleName();

    private ListView listView;
    private MonitorMeAdapter adapter;
    /**
     * Latest cursors from the two loaders; either may still be null when the other finishes.
     */
    private Cursor categoryCursor;
    private Cursor reportCursor;

    /**
     * Set when a tap is handled and cleared by a background thread 200 ms later, so a quick second
     * tap opens nothing.
     */
    private boolean clickBlocked;

    private LoaderManager.LoaderCallbacks<Cursor> reportLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The window is half-open: with start = S the query matches S <= DATE < S + 86400000,
            // so a row dated exactly at the next day's start belongs to the next day.
            final long start = selectedDayMillis();
            final String selection = MonitorMeReportSchema.Columns.DATE.getName() + " >= ? AND " +
                                     MonitorMeReportSchema.Columns.DATE.getName() + " < ?";

            final String[] selectionArgs = new String[] {
                    String.valueOf(start),
                    String.valueOf(start + DateUtils.DAY_IN_MILLIS)
            };
            // No sort order is given, and bindCursors reads only the first row of the result.
            return new CursorLoader(getActivity(), MonitorMeReportSchema.CONTENT_URI, MonitorMeReportSchema.Query.PROJECTION,
                    selection, selectionArgs, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            onReportLoaded(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        // Binding with both fields rather than only the new cursor means whichever loader finishes
        // second produces the full render.
        public void onReportLoaded(Loader<Cursor> loader, Cursor cursor) {
            reportCursor = cursor;

            bindCursors(reportCursor, categoryCursor);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> categoryLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // There is no selection, so every category row is loaded regardless of the chosen day.
            return new CursorLoader(getActivity(), MonitorCategorySchema.CONTENT_URI, MonitorCategorySchema.Query.PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            onCategoriesLoaded(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        public void onCategoriesLoaded(Loader<Cursor> loader, Cursor cursor) {
            categoryCursor = cursor;

            bindCursors(reportCursor, categoryCursor);
        }
    };

    public static MonitorMeDayFragment newInstance(int dayNumberAgo) {
        final Bundle args = new Bundle();
        // selectedDayMillis reads this count back, negates it and passes it to
        // DateTimeUtils.dayOffsetMillis.
        args.putInt("EXTRA_DAY_NUMBER_AGO", dayNumberAgo);

        final MonitorMeDayFragment fragment = new MonitorMeDayFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitor_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.fragment_monitor_me_list_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // restartLoader, unlike initLoader, discards any earlier loader with the same id, so both
        // queries run afresh each time the activity is created; the two ids only need to differ
        // from each other.
        getLoaderManager().restartLoader(101, null, reportLoaderCallbacks);
        getLoaderManager().restartLoader(102, null, categoryLoaderCallbacks);
    }

    @Override
    protected void onBackRequested() {
        getActivity().finish();
    }

    /**
     * A null list is ignored. The adapter is created once and then reused, so the click factory is
     * attached only when it is first created.
     */
    private void showCategories(List<MonitorMeCategory> categories) {
        if (categories != null) {
            if (adapter == null) {
                adapter = new MonitorMeAdapter(getActivity(), categories);
                adapter.setFeatureClickListener(createFeatureClickFactory());
                listView.setAdapter(adapter);
            } else {
                adapter.setCategories(categories);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private MonitorMeAdapter.FeatureClickFactory createFeatureClickFactory() {
        return new MonitorMeAdapter.FeatureClickFactory() {
            @Override
            public View.OnClickListener createFeatureClickListener(MonitorMeCategory.Feature feature) {
                // The day is computed when the adapter asks for a listener, and that value is
                // fixed inside the listener it gets back.
                final long dayMillis = selectedDayMillis();
                return MonitorMeDayFragment.this.createFeatureClickListener(dayMillis, feature);
            }
        };
    }

    private void bindCursors(final Cursor cursor, final Cursor categoryCursor) {
        final View categoryLayout = getView().findViewById(R.id.layout_category);
        final TextView emptyView = (TextView) getView().findViewById(android.R.id.empty);

        // moveToFirst both checks for rows and positions each cursor on its first row, which the
        // getString below depends on.
        if (cursor != null && cursor.moveToFirst() && categoryCursor != null && categoryCursor.moveToFirst()) {
            showContent(categoryLayout, emptyView);

            // Only the first report row is read; column 2 of the projection holds that row's
            // features as a JSON array of LightFeature.
            final String featuresString = cursor.getString(2);
            // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
            // LightFeature elements rather than plain maps.
            final Type type = new TypeToken<ArrayList<MonitorMeLightFeatures.LightFeature>>() {}.getType();
            final List<MonitorMeLightFeatures.LightFeature> reportFeatures = GsonFactory.getGsonWithSqlDate().fromJson(featuresString, type);
            final List<MonitorMeCategory> categories = buildCategories(reportFeatures);

            showCategories(categories);
        } else {
            // When reports exist but categories have not arrived, nothing changes and the screen
            // waits for the category loader; the empty state is shown only for a missing or empty
            // report.
            if (cursor == null || !cursor.moveToFirst()) {
                showEmptyState(categoryLayout, emptyView);
            }
        }
    }

    private void showEmptyState(View categoryLayout, TextView emptyView) {
        showEmptyMessage(emptyView);
        // An empty list clears an existing adapter, or creates an adapter with no rows on first
        // use.
        showCategories(new ArrayList<MonitorMeCategory>());

        if (categoryLayout.getVisibility() != View.GONE) {
            categoryLayout.setVisibility(View.GONE);
        }
    }

    private List<MonitorMeCategory> buildCategories(List<MonitorMeLightFeatures.LightFeature> reportFeatures) {
        // Indexing first turns each feature lookup below into a SparseArray search instead of a
        // scan of the report list.
        final SparseArray<MonitorMeLightFeatures.LightFeature> reportFeaturesMap = indexFeatures(reportFeatures);
        final List<MonitorMeCategory> categories = new ArrayList<>();

        // Rewinds the field cursor, which bindCursors already moved, then walks every row until
        // isAfterLast.
        categoryCursor.moveToFirst();

        while (!categoryCursor.isAfterLast()) {
            final MonitorMeCategory category = new MonitorMeCategory();
            category.createFromCursor(categoryCursor);
            categories.add(category);

            for (MonitorMeCategory.Feature feature : category.getFeatures()) {
                // Features absent from the report keep whatever values createFromCursor gave them.
                MonitorMeLightFeatures.LightFeature reportFeature = reportFeaturesMap.get(feature.getFeatureId());
                if (reportFeature != null) {
                    feature.setState(reportFeature.getState());

                    String targetValue = reportFeature.getTargetValue();
                    if (targetValue != null) {
                        // A target that does not parse as a number is logged and left as
                        // createFromCursor set it, while the state and view value are still
                        // applied.
                        try {
                            feature.setTargetValue(Double.valueOf(targetValue));
                        } catch (NumberFormatException e) {
                            AppLogger.logError(TAG, e.getMessage(), e);
                        }
                    }

                    feature.setViewValue(reportFeature.getViewValue());
                }
            }

            // Advancing at the end of each pass is what lets the loop reach isAfterLast and stop.
            categoryCursor.moveToNext();
        }
        return categories;
    }

    private SparseArray<MonitorMeLightFeatures.LightFeature> indexFeatures(List<MonitorMeLightFeatures.LightFeature> reportFeatures) {
        final SparseArray<MonitorMeLightFeatures.LightFeature> reportFeaturesMap = new SparseArray<>();

        for (MonitorMeLightFeatures.LightFeature feature : reportFeatures) {
            try {
                // Ids arrive as strings. A non-numeric id is logged and dropped, and when an id
                // repeats, the later entry replaces the earlier one.
                reportFeaturesMap.append(Integer.parseInt(feature.getId()), feature);
            } catch (NumberFormatException e) {
                AppLogger.logError(TAG, e.getMessage(), e);
            }
        }
        return reportFeaturesMap;
    }

    private void showContent(View categoryLayout, TextView emptyView) {
        if (categoryLayout.getVisibility() != View.VISIBLE) {
            categoryLayout.setVisibility(View.VISIBLE);
        }
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyMessage(TextView emptyView) {
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // When offline the offline error is shown; when online the report may still be arriving,
        // so a waiting message is shown instead.
        if (!App.getInstance().isOnline()) {
            emptyView.setText(AppStrings.getString3(R.string.general_offline_error));
        } else {
            emptyView.setText(AppStrings.getString3(R.string.mm_monitor_wait_while_data_is_loading));
        }
    }

    public View.OnClickListener createFeatureClickListener(final long dateMillis, final MonitorMeCategory.Feature feature) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is not run directly. It goes to the activity's permission helper with
                // the storage permission and request code 101, and the cast requires the host
                // activity to be a MonitorMeActivity.
                final CategoryClickAction action = new CategoryClickAction(dateMillis, feature);
                ((MonitorMeActivity) getActivity()).getPermissionHelper().requestPermission(getActivity(), action,
                        101,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        };
    }

    private void blockClicksBriefly() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The flag is cleared even when the sleep is interrupted.
                    sleep(200);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                clickBlocked = false;
            }
        }.start();
    }

    class CategoryClickAction implements Runnable {

        final long dateMillis;
        final MonitorMeCategory.Feature feature;

        CategoryClickAction(long dateMillis, MonitorMeCategory.Feature feature) {
            this.dateMillis = dateMillis;
            this.feature = feature;
        }

        @Override
        public void run() {
            final FeatureType featureType = featureById(feature.getFeatureId());

            // Unknown feature ids, and taps made inside the 200 ms window, do nothing.
            if (featureType != null && !clickBlocked) {
                // Set before any fragment is added, so a tap arriving in the meantime is ignored.
                clickBlocked = true;
                blockClicksBriefly();

                // Feature types that are missing from this switch open nothing, yet they still
                // start the block window.
                switch (featureType) {
                    case CHOLESTEROL_ID: {
                        addFragment(CholesterolChartFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    case CHOLESTEROL_HDL_ID: {
                        addFragment(CholesterolChartFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    case BLOOD_PRESSURE_ID: {
                        addFragment(BloodChartFragment.newInstance(dateMillis, feature));
                        break;
                    }

                    case RESTING_PULSE_ID: {
                        addFragment(PulseChartFragment.newInstance(dateMillis, feature));
                        break;
                    }

                    case STRESS_ID: {
                        addFragment(StressChartFragment.newInstance(dateMillis, feature));
                        break;
                    }

                    case SLEEP_ID:
                    case REFRESHED_ID: {
                        addFragment(FeatureFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    case SMOKER_ID:
                    case HEART_STROKE_RISK_ID: {
                        addFragment(HeartRiskParametersFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    case WEIGHT_ID: {
                        addFragment(WeightChartFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    case CALORIES_IN_ID: {
                        addFragment(NutrientCategoryFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    case CALORIES_REMAINING_ID: {
                        addFragment(NutrientCategoryFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    case CYCLE_ID:
                    case WALK_AND_RUN_ID: {
                        addFragment(MonitorMeFeatureFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    case CALORIES_BURNT_ID:
                    case DISTANCE_ID: {
                        addFragment(BurntCaloriesFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    // Steps, body fat, BMI and the lab values in the next group all share the
                    // generic chart screen.
                    case STEPS_ID:
                    case BODY_FAT_ID:
                    case BMI_ID: {
                        addFragment(FeatureChartFragment.newInstance(feature, dateMillis));
                        break;
                    }

                    case UREA_ID:
                    case CREATININE_ID:
                    case URIC_ACID_ID:
                    case PC_RATIO_ID:
                    case BILIRUBIN_ID:
                    case ALP_ID:
                    case AST_ID:
                    case ALT_ID:
                    case LDH_ID:
                    case GAMMA_GT_ID:
                    case PROTEIN_ID:
                    case ALBUMIN_ID:
                    case CALCIUM_ID:
                    case PHOSPHATE_ID:
                    case VIT_D_ID:
                    case HBA1C_ID:
                    case TSH_ID:
                    case FT4_ID:
                    case T3_ID:
                    case HB_ID:
                    case WCC_ID:
                    case PIT_ID:
                    case MCV_ID:
                    case FOLATE_ID:
                    case FERRITINE_ID:
                    case VIT_B_ID:
                    case IRON_ID:
                    case TIBC_ID: {
                        addFragment(FeatureChartFragment.newInstance(feature, dateMillis));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Scans the types linearly and compares each string id, ignoring case, with the decimal text
     * of featureId, so 42 matches a type whose id is "42". Returns null when no type matches.
     */
    private static FeatureType featureById(int featureId) {
        for (FeatureType featureType : FeatureType.values()) {
            if (featureType.getId().equalsIgnoreCase(String.valueOf(featureId))) {
                return featureType;
            }
        }
        return null;
    }

    private long selectedDayMillis() {
        final Bundle args = getArguments();
        // Missing arguments fall back to 0 days ago.
        final int numberOfDaysAgo = args != null ? args.getInt("EXTRA_DAY_NUMBER_AGO") : 0;
        // The count is negated, so a fragment created for 3 days ago passes -3 to dayOffsetMillis.
        final long dateMillis = DateTimeUtils.dayOffsetMillis(-numberOfDaysAgo);
        return dateMillis;
    }

}
