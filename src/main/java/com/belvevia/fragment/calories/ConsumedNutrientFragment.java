/*
 * Lets a user log foods eaten in one nutrient category on one day and shows the foods already
 * logged. When the activity is created, a task sends a recent-foods request whose listener adds a
 * footer of tappable recent foods and then starts loader 6487, which fills the swipeable list
 * through CaloriesAdapter. Name search and barcode lookup both end in showSearchResults, which
 * posts a message so messageHandler opens a NutrientSearchFragment; a food picked later comes back
 * as a local broadcast that FoodReceiver copies into the inputs. Adding validates the form, saves
 * a Food and requests a sync once the insert completes. Swiping a row rewrites it with sync flag 2
 * and keeps a copy in foods so the undo popup can restore it.
 */
package com.belvevia.fragment.calories;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.activity.BarcodeScannerActivity;
import com.belvevia.api.request.NutrientRecentGet;
import com.belvevia.api.request.ScannedFoodGet;
import com.belvevia.api.request.SearchFoodGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.schema.FoodSchema;
import com.belvevia.fragment.FeatureInputFragment;
import com.belvevia.model.Food;
import com.belvevia.model.Nutrient;
import com.belvevia.model.NutrientCategory;
import com.belvevia.model.ScannedFood;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.RangeInputFilter;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.validation.FormValidator;
import com.belvevia.validation.MaxLengthValidator;
import com.belvevia.v2.ui.base.App;
import com.belvevia.view.CustomEditText;

import de.timroes.android.listview.EnhancedListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rw.babyl.R;

public class ConsumedNutrientFragment extends FeatureInputFragment 
implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{

	/**
	 * Tag for the log entry written when searchByText fails to encode.
	 */
	private static final String logTag = Cursor.class.getSimpleName();

	private NutrientCategory category;
	private EnhancedListView listView;
	private CaloriesAdapter adapter;
	private CustomEditText nameInput;
	private CustomEditText caloriesInput;
	private TextView quantityText;
	/**
	 * Set to 1 when the scanner starts; onActivityResult handles only results carrying this code.
	 */
	private int scanRequestCode;
	private Handler messageHandler; 
	/**
	 * Kept so loadRecentFoods can tell whether a previous run is still pending or running.
	 */
	private AsyncTask<Long, Void, Void> recentTask;
	/**
	 * The food last picked from recent rows, search results or a broadcast; addNutrient copies its
	 * food data into the saved Food, and clearInputs resets it to null.
	 */
	private Nutrient nutrient;
	/**
	 * Copies of swiped foods waiting for undo or discard; both actions take the last entry, which
	 * matches the single undo popup set in initListView.
	 */
	private List<Food> foods = new ArrayList<>();
	private FormValidator validator;
	private FoodReceiver nutrientReceiver;

	private final EnhancedListView.OnDismissCallback swipeListener = new EnhancedListView.OnDismissCallback() {

		// Marks the swiped food for deletion and returns the undo action shown for it.
		@Override
		public EnhancedListView.Undoable onDismiss(EnhancedListView listView, int position) {
			// Stays null when the cursor cannot move to the swiped position, so no undo action is
			// returned.
			EnhancedListView.Undoable swipeAction = null;
			Cursor cursor = adapter.getCursor();
			if(cursor.moveToPosition(position)){
				String title = cursor.getString(4);
				// The copy is stored in foods before markFoodForSync rewrites the row, so undo can
				// write back the values the row had before the swipe.
				addFoodFromCursor(cursor);
				swipeAction = createSwipeAction(title);
			}
			return swipeAction;
		}
	};

	private final MonitorMeDatabase.DatabaseCallback dbCallback = new MonitorMeDatabase.DatabaseCallback(){

		@Override
		public void onQueryComplete(int token, Object cookie, Cursor cursor) {
			//do nothing here
		}

		@Override
		public void onUpdateComplete(int token, Object cookie, int result) {
			//do nothing here
		}

		@Override
		public void onInsertComplete(int token, Object cookie, Uri uri) {
			// Each completed insert requests a food sync; query and update results are ignored.
			SyncAdapter.requestSync("SYNC_FOOD", 201);
		}
	};

