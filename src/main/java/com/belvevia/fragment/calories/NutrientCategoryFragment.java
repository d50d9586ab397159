/*
 * Shows one day's calories split into breakfast, lunch, dinner and snacks, with their total, and
 * opens a per-meal detail screen when a row or its add action is tapped. On creation it registers
 * a receiver for sync-finished broadcasts and requests a food sync for the window from
 * dateInMillis to DateTimeUtils.addDaysToStartOfDay(dateInMillis, 1); the progress indicator stays
 * on until the finished broadcast for that food sync (action 202) arrives. The list first shows
 * four zero rows, then cursor loader 6488 replaces them with per-meal totals read from columns
 * named by each category title. Going back requests another food sync, with action 201, when
 * unsynced food rows exist.
 */
package com.belvevia.fragment.calories;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.adapter.NutrientAdapter2;
import com.belvevia.broadcast.SyncFinishedBroadcast;
import com.belvevia.database.Table;
import com.belvevia.database.schema.FoodSchema;
import com.belvevia.fragment.DatedFragment;
import com.belvevia.model.NutrientByCategory;
import com.belvevia.model.NutrientCategory;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.sync.SyncTask;
import com.belvevia.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import rw.babyl.R;

public class NutrientCategoryFragment extends DatedFragment implements LoaderManager.LoaderCallbacks {

	private NutrientAdapter2 adapter;
	/**
	 * Starts true so a view created before the sync finishes shows progress; the receiver clears
	 * it and onViewCreated reads it, so a view recreated after the sync comes up without progress.
	 */
	private boolean syncPending = true;

