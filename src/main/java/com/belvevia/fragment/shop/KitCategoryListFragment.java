/*
 * Shows the shop's kit categories in a ListView, fetched as a JSON array from the shop categories
 * endpoint through the app-wide Volley queue and parsed with Gson. onViewCreated either rebinds
 * the categories the fragment already holds or calls loadCategories, whose success and error
 * callbacks both rebuild the adapter and hide the progress indicator. onStop cancels every request
 * tagged with TAG and records whether a load was still in flight, and onStart uses that record to
 * restart it. Row clicks and the adapter's retry button are passed to the host activity through
 * KitSelectionListener.
 */
package com.belvevia.fragment.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.belvevia.activity.ShopProfileActivity;
import com.belvevia.adapter.shop.CategoryListAdapter;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.fragment.BaseFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.kit.Category;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.network.AuthJsonArrayRequest;
import com.belvevia.v2.ui.base.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import rw.babyl.R;

public class KitCategoryListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = KitCategoryListFragment.class.getSimpleName();

    //
    // UI
    //

    private Context context;
    private ListView listView;
    /**
     * Rebuilt each time categories are bound; onItemClick reads rows from it, so it must match
     * what the ListView shows.
     */
    private CategoryListAdapter adapter;

    //
    // Volley stuff
    //
    private RequestQueue requestQueue;
    /**
     * True from the moment loadCategories queues a request until either of its callbacks runs;
     * onStop reads it to decide whether a load was cut off.
     */
    private boolean loadPending;
    /**
     * Written only in onStop, copied from loadPending, and cleared again by loadCategories, so
     * onStart restarts an interrupted load at most once.
     */
    private boolean loadCancelled;

    //
    // Data
    //
    private List<Category> categories = new ArrayList<>();

    //
    // Misc
    //
    private KitSelectionListener mListener;

    //
    // Listener
    //
    private final RequestListener<Patient> patientListener = new RequestListener<Patient>() {
        @Override
        public void onRequestComplete(final Response<Patient> response) {
            // A failed response or a missing patient ends the callback with no change to the
            // screen.
            if (!response.isSuccess()) {
                return;
            }

            final Patient patient = response.getData();
            if (patient == null) {
                return;
            }

            // When ShopProfileActivity.onPatientLoaded returns false, the host activity is
            // finished and ShopProfileActivity is started with request code 2; any exception from
            // starting it is swallowed.
            if (!ShopProfileActivity.onPatientLoaded(patient)) {
                getActivity().finish();
                try {
                    Intent checkoutIntent = new Intent(KitCategoryListFragment.this.getActivity(), ShopProfileActivity.class);
                    startActivityForResult(checkoutIntent, 2);
                } catch (Exception e) {
                }
            } else {
                // Otherwise the same choice as in onViewCreated: fetch when no categories are
                // held, else bind the held list and hide progress.
                if (categories.size() == 0) {
                    loadCategories();
                } else {
                    adapter = new CategoryListAdapter(getActivity(), categories, adapterListener);
                    listView.setAdapter(adapter);
                    showProgress(false);
                }
            }
        }
    };

    private final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // mListener is null when the host does not implement KitSelectionListener, and then
            // the retry button does nothing.
            if (mListener != null) {
                mListener.onRetryRequested();
            }
        }
    };

    //
    // Interface
    //

    public interface KitSelectionListener {
        void onKitSelected(final Category category);
        void onRetryRequested();
    }

    //                                      _     _
    //     _____   _____ _ __ _ __(_) __| | ___
    //    / _ \ \ / / _ \ '__| '__| |/ _` |/ _ \
    //   | (_) \ V /  __/ |  | |  | | (_| |  __/
    //    \___/ \_/ \___|_|  |_|  |_|\__,_|\___|
    //

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kit_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.medical_tests_kits_title));
        context = getActivity().getApplicationContext();
        listView = (ListView) view.findViewById(android.R.id.list);
        // Progress is shown before the branch below, and every path hides it: the else branch
        // directly, loadCategories from either of its callbacks.
        showProgress(true);
        listView.setOnItemClickListener(this);

        //------- Get our categories and populate the ListView --------

        if (categories.isEmpty()) {
            loadCategories();
        } else {
            // The categories field outlives the view, so when the view is created again the held
            // list is shown without a new request.
            adapter = new CategoryListAdapter(getActivity(), categories, adapterListener);
            listView.setAdapter(adapter);
            showProgress(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: stopped while the request was in flight gives loadPending true, so
        // loadCancelled became true and this call restarts it; if the response had already
        // arrived, loadPending was false and nothing reloads.
        if (loadCancelled) {
            loadCategories();
        }
    }

    @Override
    public void onStop() {
        // requestQueue is null until the first loadCategories call, so a fragment stopped before
        // any load skips both the cancel and the update of loadCancelled.
        if (requestQueue != null) {
            // Cancel this fragment's pending requests
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(final Request<?> request) {
                    // Matches the tag set in loadCategories, so only this fragment's requests are
                    // removed from the shared queue.
                    return TAG.equals(request.getTag());
                }
            });
            // A cancelled Volley request delivers neither callback, so loadPending still reads
            // true here if the load was cut off.
            loadCancelled = loadPending;
        }
        super.onStop();
    }

    //                    _                 _
    //     _ __ ___   ___| |_ _   _ ___  __| |___
    //    | '_ ` _ \ / _ \ __| | | / __|/ _` / __|
    //    | | | | | |  __/ |_| |_| \__ \ (_| \__ \
    //    |_| |_| |_|\___|\__|\__,_|___/\__,_|___/
    //

    private void loadCategories() {

        final String url = CommonUtils.toRubyUrl("/api/v1/shop/categories");
        requestQueue = App.getInstance().getRequestQueue();
        loadPending = true;
        // Clearing this matters when onViewCreated starts the load: onStart runs next, sees false
        // and does not queue a second request.
        loadCancelled = false;

        AuthJsonArrayRequest jsonArrayRequest = new AuthJsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                loadPending = false;
                // Only fields marked with Gson's @Expose are read from each JSON object; this
                // local list shadows the field until the next line stores it.
                List<Category> categories = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
                        response.toString(),
                        new com.google.gson.reflect.TypeToken<List<Category>>() {}.getType());

                KitCategoryListFragment.this.categories = categories;

                // An empty array still gets an adapter below, so the list is cleared, with a
                // message shown on top.
                if (KitCategoryListFragment.this.categories.isEmpty()) {
                    DialogUtils.getInstance().showMessage(KitCategoryListFragment.this.getActivity(), KitCategoryListFragment.this.getString(R.string.medical_tests_kits_category_empty_msg));
                }

                adapter = new CategoryListAdapter(getActivity(), categories, adapterListener);
                listView.setAdapter(adapter);
                showProgress(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadPending = false;
                DialogUtils.getInstance().showMessage(KitCategoryListFragment.this.getActivity(), CommonUtils.parseErrorMessage(error));
                // The adapter is rebuilt from whatever categories were held before the failure,
                // which is empty on a first load, and it receives adapterListener, through which
                // it can reach retryClickListener.
                adapter = new CategoryListAdapter(getActivity(), categories, adapterListener);
                listView.setAdapter(adapter);
                showProgress(false);
            }
        });

        // This tag is what the filter in onStop matches.
        jsonArrayRequest.setTag(TAG);
        requestQueue.add(jsonArrayRequest);
    }

    //                    _     _
    //     ___ ___  _ __ | |__ (_) __ _
    //    / __/ _ \| '_ \| '_ \| |/ _` |
    //   | (_| (_) | | | | |_) | | (_| |
    //    \___\___/|_| |_|_.__/|_|\__, |
    //                            |___/
    //

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement KitSelectionListener the cast fails, the error is
            // only logged and mListener stays null, which both click handlers check for.
            mListener = (KitSelectionListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logError(TAG, "onAttach() must implement OnListItemClickListener", e);
        }
    }

    @Override
    public int getTopBarColor() {
        return R.color.pink_top_bar;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (mListener != null) {
            // position indexes the current adapter, which was built from the same list the
            // ListView shows.
            Category category = adapter.getItem(position);
            mListener.onKitSelected(category);
        }
    }

    /**
     * Declared after the listeners that use it, but instance fields are all initialised in the
     * constructor, before any lifecycle call builds an adapter.
     */
    private CategoryListAdapter.CategoryAdapterListener adapterListener = new CategoryListAdapter.CategoryAdapterListener() {
        @Override
        public View.OnClickListener getRetryClickListener() {
            return retryClickListener;
        }
    };
}
