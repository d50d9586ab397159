/*
 * Lets the user choose a delivery address, either by looking up a postcode on the server or by
 * typing the fields by hand, and passes the result to the host activity through
 * AddressSelectionListener. onViewCreated binds the views, picks which of the two layouts to show
 * from the stored region's country code, and wires the list, search and confirm controls. A search
 * posts the postcode, Gson maps the reply to AddressByPostcode, and loadAddresses expands it into
 * one Address per premise on a background thread. refreshAddressList then puts those into the
 * list. The addresses field is written by that background task and read on the UI thread
 * afterwards.
 */
package com.belvevia.fragment.shop;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvevia.adapter.address.AddressAdapter;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.Urls;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.Region;
import com.belvevia.model.kit.Address;
import com.belvevia.model.kit.AddressByPostcode;
import com.belvevia.model.kit.SdkAddress;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.ErrorResponse;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.network.AccessTokenJsonObjectRequest;
import com.belvevia.v2.ui.base.App;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class AddressSearchFragment extends TopBarFragment {
    public static final String TAG = AddressSearchFragment.class.getSimpleName();
    private static final String emptyValue = null;

    private EditText searchPostcodeInput;
    private EditText streetInput;
    private EditText townInput;
    private EditText countyInput;
    private EditText postcodeInput;
    Button searchButton;
    Button confirmButton;
    private ListView addressList;

    private AddressSelectionListener listener;
    /**
     * Read in onPostExecute to choose an error dialog; while it is null, an empty lookup result
     * shows no dialog at all.
     */
    private SdkAddress lookupResult;
    /**
     * Replaced with a new list by each lookup's background task and then read on the UI thread by
     * onPostExecute and refreshAddressList.
     */
    private List<Address> addresses;
    private AddressAdapter addressAdapter;
    /**
     * Holds the text of the last lookup error dialog.
     */
    private String errorMessage;
    private LinearLayout manualAddressLayout;
    private RelativeLayout searchLayout;

    /**
     * The application-wide Volley queue, fetched again on every lookup.
     */
    private RequestQueue requestQueue;

    public static AddressSearchFragment newInstance() {
        AddressSearchFragment fragment = new AddressSearchFragment();
        return fragment;
    }

    public AddressSearchFragment() {

    }

    public interface AddressSelectionListener {
        void onAdressItemClicked(Address address);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address_list_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.payment_deliveryaddress_title));
        searchPostcodeInput = (EditText) view.findViewById(R.id.edtPassword);
        streetInput = (EditText) view.findViewById(R.id.edtStreet);
        countyInput = (EditText) view.findViewById(R.id.edtCounty);
        postcodeInput = (EditText) view.findViewById(R.id.edtPostcode);
        townInput = (EditText) view.findViewById(R.id.edTown);
        searchButton = (Button) view.findViewById(R.id.btnSearch);
        addressList = (ListView) view.findViewById(android.R.id.list);
        confirmButton = (Button) view.findViewById(R.id.btnConfirm);
        searchLayout = (RelativeLayout) view.findViewById(R.id.lytSearchAddress);
        manualAddressLayout = (LinearLayout) view.findViewById(R.id.lytAddAddress);

        // A lookup starts right away if the search box already holds text when the view is
        // created.
        if (!TextUtils.isEmpty(searchPostcodeInput.getText())) {
            lookupPostcode(searchPostcodeInput.getText().toString());
        }

        // Only the region whose id equals the stored region id changes visibility: a country code
        // of GBR in any case shows the postcode search, any other code shows the manual form. If
        // no region matches, both layouts keep their layout defaults.
        for (Region region : PreferencesManager.getInstance().getRegions()) {
            if (region.getId() == PreferencesManager.getInstance().getRegionId()) {
                if (region.getCountryCode().compareToIgnoreCase("GBR") != 0) {
                    searchLayout.setVisibility(View.GONE);
                    manualAddressLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    manualAddressLayout.setVisibility(View.GONE);
                }
            }
        }

        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The tapped entry is one of the addresses built by loadAddresses, passed to the
                // host as is.
                if (listener != null) {
                    listener.onAdressItemClicked((Address) addressAdapter.getItem(position));
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(searchPostcodeInput.getText())) {
                    String query = searchPostcodeInput.getText().toString();
                    // Analytics get the postcode without its last three characters, e.g. "SW1A
                    // 1AA" (8 characters) is cut to the first 5, "SW1A " with its trailing space.
                    // Queries of three characters or fewer are recorded whole. The full query is
                    // still used for the lookup.
                    String pc = query.length() > 3 ? query.substring(0, query.length() - 3) : query;
                    Analytics.setPeopleProperty(AnalyticsEvent.PROP_PAYMENT_POST_CODE, pc);

                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    // The keyboard is hidden before the request is sent so the results list is not
                    // covered.
                    inputManager.hideSoftInputFromWindow(getView().getWindowToken(),
                            0);

                    lookupPostcode(query);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener attached the button does nothing, not even the validation
                // toast.
                if (listener != null) {

                    // Only street and county are required; town and postcode may be empty and are
                    // then passed on as empty strings.
                    if (!TextUtils.isEmpty(streetInput.getText())
                            && !TextUtils.isEmpty(countyInput.getText())) {
                        Address address = new Address();
                        address.setFirstLine(streetInput.getText().toString());
                        address.setSecondLine(townInput.getText().toString());
                        address.setThirdLine(countyInput.getText().toString());
                        address.setPostCode(postcodeInput.getText().toString());
                        listener.onAdressItemClicked(address);
                    } else {
                        Toast.makeText(
                                getActivity().getApplicationContext(),
                                getString(R.string.validation_fill_all_fields), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void lookupPostcode(String postcode) {
        // Sends a JSON body holding only the postcode through AccessTokenJsonObjectRequest. A
        // success goes to loadAddresses, and only some failures are reported.
        String url = Urls.getRuby("/api/v2/addresses_for_postcodes");
        requestQueue = App.getInstance().getRequestQueue();

        AccessTokenJsonObjectRequest jsonObjectRequest = new AccessTokenJsonObjectRequest(Request.Method.POST, url, App.getInstance(),
                createPostcodeParams(postcode), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parsePostcodeResponse((JSONObject) response);
            }

            public void parsePostcodeResponse(JSONObject jsonResponse) {

                AddressByPostcode addresses = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                        .create().fromJson(jsonResponse.toString(), AddressByPostcode.class);
                loadAddresses(addresses);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a 422 status with a body is handled; any other failure, or one without
                // response data, shows no message.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    if (error.networkResponse.statusCode == 422) {

                        // The body bytes are decoded with the platform's default charset and
                        // wrapped in a new VolleyError, whose message is then parsed as JSON.
                        String errorResponse = new String(error.networkResponse.data);
                        error = new VolleyError(errorResponse);
                        // If parsing the body fails, no message is shown.
                        JSONObject jObject = null;
                        try {
                            jObject = new JSONObject(error.getMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The getters expect errors.base to be a list of strings; only the first
                        // entry is shown, e.g. {"errors":{"base":["Postcode not found"]}} gives a
                        // dialog reading Postcode not found.
                        ErrorResponse errorMessage = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                                .create().fromJson(jObject.toString(),
                                        ErrorResponse.class);
                        if (errorMessage.getErrors() != null
                                && errorMessage.getErrors().getBase() != null
                                && errorMessage.getErrors().getBase() != null
                                && errorMessage.getErrors().getBase().size() > 0) {
                            String errorMessageString = errorMessage.getErrors()
                                    .getBase().get(0);

                            DialogUtils.getInstance().showMessage(getActivity(),
                                    errorMessageString);
                        }


                    }
                }
            }
        });

        requestQueue.add(jsonObjectRequest);
    }

    private JSONObject createPostcodeParams(String postCode) {

        // Builds {"postcode": postCode}; if postCode is null, org.json's put removes the key, so
        // an empty object is sent.
        JSONObject postCodeParams = new JSONObject();
        try {
            postCodeParams.put("postcode", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postCodeParams;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (AddressSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnListItemClickListener");
        }
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    /**
     * The background pass builds one Address per premise. The first line is the premise, a space
     * and address1, and the town, county and postcode are shared by all. E.g. premises ["1","3"]
     * with address1 "High St" give "1 High St" and "3 High St". Any exception in the loop, such as
     * null premises, is caught and discarded, and the entries added before it are kept.
     */
    private void loadAddresses(final AddressByPostcode addressByPostcode) {
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    addresses = new ArrayList<Address>();
                    for (String num : addressByPostcode.getPremises()) {
                        Address selectedAddress = new Address();
                        selectedAddress.setFirstLine(num.concat(" "
                                + addressByPostcode.getAddress1()));
                        selectedAddress.setSecondLine(addressByPostcode.getTown());
                        selectedAddress.setThirdLine(addressByPostcode
                                .getCounty());
                        selectedAddress.setPostCode(addressByPostcode
                                .getPostcode());
                        addresses.add(selectedAddress);
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // A non-empty list replaces the adapter. Otherwise a dialog appears only when
                // lookupResult has an error message: "Credits expired" in any case maps to the
                // not-available text and anything else to the invalid-postcode text. The empty
                // list is still set so earlier results are cleared.
                if (addresses != null && addresses.size() > 0) {
                    refreshAddressList();
                } else {
                    if (lookupResult != null && !TextUtils.isEmpty((lookupResult.ErrorMessage))) {
                        if (lookupResult.ErrorMessage.compareToIgnoreCase("Credits expired") == 0) {
                            errorMessage = getString(R.string.general_postcode_lookup_not_available);
                        } else {
                            errorMessage = getString(R.string.general_postcode_invalid_error_msg);
                        }
                        if (addresses != null) {
                            refreshAddressList();
                        }
                        DialogUtils.getInstance().showMessage(getActivity(),
                                errorMessage);
                    }
                }
            }
        }.execute();
    }

    /**
     * update list of items
     */
    private void refreshAddressList() {
        // A new adapter is made on each refresh, so addressAdapter, which item clicks read from,
        // always wraps the current addresses list.
        addressAdapter = new AddressAdapter(getActivity(), addresses);
        addressList.setAdapter(addressAdapter);
    }
}
