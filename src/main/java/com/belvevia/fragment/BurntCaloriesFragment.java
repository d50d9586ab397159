/*
 * Shows one day's burnt calories: a swipeable list of physical activities plus totals for cycling,
 * walking and running, other activities, and resting metabolism. When online, onCreate requests a
 * physical-activity sync and fetches BMR and wearable-calorie values, storing them locally. A
 * registered receiver ends the progress state when a matching sync broadcast arrives. Six cursor
 * loaders read the local content providers and fill the list and text views. Swiping an editable
 * row pushes a copy onto pendingDeletions and updates or deletes the row in the database; undo
 * saves the copy back. Leaving the screen requests a sync when unsynced activities remain.
 */
package com.belvevia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.adapter.CalorieCursorAdapter;
import com.belvevia.api.request.MonitorMeParamsGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.broadcast.SyncFinishedBroadcast;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;
import com.belvevia.database.schema.MonitorMeParamSchema;
import com.belvevia.database.schema.PhysicalActivitySchema;
import com.belvevia.dialog.MessageDialog;
import com.belvevia.enums.FeatureType;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.model.PhysicalActivity;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.sync.SyncTask;
import com.belvevia.sync.task.MonitorMeParamsSyncTask;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.belvevia.view.TypefaceTextView;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rw.babyl.R;