	/**
	 * The category stored here is read back in onCreate and again in onCreateLoader.
	 */
	public static ConsumedNutrientFragment newInstance(long dateInMillis, NutrientCategory category){
		Bundle args = new Bundle();
		args.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
		args.putSerializable("EXTRA_NUTRIENT_CATEGORY", category);

		ConsumedNutrientFragment fragment = new ConsumedNutrientFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		// The receiver is registered before the category is read and is unregistered in
		// onDestroy.
		registerFoodReceiver();
		category = (NutrientCategory) getArguments().getSerializable("EXTRA_NUTRIENT_CATEGORY");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver stays registered for the
		// fragment's whole lifetime.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(nutrientReceiver);
		super.onDestroy();
	}

	private void registerFoodReceiver() {
		nutrientReceiver = new FoodReceiver();
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("ACTION_FOOD_RECEIVE");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(nutrientReceiver, actionFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_consumed_nutrient, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The validator must exist before initNameInput registers the name field with it.
		validator = new FormValidator();
		initListView(view);
		initNameInput(view);
		initCaloriesInput(view);

		quantityText = (TextView) view.findViewById(R.id.text_view_nutrient_quantity);
		((ImageButton) view.findViewById(R.id.btn_plus)).setOnClickListener(plusListener);
		((ImageButton) view.findViewById(R.id.btn_minus)).setOnClickListener(minusListener);
		((Button) view.findViewById(R.id.btn_add_nutrient)).setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.btn_scan_barcode)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_search)).setOnClickListener(this);

		setTitle(category.getTitle());
		messageHandler = createMessageHandler();
		// With adapter null, the next loader result builds a new CaloriesAdapter for this freshly
		// inflated list view instead of swapping a cursor into an adapter attached to an older
		// view.
		adapter = null;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Content is shown right away; onPreExecute of the recent task turns progress back on, and
		// recentListener hides it when the response arrives.
		showProgress(false);
		showContentView();
		loadRecentFoods();
	}

	private void loadRecentFoods() {
		// An AsyncTask can run only once, so a finished or missing task is replaced; a task that
		// is still pending or running is left to finish and is not executed again.
		if (recentTask == null || recentTask.getStatus() == AsyncTask.Status.FINISHED) {
			createRecentTask();
			recentTask.execute(dateInMillis);
		}
	}

	private void createRecentTask() {
		recentTask = new AsyncTask<Long, Void, Void>() {

			@Override
			protected void onPreExecute() {
				showProgress(true);
			}

			@Override
			protected Void doInBackground(Long... longs) {
				// No background work is done; the task only runs onPreExecute and onPostExecute in
				// order on the main thread.
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The request runs on a loader, which the support library starts only on the
				// main thread; the result arrives through recentListener, which also starts the
				// food loader.
				NutrientRecentGet recentRequest = NutrientRecentGet.newNutrientRecentGet(dateInMillis, category);
				recentRequest.execute(getActivity(), recentListener);
			}
		};
	}

	private void initCaloriesInput(View view) {
		caloriesInput = (CustomEditText) view.findViewById(R.id.edit_text_calories);
		caloriesInput.setTextColors(android.R.color.white, android.R.color.white);
		caloriesInput.setHintText("0 " + AppStrings.getString3(R.string.mm_general_kcal));
		caloriesInput.setEmptyValidationErrorText(AppStrings.getString3(R.string.mm_add_food_mandatory_kcal_number));
		// The calories field is not registered with validator, so validateAll in addNutrient does
		// not check it, and an empty value is saved as 0.
		caloriesInput.addFilter(new RangeInputFilter(0, Integer.MAX_VALUE), true);
	}

	private void initNameInput(View view) {
		nameInput = (CustomEditText) view.findViewById(R.id.edit_text_nutrient_name);
		nameInput.setTextColors(android.R.color.white, android.R.color.white);
		nameInput.setEmptyValidationErrorText(AppStrings.getString3(R.string.mm_add_food_mandatory_food_mane));
		// The name is the only field in validator, so both validateField in searchFood and
		// validateAll in addNutrient apply just this rule.
		validator.addField(nameInput, new MaxLengthValidator(null, AppStrings.getString3(R.string.mm_add_food_minum_food_name_length), 3));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Results with another request code, or a cancelled scan, are ignored; the progress shown
		// here is hidden by the lookup's response listener.
		if (requestCode == scanRequestCode &&  resultCode == Activity.RESULT_OK) {
			showProgress(true);
			// A new lookup is made for each scan, so its listener destroys the loader of its own
			// scannedRequest.
			BarcodeLookup barcodeLookup = this.new BarcodeLookup();
			barcodeLookup.startLookup(data);
		}
	}

	@Override
	protected void setDateInMillis(long dateInMillis) {
		showProgress(false);
		loadData();
	}

	@Override
	protected void loadData() {
		//force override do nothing here
	}
	private void initListView(View view) {
		listView = (EnhancedListView) view.findViewById(R.id.fragment_in_calories_list_view);
		// A single popup means only one swiped row can be undone at a time, which is why the undo
		// actions can pop the last entry of foods.
		listView.setUndoStyle(EnhancedListView.UndoStyle.SINGLE_POPUP);
		listView.setDismissCallback(swipeListener);
		listView.enableSwipeToDismiss();
		listView.setUndoHideDelay(getResources().getInteger(R.integer.undo_delay_in_millis));
		listView.setRequireTouchBeforeDismiss(false);
	}

	@Override
	protected void onBackRequested(){
		ViewUtils.hideKeyboard(getActivity(), nameInput.getEditText());
		super.onBackRequested();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_scan_barcode:
			// The code is stored so onActivityResult can match the scanner's result.
			scanRequestCode = 1;
			startActivityForResult(new Intent(getActivity(), BarcodeScannerActivity.class), scanRequestCode);
			break;

		case R.id.btn_search:
			searchByText(nameInput.getText());
			break;

		case R.id.btn_add_nutrient:
			addNutrient();
			break;
		}
	}

	private boolean searchByText(String query) {
		boolean success;
		try {
			// The text is URL-encoded for use as a query, e.g. "ice cream" becomes "ice+cream";
			// searchFood still validates the raw nameInput rather than this encoded string.
			query = URLEncoder.encode(query, "UTF-8");
			searchFood(query);
			success = true;
		} catch (UnsupportedEncodingException e) {
			AppLogger.logError(logTag, e.getMessage(), e);
			success = false;
		}
		return success;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;

		// Only id 6487 gets a loader, one for the day's foods in this category sorted by
		// FoodSchema's order; any other id gets null.
		if (id == 6487) {
			NutrientCategory category = (NutrientCategory) getArguments().getSerializable(
					"EXTRA_NUTRIENT_CATEGORY");
			loader = new CursorLoader(getActivity(),
					FoodSchema.CONTENT_URI,
					null,
					FoodSchema.Query.DAY_SELECTION_BY_CATEGORY,
					FoodSchema.Query.getDateSelectionArgumentsByCategory(dateInMillis, category),
					FoodSchema.Query.SORT);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		onCursorLoaded(loader, cursor);
	}

	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
		// The first result creates the adapter; later results swap in the new cursor and discard
		// any pending undo popup.
		if (loader.getId() == 6487){
			if (adapter == null) {
				adapter = new CaloriesAdapter(getActivity(), cursor);
				listView.setAdapter(adapter);
			} else {
				adapter.swapCursor(cursor);
				listView.discardUndo();
			}
		}
	}

	public LinearLayout buildRecentLayout(List<Food> recentFoods) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.removeAllViews();
		// The header is always the first child, which is why recentListener adds the footer only
		// when there are more than one.
		View header = View.inflate(getActivity(), R.layout.view_recent_list_section, null);
		layout.addView(header);
		for (Food food : recentFoods) {
			addFoodRow(layout, food);
		}
		return layout;
	}

	private void addFoodRow(LinearLayout layout, Food food) {
		View view = View.inflate(getActivity(), R.layout.list_item_calories_burnt, null);
		// foodClickListener reads this Food back from the tag.
		view.setTag(food);
		view.setOnClickListener(foodClickListener);

		TextView title = (TextView) view.findViewById(R.id.list_item_calories_title_text_view);
		TextView amount = (TextView) view.findViewById(R.id.list_item_calories_amount_text_view);

		title.setText(food.getTitle());
		// Same total as CaloriesAdapter: for example, 120 kcal per portion and a count of 2 shows
		// 240.
		amount.setText(String.valueOf(food.getCalories() * food.getCount()));

		layout.addView(view);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Detaches the reset loader's cursor from the adapter so the list stops reading it.
		adapter.swapCursor(null);
	}

	private final View.OnClickListener plusListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// The count is raised before the check, so the display changes only while the new
			// value is below Integer.MAX_VALUE; from MAX_VALUE - 1 it stays as it is.
			int count = Integer.valueOf(quantityText.getText().toString());
			count++;
			if (count < Integer.MAX_VALUE) {
				quantityText.setText(String.valueOf(count));
			}
		}
	};

	private final View.OnClickListener minusListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			int count = Integer.valueOf(quantityText.getText().toString());
			count--;
			// The quantity never drops below 1: from 1 the decrement gives 0, which fails the
			// check, so 1 stays shown.
			if (count > 0) {
				quantityText.setText(String.valueOf(count));
			}
		}
	};

	private final View.OnClickListener foodClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			Food food = (Food) view.getTag();
			// The converted Nutrient becomes the picked food, so a later addNutrient saves from
			// it.
			Nutrient dataProfile = toNutrient(food);
			fillFields(dataProfile);
		}
	};

	private final RequestListener<ResponseList<Food>> recentListener = new RequestListener<ResponseList<Food>>(){

		@Override
		public void onRequestComplete(Response<ResponseList<Food>> response) {
			// Responses that arrive after the fragment is detached are dropped entirely, including
			// hiding progress.
			if (isAdded()) {
				if (response != null && response.isSuccess()) {
					List<Food> recentFoods = response.getData().getList();
					LinearLayout layout = buildRecentLayout(recentFoods);
					// More than one child means at least one recent food follows the header; an
					// empty list adds no footer.
					if (layout.getChildCount() > 1) {
						listView.addFooterView(layout, null, false);
					}
					// The food loader starts only here, after the footer is added, so the adapter
					// is set in onCursorLoaded after the footer is in place.
					getLoaderManager().initLoader(6487, null, ConsumedNutrientFragment.this);
				}
				showProgress(false);
			}
		}
	};

	private void searchFood(String searchFoodQuery) {
		// Validation runs only when the network is available; offline, only the error dialog is
		// shown.
		if (!App.getInstance().isNetworkAvailable()) {
			DialogUtils.getInstance().showMessageRes(
					getActivity(),
					R.string.general_offline_error);
		} else if (validator.validateField(nameInput)) {
			showProgress(true);
			final SearchFoodGet searchRequest = SearchFoodGet.newFoodListSearch(searchFoodQuery);
			searchRequest.execute(getActivity(), new RequestListener<ResponseList<Nutrient>>() {
				@Override
				public void onRequestComplete(Response<ResponseList<Nutrient>> response) {
					if(getActivity() != null) {
						showProgress(false);
						if (response.isSuccess()) {
							showSearchResults(response.getData().getList());
						} else if(!TextUtils.isEmpty(response.getUserResponseError())) {
							DialogUtils.getInstance().showMessage(getActivity(), response.getUserResponseError());
						}
						// The loader whose id is the request's hash code is destroyed once the
						// response has been handled.
						getActivity().getSupportLoaderManager().destroyLoader(searchRequest.hashCode());
					}
				}
			});
		}
	}

	private void showSearchResults(List<Nutrient> nutrients) {
		// Before onViewCreated creates the handler, results are dropped.
		if (messageHandler != null){
			if(!nutrients.isEmpty()) {
				ViewUtils.hideKeyboard(getActivity(), nameInput.getEditText());
				Message msg = new Message();
				msg.what = 3246;
				Bundle bundle = new Bundle();
				// The list is copied into an ArrayList so the Bundle holds a Serializable value;
				// the what code 3246 matches the check in handleMessage.
				bundle.putSerializable("EXTRA_FOODS", new ArrayList<>(nutrients));

				msg.setData(bundle);
				messageHandler.sendMessage(msg);
			} else if(getActivity() != null) {
				DialogUtils.getInstance().showMessage(getActivity(), AppStrings.getString3(R.string.mm_add_food_no_food_found));
			}
		}
	}

	private void addNutrient() {
		if (validator.validateAll()) {
			Food food = new Food();
			// Without a picked food, a blank Nutrient is used; the fields set below on the Food
			// take precedence over anything setFoodFromNutrient copied for them.
			if (nutrient == null) {
				nutrient = new Nutrient();
			}
			nutrient.setFoodFromNutrient(food);
			food.setCount(getQuantity());
			// An empty field saves as 0; otherwise the text is parsed, e.g. "250" gives 250.
			food.setCalories(Integer.valueOf(caloriesInput.getText().length() == 0 ? "0" : caloriesInput.getText()));
			food.setCategory(category.getValue());
			food.setDate(DateTimeUtils.dateFromMillis(dateInMillis));
			food.setSyncWithServer(1);
			food.setTitle(nameInput.getText().toString().trim());

			MonitorMeDatabase.getInstance().saveFood(food, getActivity().getContentResolver(), dbCallback);
			clearInputs();
			ViewUtils.hideKeyboard(getActivity(), nameInput.getEditText());
			// While no adapter is set, loadRecentFoods runs again, because the food loader starts
			// only after a successful recent-foods response.
			if (listView != null && listView.getAdapter() == null) {
				loadRecentFoods();
			}
		}
	}

	private void clearInputs() {
		caloriesInput.setText("");
		// Quantity goes back to the resource string, and nutrient is cleared so the next add does
		// not reuse the picked food.
		quantityText.setText(R.string.general_number_one);
		nameInput.setText("");
		nutrient = null;
	}

	private int getQuantity() {
		return Integer.valueOf(quantityText.getText().toString());
	}

	private void markFoodForSync(Cursor cursor) {
		// A closed cursor cannot be read, so nothing is written.
		if(cursor.isClosed()) return;

		Food food = new Food();
		// Reads the row at the cursor's current position, which onDismiss moved to the swiped row.
		food.createFromCursor(cursor);
		food.setSyncWithServer(2);
		MonitorMeDatabase.getInstance().updateFood(food, getActivity().getContentResolver());
	}

	private void addFoodFromCursor(Cursor cursor) {
		Food food = new Food();
		food.createFromCursor(cursor);
		foods.add(food);
		markFoodForSync(cursor);
	}

	private class BarcodeLookup {

		private ScannedFoodGet scannedRequest;

		/**
		 * The barcode comes from the scanner result's EXTRA_BARCODE extra.
		 */
		public void startLookup(Intent intent) {
			scannedRequest = ScannedFoodGet.init(intent.getStringExtra("EXTRA_BARCODE"));
			scannedRequest.execute(getActivity(), responseListener);
		}


		private final RequestListener<ResponseList<ScannedFood>> responseListener = new RequestListener<ResponseList<ScannedFood>>() {
			@Override public void onRequestComplete(Response<ResponseList<ScannedFood>> response) {
				List<com.belvevia.api.request.base.Error> errors = response.getErrors();
				// With no errors the data goes to handleResponse; otherwise only the first error's
				// user message is shown.
				if (errors.isEmpty()) {
					handleResponse(response);
				} else {
					String userMessage = errors.get(0).getUserMessage();
					showError(userMessage);
				}
				// Progress is hidden whether or not the lookup succeeded.
				showProgress(false);
				if (getActivity() != null) {
					getActivity().getSupportLoaderManager().destroyLoader(scannedRequest.hashCode());
				}
			}
		};

		private void showError(String userMessage) {
			// An empty message falls back to the no-food-found text.
			if(TextUtils.isEmpty(userMessage)) {
				DialogUtils.getInstance().showMessage(getActivity(),
						AppStrings.getString3(R.string.mm_add_food_no_food_found));
			} else {
				DialogUtils.getInstance().showMessage(getActivity(), userMessage);
			}
		}

		public List<Nutrient> toNutrients(List<ScannedFood> scannedFoods) {
			List<Nutrient> nutrients = new ArrayList<>();
			for (ScannedFood food : scannedFoods) {
				Nutrient nutrient = new Nutrient();
				nutrient.setName(food.getName());
				nutrient.setKilocalories(Integer.valueOf(food.getKcal()));
				nutrients.add(nutrient);
			}
			return nutrients;
		}

		private void handleResponse(Response<ResponseList<ScannedFood>> response) {
			ResponseList<ScannedFood> responseData = response.getData();
			// A response with no data shows the unknown-error text instead of search results.
			if(responseData == null) {
				showError(AppStrings.getString3(R.string.mm_general_unknown_error));
			} else {
				List<Nutrient> nutrients = toNutrients(responseData.getList());
				showSearchResults(nutrients);
			}
		}
	}

	private Handler createMessageHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The search screen opens only while this fragment is visible; its arguments are
				// the message bundle holding EXTRA_FOODS.
				if (msg.what == 3246 && isVisible()) {
					NutrientSearchFragment searchFragment = new NutrientSearchFragment();
					searchFragment.setArguments(msg.getData());
					addFragment(searchFragment);
				}
			}
		};
	}

	private EnhancedListView.Undoable createSwipeAction(final String text) {
		return new EnhancedListView.Undoable() {
			@Override
			public void undo() {
				// The newest swiped food is written back with the values read from its row before
				// the swipe, then removed from foods.
				int index = foods.size()- 1;
				MonitorMeDatabase.getInstance().updateFood(foods.get(index), getActivity().getContentResolver());
				foods.remove(index);
			}

			@Override
			public void discard() {
				super.discard();
				// Discard only drops the newest copy; the row stays as markFoodForSync wrote it.
				int index = foods.size()- 1;
				foods.remove(index);
			}

			@Override
			public String getTitle() {
				// For example, a food titled "Apple" gives "Apple " followed by the deleted text.
				return text + " " + AppStrings.getString3(R.string.mm_calories_burned_deleted);
			}
		};
	}

	private void fillFields(Nutrient dataProfile) {
		nutrient = dataProfile;
		// Each field changes only when the profile has a value for it; otherwise the current text
		// stays.
		if (nutrient.getName() != null) {
			nameInput.setText(dataProfile.getName());
		}
		if (nutrient.getKilocalories() != null) {
			caloriesInput.setText(dataProfile.getKilocalories().toString());
		}
		if (nutrient.getCount() != null) {
			quantityText.setText(nutrient.getCount().toString());
		}
	}

	private class FoodReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent){
			// The broadcast is applied only while the fragment is visible and the intent carries
			// EXTRA_FOOD; unlike fillFields, the quantity is left unchanged.
			if(intent.getExtras() != null && intent.hasExtra("EXTRA_FOOD") && isVisible()) {
				Nutrient dataProfile = (Nutrient) intent.getExtras().get("EXTRA_FOOD");
				nutrient = dataProfile;
				if (nutrient.getName() != null) {
					nameInput.setText(dataProfile.getName());
				}
				if (nutrient.getKilocalories() != null) {
					caloriesInput.setText(dataProfile.getKilocalories().toString());
				}
			}
		}
	}

	/**
	 * Copies the id, title, calories and portion fields into a new Nutrient; the count is not
	 * copied.
	 */
	@NonNull private Nutrient toNutrient(Food food) {
		Nutrient nutrient = new Nutrient();

		nutrient.setId(food.getId());
		nutrient.setName(food.getTitle());
		nutrient.setKilocalories(food.getCalories());
		nutrient.setPortionDetails(food.getPortionDetails());
		nutrient.setPortionWeight(food.getPortionWeight());
		nutrient.setAddPortionWeight(food.getAddPortionWeight());
		return nutrient;
	}

}