	/**
	 * Handles the adapter's add action for a category by opening the consumed-nutrient screen for
	 * the same date and that category.
	 */
	private NutrientAdapter2.NutrientAddListener categoryClickListener = new NutrientAdapter2.NutrientAddListener() {
		@Override
		public void onAddNutrient(NutrientCategory nutrientCategory) {
			ConsumedNutrientFragment fragment = ConsumedNutrientFragment.newInstance(
					dateInMillis, nutrientCategory);
			addFragment(fragment, true);
		}
	};

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast relies on the adapter holding only NutrientByCategory items, which is all
			// that setAdapterData and bindCursor ever give it.
			NutrientByCategory foodCategory = (NutrientByCategory) adapter.getItem(position);
			ConsumedNutrientFragment fragment = ConsumedNutrientFragment.newInstance(dateInMillis, foodCategory.getCategory());
			addFragment(fragment, true);
		}
	};

	private final BroadcastReceiver syncReceiver = new SyncFinishedBroadcast() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			// A missing action extra reads as -1, which never matches 202.
			int syncAction = intent.getIntExtra("sync_action", -1);
			String syncOperation = intent.getStringExtra("sync_operation");
			// Only the food sync started in onCreate (action 202) ends the pending state; the 201
			// sync requested on back and any other sync operation leave the progress as it is.
			if (syncOperation.equals("SYNC_FOOD") &&
					syncAction == 202) {
				syncPending = false;
				showProgress(false);
			}
		}
	};

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The callbacks are declared raw, so the loader result arrives as Object and is cast back
		// to the Cursor that onCreateLoader's CursorLoader produces.
		bindCursor(loader, (Cursor) data);
	}

	public static NutrientCategoryFragment newInstance(MonitorMeCategory.Feature screenTitle, long date) {
		Bundle args = new Bundle();
		args.putSerializable("FEATURE", screenTitle);
		args.putLong("EXTRA_DATE_IN_MILLIS", date);
		NutrientCategoryFragment fragment = new NutrientCategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belvevia.ACTION_SYNC_FINISHED");
		// Registered on the activity rather than the fragment, which is why onDestroy must
		// unregister it on the same activity.
		getActivity().registerReceiver(syncReceiver, intentFilter);
		Bundle arguments = new Bundle();
		arguments.putLong("EXTRA_MIN_DATE", dateInMillis);
		// The end of the sync window is the start of the day after dateInMillis, as computed by
		// DateTimeUtils.addDaysToStartOfDay; the same window is built again in onBackRequested.
		long dayPlusOne = DateTimeUtils.addDaysToStartOfDay(dateInMillis, 1);
		arguments.putLong("EXTRA_MAX_DATE", dayPlusOne);
		SyncAdapter.requestSync("SYNC_FOOD", arguments,
				202);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable
	ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_consumed_nutrients_category, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Undoes the registration from onCreate before the fragment is torn down, so the receiver
		// does not outlive this fragment.
		getActivity().unregisterReceiver(syncReceiver);
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showDate();
		applyScreenTitle();
		ListView listView = (ListView) getView().findViewById(android.R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		// Creates the adapter that bindCursor later updates in place; the loader is started in
		// onActivityCreated, which the fragment lifecycle runs after onViewCreated, so the adapter
		// exists before any cursor arrives.
		setAdapterData(defaultCategories());
		showProgress(syncPending);
	}

	private void applyScreenTitle() {
		MonitorMeCategory.Feature feature = (MonitorMeCategory.Feature) getArguments()
				.getSerializable("FEATURE");
		// Relies on the FEATURE argument stored by newInstance.
		setTitle(feature.getScreenTitle());
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The id 6488 must match the check in onCreateLoader, or no loader is created.
		getLoaderManager().initLoader(6488, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Any other id yields null, so only this one loader is supported.
		if (id == 6488) {
			return new CursorLoader(getActivity(),
					FoodSchema.CategoriesQuery.getByCategoryUri(dateInMillis),
					null, null, null, null);
		}
		return null;
	}

	public void bindCursor(Loader<Cursor> loader, Cursor data) {
		List<NutrientByCategory> categories;
		// Only the first row is read; an empty cursor falls back to four zero rows, so the total
		// shown is 0.
		if (data.moveToFirst()) {
			categories = readCategories(data);
		}
		else {
			categories = defaultCategories();
		}
		// Reuses the adapter built in setAdapterData instead of creating a new one.
		adapter.setNutrients(categories);
		adapter.notifyDataSetChanged();
		// For example breakfast 300, lunch 500, dinner 700 and snacks 0 give a displayed total of
		// 1500.
		showCaloriesSum(categories);
	}

	@Override
	public void onLoaderReset(Loader loader) {

	}

	/**
	 * The order breakfast, lunch, dinner, snacks matches readCategories, so rows keep their
	 * positions when loaded data replaces the defaults.
	 */
	private List<NutrientByCategory> defaultCategories() {
		List<NutrientByCategory> categories = new ArrayList<>();
		categories.add(new NutrientByCategory(NutrientCategory.BREAKFAST, 0));
		categories.add(new NutrientByCategory(NutrientCategory.LUNCH, 0));
		categories.add(new NutrientByCategory(NutrientCategory.DINNER, 0));
		categories.add(new NutrientByCategory(NutrientCategory.SNACKS, 0));
		return categories;
	}

	private void setAdapterData(List<NutrientByCategory> categories) {
		adapter = new NutrientAdapter2(getActivity(), categories, categoryClickListener);
		ListView listView = (ListView) getView().findViewById(android.R.id.list);
		listView.setAdapter(adapter);
	}

	private List<NutrientByCategory> readCategories(Cursor data) {
		List<NutrientByCategory> categories = new ArrayList<>();
		categories.add(readCategory(data, NutrientCategory.BREAKFAST));
		categories.add(readCategory(data, NutrientCategory.LUNCH));
		categories.add(readCategory(data, NutrientCategory.DINNER));
		categories.add(readCategory(data, NutrientCategory.SNACKS));
		return categories;
	}

	private NutrientByCategory readCategory(Cursor data, NutrientCategory nutrientCategory) {
		String title = nutrientCategory.getTitle();
		// Each category's total comes from the column whose name is that category's title.
		int calories = data.getInt(data.getColumnIndex(title));
		return new NutrientByCategory(nutrientCategory, calories);
	}

	private int sumCalories(List<NutrientByCategory> categories) {
		int sumCalories = 0;
		// Adds every category's calories; with the default list the sum is 0.
		for (int i = 0; i < categories.size(); i++) {
			sumCalories += categories.get(i).getCalories();
		}
		return sumCalories;
	}

	private void showCaloriesSum(List<NutrientByCategory> categories) {
		int sumCalories = sumCalories(categories);
		TextView sumCaloriesText = (TextView) getView().findViewById(R.id.text_view_day_calories_sum);
		sumCaloriesText.setText(String.valueOf(sumCalories));
	}

	@Override
	protected void onBackRequested() {
		ContentResolver resolver = getActivity().getContentResolver();
		Cursor unsyncedFoodItems = SyncTask.queryUnsynced(resolver, Table.FOOD,
				FoodSchema.CONTENT_URI, null);
		// A sync is only requested when at least one unsynced food row exists; navigation back
		// happens either way.
		if (unsyncedFoodItems.moveToFirst()) {
			Bundle arguments = new Bundle();
			arguments.putLong("EXTRA_MIN_DATE", dateInMillis);
			long dayPlusOne = DateTimeUtils.addDaysToStartOfDay(dateInMillis, 1);
			arguments.putLong("EXTRA_MAX_DATE", dayPlusOne);
			SyncAdapter.requestSync("SYNC_FOOD", arguments,
					201);
		}
		super.onBackRequested();
	}
}
