/*
 * Lets the user log one physical activity for a given day and, in a nested fragment, browse kit
 * products and mark them for ordering. In AddActivityFragment, two radio groups and two pickers
 * collect the activity type, intensity, duration and distance. Accept validates these, builds a
 * PhysicalActivity, adds dates, distance and calories based on the patient's weight, and inserts
 * it asynchronously through MonitorMeDatabase. The insert callback then requests a sync for that
 * day and closes the screen. KitProductListFragment decodes a JSON product list from its arguments
 * and keeps order toggles in the host ShopCategoriesActivity's orderProducts list, refreshing a
 * summary bar from that list.
 */
package com.belvevia.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.controllers.RecentDatePicker;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.enums.ActivityType;
import com.belvevia.enums.CaloriesActivity;
import com.belvevia.adapter.kit.ProductAdapter;
import com.belvevia.model.Patient;
import com.belvevia.model.PhysicalActivity;
import com.belvevia.model.kit.OrderProducts;
import com.belvevia.model.kit.Product;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.ResourceHelper;
import com.belvevia.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rw.babyl.R;

/**
 * The host activity must implement AddActivityProtocol, which onAttach enforces. Duration and
 * distance live in fields rather than views, so a re-created view can show them again through
 * setDefaults.
 */
public class AddActivityFragment extends BaseFragment implements OnClickListener {

    /**
     * Supplies the patient whose weight feeds the calorie estimate; a null patient means
     * saveActivity sets no calories.
     */
    public interface AddActivityProtocol {
        Patient getPatient();
    }

    private static final String logTag = AddActivityFragment.class.getSimpleName();
    private AddActivityProtocol protocol;

    private RadioGroup activityTypeGroup;
    private RadioGroup activityForceGroup;

    private TextView timeView;
    private TextView distanceView;

    /**
     * The day of the activity, read from arguments; without arguments it stays 0, the epoch.
     */
    private long dateMillis = 0;
    /**
     * A value of 0 means no duration has been picked yet, and onClick refuses to save while it is
     * 0.
     */
    private long durationMillis = 0;
    /**
     * Optional and kept in meters; views show it in kilometers.
     */
    private float distanceMeters = 0;

    public AddActivityFragment() {
    }

    /**
     * Storing the day in arguments, under the key read back in onViewCreated, lets it survive when
     * the system re-creates the fragment.
     */
    public static AddActivityFragment newInstance(long dateInMillis) {

        Bundle args = new Bundle();
        args.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);

        AddActivityFragment fragment = new AddActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(ResourceHelper.AppStrings.getString3(R.string.mm_add_activity_screen_title));
        showProgress(false);

        // Without arguments dateMillis keeps its value, so the title shows the epoch date on first
        // creation.
        if (getArguments() != null) {
            dateMillis = getArguments().getLong("EXTRA_DATE_IN_MILLIS");
        }

        String titleDate = new RecentDatePicker().formatDate(new Date(dateMillis));
        TextView title = (TextView) view.findViewById(R.id.dateTextView);
        title.setText(titleDate);

        activityTypeGroup = (RadioGroup) view.findViewById(R.id.activityTypeRadioGroup);
        activityForceGroup = (RadioGroup) view.findViewById(R.id.activityForceRadioGroup);

        timeView = (TextView) view.findViewById(R.id.timeButton);
        distanceView = (TextView) view.findViewById(R.id.distanceButton);

        timeView.setOnClickListener(this);
        distanceView.setOnClickListener(this);
        view.findViewById(R.id.acceptButton).setOnClickListener(this);