public class BurntCaloriesFragment extends DatedFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Loader ids. Each one selects one query in onCreateLoader and one branch in
     * handleLoadFinished, so they must stay distinct.
     */
    private static final int LOADER_METABOLISM = 3468;
    private static final int LOADER_OTHER_CALORIES = 3469;
    private static final int LOADER_SUM_CYCLE = 7847;
    private static final int LOADER_SUM_WALK_AND_RUN = 7849;
    private static final int LOADER_SUM_TODAY_OTHERS = 7878;
    private static final int LOADER_ACTIVITY = 7846;

    private EnhancedListView listView;
    private CalorieCursorAdapter adapter;
    private View footerView;
    /**
     * Kept in fields so that updateOthersCaloriesText can add whichever value arrives last to the
     * latest value of the other loader.
     */
    private int otherCaloriesValue;
    private int othersCaloriesSum;

    /**
     * When it is non-empty and the swiped activity has steps, the save and delete helpers act on
     * its entries instead of the swiped activity.
     */
    private List<PhysicalActivity> pendingUpdates = new LinkedList<>();
    /**
     * Used as a stack. Each swipe pushes one activity, and both undo and discard remove the last
     * entry.
     */
    private List<PhysicalActivity> pendingDeletions = new ArrayList<>();

    /**
     * True when a sync was started in onCreate. onActivityCreated uses it to decide whether to
     * show progress, and refreshAfterSync clears it.
     */
    private boolean shouldReload = false;

    private final EnhancedListView.OnDismissCallback swipeCallbacks = new EnhancedListView.OnDismissCallback() {
        private String deletedTitle;

        // Saves the copy made before processCursorActivity changed the row, so the original
        // values, sync flag included, return.
        private final EnhancedListView.Undoable undoAction = new EnhancedListView.Undoable() {
            @Override
            public void undo() {
                int lastIndex = pendingDeletions.size() - 1;
                saveActivity(pendingDeletions.get(lastIndex));
                pendingDeletions.remove(lastIndex);
            }

            @Override
            public void discard() {
                super.discard();
                int pendingDeletionSize = pendingDeletions.size() - 1;
                pendingDeletions.remove(pendingDeletionSize);
            }

            @Override
            public String getTitle() {
                return deletedTitle + " " + AppStrings.getString3(R.string.mm_calories_burned_deleted);
            }
        };

        @Override
        public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position) {
            // The position indexes the adapter's cursor. When it cannot be reached, null is
            // returned instead of an undo action.
            Cursor cursor = adapter.getCursor();
            if (cursor.moveToPosition(position)) {
                // The undo title uses the text in cursor column 4.
                deletedTitle = cursor.getString(4);
                addToPendingDeletions(cursor);
                return undoAction;
            }
            return null;
        }

        // The copy is made from the cursor before processCursorActivity writes to the database, so
        // undo has the values as they were.
        private void addToPendingDeletions(Cursor cursor) {
            PhysicalActivity activity = new PhysicalActivity();
            activity.createFromCursor(cursor);
            pendingDeletions.add(activity);
            processCursorActivity(cursor);
        }
    };

    private final EnhancedListView.OnShouldSwipeCallback canDismissListener = new EnhancedListView.OnShouldSwipeCallback() {
        @Override
        public boolean onShouldSwipe(EnhancedListView absListView, int position) {
            // Only rows whose activity reports isEditable can be swiped. The footer sits at
            // position getCount(), where moveToPosition fails, so it returns false.
            Cursor cursor = adapter.getCursor();
            if (cursor.moveToPosition(position)) {
                PhysicalActivity activity = new PhysicalActivity();
                activity.createFromCursor(cursor);
                return activity.isEditable();
            }
            return false;
        }
    };

    private final RequestListener<ResponseList<MonitorMeFeatures>> syncListener =
            new RequestListener<ResponseList<MonitorMeFeatures>>() {
                @Override
                public void onRequestComplete(Response<ResponseList<MonitorMeFeatures>> response) {
                    // The response is dropped unless it succeeded with a non-null list and the
                    // fragment is attached and visible. Otherwise it is stored for the window from
                    // dateInMillis to one day later.
                    if (isResponseValid(response) && getActivity() != null && isVisible()) {
                        long endDateInMillis = DateTimeUtils.addDays(dateInMillis, 1);
                        MonitorMeParamsSyncTask.storeParams(getActivity().getContentResolver(),
                                response, dateInMillis, endDateInMillis);
                    }
                }
            };

    private final BroadcastReceiver syncBroadcastReceiver = new SyncFinishedBroadcast() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            // A broadcast without "sync_operation" yields null and is ignored. Both 202
            // (requested) and 203 (finished) end the progress state.
            int action = intent.getIntExtra("sync_action", -1);
            String operation = intent.getStringExtra("sync_operation");
            boolean isPhysicalActivitySyncFinished = "SYNC_PHYSICAL_ACTIVITY".equals(operation) &&
                    action == 203;
            boolean isPhysicalActivitySyncRequested = "SYNC_PHYSICAL_ACTIVITY".equals(operation) &&
                    action == 202;
            if (isPhysicalActivitySyncFinished || isPhysicalActivitySyncRequested) {
                refreshAfterSync();
            }
        }

        // Clears shouldReload and hides progress only while the fragment is attached and visible.
        // Otherwise it does nothing.
        private void refreshAfterSync() {
            if (getActivity() != null && isVisible()) {
                shouldReload = false;
                showProgress(false);
            }
        }
    };

    private final View.OnClickListener addActivityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the date from the arguments, with 0 when the key is missing, and opens the
            // add-activity screen for that date.
            long currentDateInMillis = getArguments().getLong("EXTRA_DATE_IN_MILLIS", 0L);
            addFragment(AddActivityFragment.newInstance(currentDateInMillis));
        }
    };

    private final View.OnClickListener restingMetabolismClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MessageDialog.newInstance(AppStrings.getString3(R.string.mm_dialog_about_resting_metabolism))
                    .show(getFragmentManager(), MessageDialog.TAG);
        }
    };

    private final View.OnClickListener watchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            addFragment(new DataSourcesFragment());
        }
    };

    public static BurntCaloriesFragment newInstance(MonitorMeCategory.Feature feature, long dateInMillis) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FEATURE", feature);
        bundle.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
        BurntCaloriesFragment fragment = new BurntCaloriesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_burnt_calories, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belvevia.ACTION_SYNC_FINISHED");
        // The receiver is registered in onCreate and unregistered in onDestroy, so broadcasts
        // while paused are not missed.
        getActivity().registerReceiver(syncBroadcastReceiver, intentFilter);
        // Progress is shown in onActivityCreated only when this is true, so an offline start never
        // waits for a broadcast.
        shouldReload = App.getInstance().isNetworkAvailable();
        // The sync and fetch run only when App.getInstance().isNetworkAvailable() is true. Otherwise the screen shows only
        // what is already stored.
        if (App.getInstance().isNetworkAvailable()) {
            // One-day window, used both for the activity sync and for the parameter fetch.
            long endDateInMillis = DateTimeUtils.addDays(dateInMillis, 1);
            syncPhysicalActivities(endDateInMillis);
            fetchMonitorMeParams(endDateInMillis);
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(syncBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Fetches only the BMR and wearable-calorie codes for the window. syncListener stores the
     * result, and the metabolism and other-calories loaders then read it from the database.
     */
    private void fetchMonitorMeParams(long endDateInMillis) {
        List<String> featuresCodes = new LinkedList<>();
        featuresCodes.add(FeatureType.BMR.getCode());
        featuresCodes.add(FeatureType.WEARABLE_CALORIES.getCode());
        MonitorMeParamsGet.newMonitorMeParamsGet(dateInMillis, endDateInMillis, featuresCodes)
                .execute(getActivity(), syncListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleFromFeature();
        setRightImageButton(watchClickListener, R.drawable.ic_watch);
        setSecondRightButton(addActivityClickListener, R.drawable.ic_nav_plus);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // the footer view is shown once a non-zero "other" calories value is loaded
        footerView = layoutInflater.inflate(R.layout.list_item_calories, null, false);
        footerView.setVisibility(View.GONE);
        setupListView();
        bindClickListeners(view);
    }

    private void setTitleFromFeature() {
        MonitorMeCategory.Feature feature =
                (MonitorMeCategory.Feature) getArguments().getSerializable("FEATURE");
        setTitle(feature.getScreenTitle());
    }

    private void bindClickListeners(View fragmentView) {
        // Tapping the cycle, others, or walk-and-run totals opens the add-activity screen. Tapping
        // metabolism shows an explanatory dialog instead.
        fragmentView.findViewById(R.id.cycle_text_view).setOnClickListener(addActivityClickListener);
        fragmentView.findViewById(R.id.others_text_view).setOnClickListener(addActivityClickListener);
        fragmentView.findViewById(R.id.walk_and_run_text_view).setOnClickListener(addActivityClickListener);
        fragmentView.findViewById(R.id.metabolism_text_view).setOnClickListener(restingMetabolismClickListener);
    }

    private void setupListView() {
        listView = (EnhancedListView) getView().findViewById(R.id.fragment_burnt_calories_list_view);
        listView.addFooterView(footerView);
        adapter = new CalorieCursorAdapter(getActivity(), null, CalorieCursorAdapter.Mode.CALORIES_BURNT);
        listView.setAdapter(adapter);
        listView.setUndoStyle(EnhancedListView.UndoStyle.SINGLE_POPUP);
        listView.setShouldSwipeCallback(canDismissListener);
        listView.setDismissCallback(swipeCallbacks);
        // The undo popup's hide delay comes from an integer resource.
        // setRequireTouchBeforeDismiss(false) lets it hide without a further touch.
        listView.setUndoHideDelay(getResources().getInteger(R.integer.undo_delay_in_millis));
        listView.setRequireTouchBeforeDismiss(false);
        listView.enableSwipeToDismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgress(shouldReload);
        initLoaders();
    }

    /**
     * Requests a "SYNC_PHYSICAL_ACTIVITY" sync for the same window with code 202. The receiver
     * treats a broadcast with action 202 for this operation as one that ends progress.
     */
    private void syncPhysicalActivities(long endDateInMillis) {
        String syncOperation = "SYNC_PHYSICAL_ACTIVITY";
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_MIN_DATE", dateInMillis);
        bundle.putLong("EXTRA_MAX_DATE", endDateInMillis);
        SyncAdapter.requestSyncWithReport(syncOperation, bundle, 202);
    }

    private void initLoaders() {
        getLoaderManager().initLoader(LOADER_ACTIVITY, null, this);
        getLoaderManager().initLoader(LOADER_SUM_CYCLE, null, this);
        getLoaderManager().initLoader(LOADER_SUM_WALK_AND_RUN, null, this);
        getLoaderManager().initLoader(LOADER_OTHER_CALORIES, null, this);
        getLoaderManager().initLoader(LOADER_METABOLISM, null, this);
        getLoaderManager().initLoader(LOADER_SUM_TODAY_OTHERS, null, this);
    }

    @Override
    protected void onBackRequested() {
        // Looks for unsynced rows across the physical-activity table, passing null as the last
        // argument. A single row is enough to request a sync of the shown day.
        Cursor cursor = SyncTask.queryUnsynced(getActivity().getContentResolver(), Table.PHYSICAL_ACTIVITY,
                PhysicalActivitySchema.CONTENT_URI, null);
        if (cursor.moveToFirst()) {
            syncActivitiesForDay();
        }
        super.onBackRequested();
    }

    /**
     * Same operation and window as syncPhysicalActivities, but reported with 201 instead of 202.
     */
    private void syncActivitiesForDay() {
        String syncOperation = "SYNC_PHYSICAL_ACTIVITY";
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_MIN_DATE", dateInMillis);
        long endDateInMillis = DateTimeUtils.addDays(dateInMillis, 1);
        bundle.putLong("EXTRA_MAX_DATE", endDateInMillis);
        SyncAdapter.requestSyncWithReport(syncOperation, bundle, 201);
    }

    /**
     * Every query uses the shown day's date selection arguments from PhysicalActivitySchema,
     * including the two MonitorMeParamSchema queries. An unknown id yields null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Loader<Cursor> loader = null;
        switch (id) {
            case LOADER_ACTIVITY:
                loader = new CursorLoader(getActivity(), PhysicalActivitySchema.CONTENT_URI, null,
                        PhysicalActivitySchema.Query.DAY_SELECTION_WITHOUT_SLEEPING,
                        PhysicalActivitySchema.Query.getDateSelectionArguments(dateInMillis),
                        PhysicalActivitySchema.Query.SORT_DATE_ASC);
                break;
            case LOADER_SUM_CYCLE:
                loader = new CursorLoader(getActivity(), PhysicalActivitySchema.CONTENT_URI,
                        new String[]{PhysicalActivitySchema.Query.SUM_KILOCALORIES_COLUMN},
                        PhysicalActivitySchema.Query.DAY_SELECTION_CYCLE,
                        PhysicalActivitySchema.Query.getDateSelectionArguments(dateInMillis),
                        PhysicalActivitySchema.Query.SORT_DATE_ASC);
                break;
            case LOADER_SUM_WALK_AND_RUN:
                loader = new CursorLoader(getActivity(), PhysicalActivitySchema.CONTENT_URI,
                        new String[]{PhysicalActivitySchema.Query.SUM_KILOCALORIES_COLUMN},
                        PhysicalActivitySchema.Query.DAY_SELECTION_WALK_AND_RUN,
                        PhysicalActivitySchema.Query.getDateSelectionArguments(dateInMillis),
                        PhysicalActivitySchema.Query.SORT_DATE_ASC);
                break;
            case LOADER_SUM_TODAY_OTHERS:
                loader = new CursorLoader(getActivity(), PhysicalActivitySchema.CONTENT_URI,
                        new String[]{PhysicalActivitySchema.Query.SUM_KILOCALORIES_COLUMN},
                        PhysicalActivitySchema.Query.DAY_SELECTION_OTHERS,
                        PhysicalActivitySchema.Query.getDateSelectionArguments(dateInMillis),
                        PhysicalActivitySchema.Query.SORT_DATE_ASC);
                break;
            case LOADER_OTHER_CALORIES:
                loader = new CursorLoader(getActivity(), MonitorMeParamSchema.CONTENT_URI, null,
                        MonitorMeParamSchema.Query.OTHER_CALORIES_TODAY_SELECTION,
                        PhysicalActivitySchema.Query.getDateSelectionArguments(dateInMillis),
                        null);
                break;
            case LOADER_METABOLISM:
                loader = new CursorLoader(getActivity(), MonitorMeParamSchema.CONTENT_URI, null,
                        MonitorMeParamSchema.Query.BMR_TODAY_SELECTION,
                        PhysicalActivitySchema.Query.getDateSelectionArguments(dateInMillis),
                        null);
                break;
            default:
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadFinished(loader, (Cursor) data);
    }

    public void handleLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_ACTIVITY:
                // The list takes the new cursor, then discardUndo drops any undo still pending.
                adapter.swapCursor(data);
                listView.discardUndo();
                break;
            case LOADER_SUM_CYCLE:
                setTextFromCursor(R.id.cycle_text_view, data);
                break;
            case LOADER_SUM_WALK_AND_RUN:
                setTextFromCursor(R.id.walk_and_run_text_view, data);
                break;
            case LOADER_METABOLISM:
                setFeatureText(R.id.metabolism_text_view, data);
                break;
            case LOADER_OTHER_CALORIES:
                // Assigned before the footer is updated. The others total is recomputed even when
                // the value is 0.
                otherCaloriesValue = featureFromCursor(data).getFloatValue().intValue();
                showOtherCalories(data);
                updateOthersCaloriesText();
                break;
            case LOADER_SUM_TODAY_OTHERS:
                // The kcal sum of "others" activities. It is added to otherCaloriesValue for the
                // shown total.
                othersCaloriesSum = sumKilocalories(data);
                updateOthersCaloriesText();
                break;
            default:
                break;
        }
    }

    /**
     * Shows and fills the footer only for a non-zero value, for example 0 leaves it hidden. Once
     * shown, a later 0 does not hide it again.
     */
    private void showOtherCalories(Cursor data) {
        if (data.moveToFirst()) {
            MonitorMeFeatures.Feature feature = new MonitorMeFeatures.Feature();
            feature.createFromCursor(data);

            int floatValue = feature.getFloatValue().intValue();
            if (floatValue != 0) {
                if (footerView.getVisibility() != View.VISIBLE) {
                    footerView.setVisibility(View.VISIBLE);
                }
                bindFeatureView(feature, floatValue);
            }
        }
    }

    private void bindFeatureView(MonitorMeFeatures.Feature feature, int floatValue) {
        TextView titleView = (TextView) footerView.findViewById(R.id.list_item_calories_title_text_view);
        TextView amountView = (TextView) footerView.findViewById(R.id.list_item_calories_amount_text_view);
        TypefaceTextView quantityView = (TypefaceTextView) footerView.findViewById(R.id.list_item_calories_quantity_text_view);
        ImageView iconView = (ImageView) footerView.findViewById(R.id.image_view);

        titleView.setText(feature.getName());
        amountView.setText(String.valueOf(floatValue));
        iconView.setImageResource(R.drawable.ic_validic_list_item);
        quantityView.setText(R.string.mm_calories_burned_daily_activity);

    }

    @Override
    public void onLoaderReset(Loader loader) {
        // A reset of any of the six loaders clears the list's cursor.
        adapter.changeCursor(null);
    }

    /**
     * Skips the update when the view is gone. An empty cursor shows 0.
     */
    private void setTextFromCursor(int viewId, Cursor data) {
        TextView textView = (TextView) getView().findViewById(viewId);
        if (textView != null) {
            int kilocalories = sumKilocalories(data);
            textView.setText(String.valueOf(kilocalories));
        }
    }

    private void updateOthersCaloriesText() {
        // For example, 150 from activity sums plus 80 from the other-calories row shows 230.
        int todayOthersCalories = othersCaloriesSum + otherCaloriesValue;
        TextView textView = (TextView) getView().findViewById(R.id.others_text_view);
        textView.setText(String.valueOf(todayOthersCalories));
    }

    /**
     * Reads the sum column from the first row only. With no rows it returns 0.
     */
    private int sumKilocalories(Cursor data) {
        int sum = 0;
        if (data.moveToFirst()) {
            int positionKilocalories = data.getColumnIndex(PhysicalActivitySchema.Query.SUM_KILOCALORIES_COLUMN);
            sum = data.getInt(positionKilocalories);
        }
        return sum;
    }

    /**
     * Returns a Feature filled from the first row, or an unfilled one when the cursor is empty.
     */
    private MonitorMeFeatures.Feature featureFromCursor(Cursor data) {
        MonitorMeFeatures.Feature feature = new MonitorMeFeatures.Feature();

        if (data.moveToFirst()) {
            feature.createFromCursor(data);
        }

        return feature;
    }

    private void setFeatureText(@IdRes int textViewId, Cursor data) {
        MonitorMeFeatures.Feature feature = featureFromCursor(data);
        TextView textView = (TextView) getView().findViewById(textViewId);
        textView.setText(String.valueOf(feature.getFloatValue().intValue()));
    }

    /**
     * An activity whose sync flag equals 0 is saved with the flag set to 2. Any other flag leads
     * to a delete.
     */
    private void processCursorActivity(Cursor cursor) {
        PhysicalActivity activity = new PhysicalActivity();
        activity.createFromCursor(cursor);
        if (activity.getSyncWithServer().equals(0)) {
            saveActivityOrPending(activity);
        } else {
            deleteActivityOrPending(activity);
        }
    }

    /**
     * Deletes the given activity when it has 0 steps or pendingUpdates is empty. Otherwise it
     * deletes every entry in pendingUpdates and leaves the given activity alone.
     */
    private void deleteActivityOrPending(PhysicalActivity activity) {
        if (activity.getSteps() == 0 || pendingUpdates.isEmpty()) {
            deleteActivity(activity);
        } else {
            for (PhysicalActivity pAct : pendingUpdates) {
                deleteActivity(pAct);
            }
        }
    }

    /**
     * Same choice as deleteActivityOrPending. With 0 steps or no pending updates, the given
     * activity is flagged 2 and saved; otherwise each entry in pendingUpdates is saved.
     */
    private void saveActivityOrPending(PhysicalActivity activity) {
        if (activity.getSteps() == 0 || pendingUpdates.isEmpty()) {
            activity.setSyncWithServer(2);
            saveActivity(activity);
        } else {
            for (PhysicalActivity pAct : pendingUpdates) {
                activity.setSyncWithServer(2);
                saveActivity(pAct);
            }
        }
    }

    /**
     * All writes go through MonitorMeDatabase with the activity's content resolver, so
     * getActivity() must not be null here.
     */
    private void saveActivity(PhysicalActivity activity) {
        MonitorMeDatabase.getInstance().savePhysicalActivity(activity, getActivity().getContentResolver());
    }

    private void deleteActivity(PhysicalActivity activity) {
        MonitorMeDatabase.getInstance().deletePhysicalActivity(activity, getActivity().getContentResolver());
    }

    /**
     * True only for a successful response whose data and list are both non-null.
     */
    private boolean isResponseValid(Response<ResponseList<MonitorMeFeatures>> response) {
        return response.isSuccess() && response.getData() != null && response.getData().getList() != null;
    }

}
