/*
 * Shows the address supplied by the host activity and, when the user confirms, posts it to the
 * patient's addresses endpoint on the server. onAttach casts the activity to the provider and
 * listener interfaces. onViewCreated then pulls the address from the provider, fills the four text
 * views and wires the confirm button to submitAddress. The server's reply is parsed back into an
 * Address, cached in PreferencesManager as a display string and an id, and handed to the listener.
 * onAttach must run before onViewCreated, and the host must implement AddressProvider, because the
 * provider is called without a null check.
 */
package com.belvevia.fragment.shop;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.kit.Address;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rw.babyl.R;

public class AddressConfirmationFragment extends TopBarFragment {
    /**
     * Log tag passed to AppLogger when a cast in onAttach fails.
     */
    public static final String TAG = AddressConfirmationFragment.class
            .getSimpleName();
    private TextView line1View;
    private TextView townView;
    private TextView countyView;
    private TextView postcodeView;

    /**
     * Set from the provider in onViewCreated; the confirm button's click reads this field at click
     * time and submits whatever it holds then.
     */
    private Address selectedAddress;

    /**
     * Both set in onAttach by casting the host activity; if a cast fails the error is only logged
     * and the field stays null.
     */
    private AddressConfirmListener confirmListener;
    private AddressProvider addressProvider;

    public static AddressConfirmationFragment newInstance() {
        return new AddressConfirmationFragment();
    }

    public AddressConfirmationFragment() {
    }

    /**
     * Asked once per view creation for the address to display and submit.
     */
    public interface AddressProvider {
        Address getAddressSelected();
    }

    /**
     * Receives the address as parsed from the server's reply after a successful save, not the
     * object that was shown on screen.
     */
    public interface AddressConfirmListener {
        void onConfirmAdressClicked(Address item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_confirmation,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.ADRESS_SCREEN);

        Button confirmButton = (Button) view.findViewById(R.id.btnConfirm);
        line1View = (TextView) view.findViewById(R.id.tvAddress1);
        townView = (TextView) view.findViewById(R.id.tvTown);
        countyView = (TextView) view.findViewById(R.id.tvCounty);
        postcodeView = (TextView) view.findViewById(R.id.tvPostcode);

        // With no AddressProvider attached this field is null and the call throws before anything
        // is displayed.
        selectedAddress = addressProvider.getAddressSelected();
        displayAddress(selectedAddress);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress(selectedAddress);
            }

        });
    }

    /**
     * Each view is set only when its value is non-empty, so an empty or null part leaves the text
     * the layout already has. The second line goes to the town view and the third line to the
     * county view.
     */
    private void displayAddress(Address address) {
        if (!TextUtils.isEmpty(address.getFirstLine())) {
            line1View.setText(address.getFirstLine());
        }

        if (!TextUtils.isEmpty(address.getSecondLine())) {
            townView.setText(address.getSecondLine());
        }
        if (!TextUtils.isEmpty(address.getThirdLine())) {
            countyView.setText(address.getThirdLine());
        }
        if (!TextUtils.isEmpty(address.getPostCode())) {
            postcodeView.setText(address.getPostCode());
        }
    }

    private void submitAddress(Address address) {
        // The JSON body comes from CommonUtils.addressToJson, and the %s in the endpoint is filled
        // with the account's WSSE id, e.g. id abc gives the path /api/v1/patients/abc/addresses.
        JSONObject addressJson = CommonUtils.addressToJson(address);
        String rubyEndpoint = CommonUtils
                .toRubyUrl("/api/v1/patients/%s/addresses");
        String url = String.format(rubyEndpoint,
                AccountHelper.getWsseId(App.getInstance()));
        JsonObjectRequest addPatientAddressRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                addressJson,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleSaved((JSONObject) response);
                    }

                    // Acts only when a listener is attached; without one the reply is dropped and
                    // nothing is cached. Gson with excludeFieldsWithoutExposeAnnotation fills only
                    // the Address fields marked @Expose.
                    public void handleSaved(JSONObject response) {
                        if (confirmListener != null) {
                            Address savedAddress = new GsonBuilder()
                                    .excludeFieldsWithoutExposeAnnotation().create()
                                    .fromJson(response.toString(), Address.class);

                            // Cached display text is first line, comma, second line, newline,
                            // city, comma and space, postcode; e.g. "1 High St", "Flat 2",
                            // "Leeds", "LS1 1AA" give "1 High St,Flat 2" then "Leeds, LS1 1AA" on
                            // the next line. It uses getCity, not the third line shown on screen,
                            // and a null part appears as the text null.
                            PreferencesManager
                                    .getInstance()
                                    .setPatientAddress(
                                            savedAddress.getFirstLine()
                                                    + ","
                                                    + savedAddress.getSecondLine()
                                                    + "\n"
                                                    + savedAddress.getCity()
                                                    + ", "
                                                    + savedAddress.getPostCode());
                            // The listener runs after the display string is cached but before the
                            // address id is stored.
                            confirmListener.onConfirmAdressClicked(savedAddress);
                            PreferencesManager.getInstance().setPatientAddressId(savedAddress.getId());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are shown as a short toast with the text from
                // CommonUtils.parseErrorMessage; no retry follows.
                Toast.makeText(App.getInstance(), CommonUtils.parseErrorMessage(error),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(CommonUtils.getAuthHeader().getName(),
                        CommonUtils.getAuthHeader().getValue());
                params.put("Content-Type", "application/json");
                params.put("X-Platform", "android");
                params.put("X-Platform-Version",
                        String.valueOf(Build.VERSION.RELEASE));
                // Kept only if the package manager cannot find this app's own package; otherwise
                // the installed versionName replaces it.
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

        // With no network the request is built but never queued, so nothing is sent and the user
        // sees no message.
        if (App.getInstance().isNetworkAvailable()) {
            // Timeout from CommonUtils.getRequestTimeout with zero retries; the backoff multiplier
            // of 1.0 has no effect when no retry is made.
            addPatientAddressRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils
                    .getRequestTimeout(), 0, 1.0f));
            App.getInstance().getRequestQueue().add(addPatientAddressRequest);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each cast is tried separately, so a host may satisfy one interface and not the other; a
        // failure is logged, not thrown.
        try {
            confirmListener = (AddressConfirmListener) activity;
        } catch (ClassCastException e) {
            AppLogger
                    .logError(TAG, "onAttach() must implement OnListItemClickListener", e);
        }

        try {
            addressProvider = (AddressProvider) activity;
        } catch (ClassCastException e) {
            AppLogger.logError(TAG, "onAttach() must implement DataProtocol", e);
        }
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }
}