        // Runs last because it writes into timeView and distanceView, which are only looked up
        // above.
        setDefaults();

    }

    /**
     * Shows the duration and distance already picked (when the view is re-created, for example on
     * return from the back stack); fields still at 0 keep their hints.
     */
    private void setDefaults() {
        if (durationMillis > 0) {
            timeView.setText(String.valueOf(DateTimeUtils.millisToMinutes(durationMillis)));
        }
        if (distanceMeters > 0) {
            // Divides by 1000f to show kilometers, so 2500 m is shown as "2.5".
            distanceView.setText(String.valueOf(distanceMeters / 1000f));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast fails at attach time if the host lacks the interface, instead of failing later
        // when saveActivity calls protocol.getPatient().
        try {
            protocol = (AddActivityProtocol) activity;
        } catch (ClassCastException e) {
            AppLogger.logError(logTag, e.getMessage(), e);
            // Rethrowing after logging stops the fragment from attaching to an unsuitable host.
            throw new ClassCastException(activity.toString() + " must implement AddActivityProtocol");
        }
    }

    @Override
    public void onClick(View v) {
        // Accept checks type, then intensity, then duration; the first missing one shows its toast
        // and nothing is saved. Distance is never required.
        switch (v.getId()) {
            case R.id.acceptButton: {
                if (activityTypeGroup.getCheckedRadioButtonId() == -1) {
                    ViewUtils.showToast(getActivity(), ResourceHelper.AppStrings.getString3(R.string.mm_add_activity_mandatory_activity_type));
                } else if (activityForceGroup.getCheckedRadioButtonId() == -1) {
                    ViewUtils.showToast(getActivity(), ResourceHelper.AppStrings.getString3(R.string.mm_add_activity_mandatory_activity_intencity));
                } else if (durationMillis == 0) {
                    ViewUtils.showToast(getActivity(), ResourceHelper.AppStrings.getString3(R.string.mm_add_activity_mandatory_activity_duration));
                } else {
                    PhysicalActivity physicalActivity = buildActivity();
                    // Progress is shown before the asynchronous insert and hidden again in
                    // onInsertComplete.
                    showProgress(true);
                    saveActivity(physicalActivity);
                }
            }
            break;
            case R.id.timeButton:
                showTimePicker();
                break;

            case R.id.distanceButton:
                showDistancePicker();
                break;

            default:
                break;
        }
    }

    /**
     * The picker opens preset with the current duration; the callback stores the raw milliseconds
     * and shows them converted to minutes.
     */
    public void showTimePicker() {
        // show time picker
        DialogUtils.getInstance().showTimePicker(getActivity(), new DialogUtils.TimeCallback() {

            @Override
            public void onTimeSelected(long timeInMillis) {
                durationMillis = timeInMillis;
                int minutes = DateTimeUtils.millisToMinutes(timeInMillis);
                timeView.setText(String.valueOf(minutes));
            }
        }, durationMillis);
    }

    /**
     * The picker opens preset with the current distance; the callback stores meters and shows
     * kilometers, e.g. 1200 becomes "1.2".
     */
    public void showDistancePicker() {

        DialogUtils.getInstance().showDistancePicker(getActivity(), new DialogUtils.DistanceCallback() {

            @Override
            public void onDistanceSelected(float distanceMeters) {
                // The field name is qualified because the callback parameter has the same name.
                AddActivityFragment.this.distanceMeters = distanceMeters;
                distanceView.setText(String.valueOf(distanceMeters / 1000f));
            }
        }, distanceMeters);
    }

    /**
     * Creates the activity with dateMillis and the type of the checked button, then sets the
     * intensity string for the checked intensity button. If no known type is checked, the
     * no-argument instance is kept and only a debug line is logged.
     */
    public PhysicalActivity buildActivity() {

        PhysicalActivity activity = new PhysicalActivity();

        switch (activityTypeGroup.getCheckedRadioButtonId()) {
            case R.id.walkButton:
                activity = new PhysicalActivity(dateMillis, ActivityType.WALKING);
                break;
            case R.id.runButton:
                activity = new PhysicalActivity(dateMillis, ActivityType.RUNNING);
                break;
            case R.id.cycleButton:
                activity = new PhysicalActivity(dateMillis, ActivityType.CYCLING);
                break;

            default:
                AppLogger.logDebug(logTag, "Unknown activity type");
        }

        // The array is read by index 0, 1 and 2 for easy, medium and hard, so its order must match
        // the buttons.
        String[] intensityForServer = getActivity().getResources().getStringArray(
                R.array.calories_burnt_activity_intensity_for_server);

        switch (activityForceGroup.getCheckedRadioButtonId()) {
            case R.id.easyButton:
                activity.setIntensity(intensityForServer[0]);
                break;
            case R.id.mediumButton:
                activity.setIntensity(intensityForServer[1]);
                break;
            case R.id.hardButton:
                activity.setIntensity(intensityForServer[2]);
                break;
        }

        return activity;
    }

    private void saveActivity(PhysicalActivity physicalActivity) {

        if (physicalActivity != null) {

            // The end date is the start plus the picked duration; a start at 08:00 with 1800000 ms
            // (30 minutes) gives an end at 08:30.
            physicalActivity.setStartDate(DateTimeUtils.dateFromMillis(dateMillis));
            long endTime = physicalActivity.getStartDate().getTime() + durationMillis;
            physicalActivity.setEndDate(new Date(endTime));
            physicalActivity.setDistanceInMeter(distanceMeters);

            Patient patient = protocol.getPatient();
            if (patient != null) {
                // A patient without a recorded weight is estimated with mass 0.
                float mass = 0;
                if (patient.getWeight() != null) {
                    mass = patient.getWeight();
                }

                // The calorie table is looked up by the activity's title and intensity; when
                // nothing matches, calories stay unset.
                CaloriesActivity caloriesActivity = CaloriesActivity.find(physicalActivity.getTitle(),
                        physicalActivity.getIntensity());
                if (caloriesActivity != null) {
                    int caloriesSize = caloriesActivity.estimateCalories(mass, DateTimeUtils.millisToMinutes(durationMillis));
                    physicalActivity.setCalories(caloriesSize);
                }
            }

            // The insert runs asynchronously; its outcome arrives through insertCallback, not
            // through a return value.
            MonitorMeDatabase.getInstance().insert(physicalActivity, getActivity().getContentResolver(), insertCallback);
        }
    }

    /**
     * Only onInsertComplete acts; update and query results are ignored.
     */
    private final MonitorMeDatabase.DatabaseCallback insertCallback = new MonitorMeDatabase.DatabaseCallback() {

        @Override
        public void onUpdateComplete(int token, Object cookie, int result) {
            // NO OP
        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // NO OP
        }

        @Override
        public void onInsertComplete(int token, Object cookie, Uri uri) {

            // Sync is requested only after the row exists locally, so the sync can pick it up.
            // After that, if the screen is still attached, the user gets feedback and it is closed.
            syncPhysicalActivity();

            // getActivity() returns null once the fragment has been detached while the insert was
            // running. The sync above is still requested in that case, but the UI steps are
            // skipped.
            if (getActivity() == null) {
                return;
            }

            String title = ResourceHelper.AppStrings.getString3(R.string.mm_activity_add_activity_added);
            ViewUtils.showToast(getActivity(), title);
            showProgress(false);

            // Acts as the back key, so the screen is left only after a successful insert.
            getActivity().onBackPressed();
        }
    };

    /**
     * Requests a sync bounded from dateMillis to the start of the following day, both passed in
     * the bundle, with the fixed option name and request code given to requestSyncWithReport.
     */
    private void syncPhysicalActivity() {

        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_MIN_DATE", dateMillis);
        long maxDate = DateTimeUtils.addDaysToStartOfDay(dateMillis, 1);
        bundle.putLong("EXTRA_MAX_DATE", maxDate);
        String syncOption = "SYNC_PHYSICAL_ACTIVITY";
        int requestCode = 201;

        SyncAdapter.requestSyncWithReport(syncOption, bundle, requestCode);
    }


    /**
     * Show fragment with product list
     */
    public static class KitProductListFragment extends BaseFragment implements OnItemClickListener {

        public static final String logTag = KitProductListFragment.class.getSimpleName();

        private ListView listView;
        private ProductAdapter adapter;
        private KitProductListener listener;

        private TextView orderSummaryView;

        private RelativeLayout orderBarLayout;

        private Button orderAllButton;

        /**
         * Mirrors the size of the host's orderProducts; updateOrderSummary recomputes it from that
         * list, so the increments in orderToggleListener are replaced each time.
         */
        private int orderCount = 0;

        /**
         * Filled from the JSON in the arguments inside onViewCreated.
         */
        private List<Product> products = new ArrayList<>();

        public interface KitProductListener {
            void onProductClick(Product orderedProduct);

            void onProductInfoClick(String infoUrl);

            void onOrderAllClick();
        }

        /**
         * Serializes the list with a TypeToken so Gson keeps the Product element type; the
         * "product" and "category_name" keys are read back in onViewCreated.
         */
        public static KitProductListFragment newInstance(List<Product> products, String category_name) {

            KitProductListFragment kitProductListFragment = new KitProductListFragment();
            Bundle arguments = new Bundle();
            Gson gson = new Gson();
            String jsonsProducts = gson.toJson(products, new TypeToken<List<Product>>() {}.getType());

            arguments.putString("product", jsonsProducts);
            arguments.putString("category_name", category_name);
            kitProductListFragment.setArguments(arguments);

            return kitProductListFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_kit_product_list_view, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Progress stays visible unless arguments are present, because it is hidden only
            // inside the arguments branch.
            showProgress(true);
            setTitle(getString(R.string.medical_tests_kits_health_check_kits_title));

            listView = (ListView) view.findViewById(android.R.id.list);
            orderSummaryView = (TextView) view.findViewById(R.id.tvOrder);
            orderBarLayout = (RelativeLayout) view.findViewById(R.id.rlayout);
            orderAllButton = (Button) view.findViewById(R.id.btnOrderAll);

            listView.setOnItemClickListener(this);

            // Runs before the adapter exists; it only reads the host's order list.
            updateOrderSummary();

            Gson gson = new Gson();
            if (getArguments() != null){
                String jsonsProducts = getArguments().getString("product");
                // The category name replaces the generic title set just above.
                setTitle(getArguments().getString("category_name"));
                products = gson.fromJson(jsonsProducts,
                        new TypeToken<List<Product>>() {
                        }.getType());

                // The adapter receives the host's orderProducts so rows can reflect what is
                // already ordered; the cast requires the host to be a ShopCategoriesActivity.
                adapter = new ProductAdapter(this.getActivity(), products, adapterCallbacks, ((ShopCategoriesActivity) getActivity()).orderProducts);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                showProgress(false);
                updateOrderSummary();
            }

            orderAllButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onOrderAllClick();
                    }
                }
            });
        }


        /**
         * With orders present, the text is the count followed by a suffix string (3 orders gives
         * "3" plus that suffix) and the order-all button is shown; otherwise a prompt is shown and
         * the button is removed from the layout.
         */
        private void updateOrderSummary() {
            // Check if order summary shall be displayed
            orderCount = ((ShopCategoriesActivity) getActivity()).orderProducts.size();
            if (orderCount > 0) {

                String productTxt = String.valueOf(orderCount) + getString(R.string.medical_tests_kits_order_count);
                orderSummaryView.setText(productTxt);
                orderAllButton.setVisibility(View.VISIBLE);
            } else {

                String productTxt = getString(R.string.medical_tests_kits_health_check_kits_order_following);
                orderSummaryView.setText(productTxt);
                orderAllButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);

            try {
                // Unlike AddActivityFragment, a failed cast is only logged; listener stays null,
                // and every use of it below checks for null first.
                listener = (KitProductListener) activity;
            } catch (ClassCastException e) {
                AppLogger.logError(logTag, "onAttach()", e);
            }
        }

        @Override
        public int getTopBarColor() {
            return R.color.pink_top_bar;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                // Forwards the product at the tapped row position to the host.
                listener.onProductClick(adapter.getItem(position));
            }
        }

        /**
         * The info button's tag carries the info URL, which is forwarded as a string; untagged
         * buttons are ignored.
         */
        private final OnClickListener infoClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && v.getTag() != null)
                    listener.onProductInfoClick(v.getTag().toString());
            }
        };

        private final OnClickListener orderAllClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && v.getTag() != null)
                    listener.onOrderAllClick();
            }
        };

        /**
         * Button tags have the form "id-state": a click on "42-not_ordered" adds an OrderProducts
         * for 42 to the host list, switches the background, clears the text and retags the button
         * "42-ordered". A second click reverses each step.
         */
        private final OnClickListener orderToggleListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    Button b = (Button) v;
                    String tag = b.getTag().toString();
                    // Both parts are required, so a tag without a hyphen fails at productTag[1];
                    // the id itself must not contain a hyphen.
                    String[] productTag = tag.split("-");
                    String productId =  productTag[0];
                    String bgTag = productTag[1];

                    int bgId = R.drawable.circle;
                    String text = getString(R.string.medical_tests_kits_action_order);
                    if (bgTag.compareToIgnoreCase("not_ordered") == 0) {
                        bgId = R.drawable.btn_product_order;
                        text = "";
                        bgTag = "ordered";
                        orderCount++;

                        //Add product in list
                        OrderProducts p = new OrderProducts(Integer.valueOf(productId));
                        ((ShopCategoriesActivity) getActivity()).orderProducts.add(p);
                        updateOrderSummary();
                    } else {
                        bgId = R.drawable.circle;
                        bgTag = "not_ordered";
                        orderCount--;

                        // List.remove removes the first element equal to this new instance, so
                        // removal depends on how OrderProducts defines equals.
                        OrderProducts p = new OrderProducts(Integer.valueOf(productId));
                        ((ShopCategoriesActivity) getActivity()).orderProducts.remove(p);

                        updateOrderSummary();
                    }

                    b.setBackgroundResource(bgId);
                    b.setText(text);
                    // The tag is rewritten so the next click reads the new state.
                    b.setTag(productId+"-"+bgTag);
                }
            }
        };

        // Order state change listener
        private ProductAdapter.ProductAdapterCallbacks adapterCallbacks = new ProductAdapter.ProductAdapterCallbacks() {
            @Override
            public OnClickListener getOrderClickListener() {
                return orderToggleListener;
            }

            @Override
            public OnClickListener getInfoClickListener() {
                return infoClickListener;
            }
        };
    }
}
