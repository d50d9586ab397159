/*
 * Lists the patient's saved addresses fetched from the server and reports the user's choice, or a
 * request to add a new one, to the host activity through SavedAddressListener. onViewCreated shows
 * a progress indicator, wires item clicks and the top-bar Add button, then either reuses the
 * addresses the fragment already holds or requests them. The GET reply is mapped by Gson into the
 * addresses list, which backs a new SavedAddressAdapter. Choosing an item also caches its display
 * string and id in PreferencesManager.
 */
package com.belvevia.fragment.shop;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.belvevia.adapter.address.SavedAddressAdapter;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.kit.Address;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import rw.babyl.R;

public class SavedAddressListFragment extends TopBarFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = SavedAddressListFragment.class.getSimpleName();

    private ListView addressList;

    private SavedAddressAdapter addressAdapter;
    private SavedAddressListener listener;
    /**
     * Starts empty and keeps its contents while the fragment instance lives, so a recreated view
     * reuses the list instead of fetching again. An empty server reply leaves it empty and the
     * next view creation fetches again.
     */
    private List<Address> addresses = new ArrayList<>();

    public SavedAddressListFragment() {
    }

    public interface SavedAddressListener {
        void onPatieAddressSelectedForList(Address item);

        void onAddClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.payment_deliveryaddress_list_select_address));

        addressList = (ListView) view.findViewById(android.R.id.list);
        // The spinner stays visible if the network is off, because no request is then sent to
        // hide it.
        showProgress(true);
        addressList.setOnItemClickListener(this);
        configureActionBar();

        // A list already held is shown at once and the progress indicator is hidden without any
        // request.
        if (addresses.isEmpty()) {
            loadAddressesFromServer();
        } else {
            addressAdapter = new SavedAddressAdapter(getActivity(), addresses);
            addressList.setAdapter(addressAdapter);
            showProgress(false);
        }
    }

    private void configureActionBar() {
        // Puts an Add text button in the top bar wired to addClickListener and enables it in
        // orange.
        setRightTextButton(addClickListener, R.string.settings_my_family_action_add);
        setRightTextButtonEnabled(true, R.color.orange_bright);
    }

    private void loadAddressesFromServer() {
        String rubyEndpoint = CommonUtils
                .toRubyUrl("/api/v1/patients/%s/addresses");
        String url = String.format(rubyEndpoint,
                AccountHelper.getWsseId(App.getInstance()));
        // JsonArrayRequest built without a method argument issues a GET for the patient's address
        // array.
        JsonArrayRequest addNewFamilyMemberRequest = new JsonArrayRequest(
                url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleAddresses((JSONArray) response);
                    }

                    public void handleAddresses(JSONArray response) {
                        // Gson builds the list from the array, filling only @Expose fields; the
                        // cast is unchecked. A reply of [] gives an empty list and an empty
                        // screen.
                        List<Address> loadedAddresses = (List<Address>) new GsonBuilder()
                                .excludeFieldsWithoutExposeAnnotation()
                                .create()
                                .fromJson(response.toString(),
                                        new TypeToken<List<Address>>() {
                                        }.getType());
                        // Replacing the field means the next onViewCreated skips the request
                        // whenever this list is non-empty.
                        addresses = loadedAddresses;
                        addressAdapter = new SavedAddressAdapter(
                                getActivity(), addresses);
                        addressList.setAdapter(addressAdapter);
                        showProgress(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgress(false);
                DialogUtils.getInstance().showMessage(getActivity(), CommonUtils.parseErrorMessage(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same headers as the address POST in AddressConfirmationFragment, plus Accept and
                // without the platform version.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(CommonUtils.getAuthHeader().getName(),
                        CommonUtils.getAuthHeader().getValue());
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                params.put("X-Platform", "android");
                // Kept only if this app's own package cannot be found; otherwise the installed
                // versionName is sent.
                String version = String.valueOf("3.1.0");
                try {
                    version = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                params.put("X-App-Version", version);
                return params;
            }
        };

        if (App.getInstance().isNetworkAvailable()) {
            // 18 s timeout and no retries; a failure hides the progress indicator and shows the
            // error.
            addNewFamilyMemberRequest.setRetryPolicy(new DefaultRetryPolicy(18000, 0, 1.0f));
            App.getInstance().getRequestQueue().add(addNewFamilyMemberRequest);
        }
    }

    // addclick
    private final View.OnClickListener addClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            listener.onAddClick();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast is only logged at debug level and leaves listener null, after which
            // item taps do nothing.
            listener = (SavedAddressListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logDebug(TAG,
                    "onAttach() must implement OnPayClickListener" + e);
        }
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The host is notified first, then the display string and address id are cached in the
        // same format AddressConfirmationFragment uses: first line, comma, second line, newline,
        // city, comma and space, postcode. A null part appears as the text null.
        if (listener != null) {
            Address item = (Address) addressAdapter.getItem(position);
            listener.onPatieAddressSelectedForList(item);
            PreferencesManager
                    .getInstance()
                    .setPatientAddress(
                            item.getFirstLine()
                                    + ","
                                    + item.getSecondLine()
                                    + "\n"
                                    + item.getCity()
                                    + ", " + item.getPostCode());
            PreferencesManager.getInstance().setPatientAddressId(item.getId());
        }
    }
}
