/*
 * Screen that lists a patient's consumer networks and lets the user mark one as preferred or
 * redeem a membership code. newInstance puts the patient id and the initially preferred network id
 * into the arguments, and onViewCreated reads them. If the id is present, onViewCreated sets up
 * the list and calls loadConsumerNetworks, which clears the shared consumerNetworks list and
 * refills it from a GET. Tapping a row updates preferredNetworkId, redraws the list and PUTs the
 * choice to the patient endpoint. Submitting a code POSTs a redemption; on success the returned
 * network becomes preferredNetworkId and the list is reloaded, while a 422 reply shows the first
 * validation message on the code field.
 */
package com.belvevia.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvevia.activity.family.ConsumerNetworkAdapter;
import com.belvevia.adapter.new_appointment.RedemptionResponse;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.ConsumerNetwork;
import com.belvevia.model.Patient;
import com.belvevia.utils.ErrorResponse;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.network.AccessTokenJsonObjectRequest;
import com.belvevia.utils.network.AuthJsonArrayRequest;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * This is Network Selection screen
 */
public class NetworkSelectionFragment extends TopBarFragment implements AdapterView.OnItemClickListener
{

    public static final String TAG = NetworkSelectionFragment.class.getSimpleName();
    /**
     * Read from the "account" argument. It is used in the network list URL, the redemption body
     * and the patient PUT URL.
     */
    String patientId;
    /**
     * Kept so onDestroy can cancel an in-flight redemption.
     */
    private AccessTokenJsonObjectRequest redemptionRequest;
    private ConsumerNetworkAdapter networkAdapter;
    /**
     * A single list instance is cleared and refilled by loadConsumerNetworks, and every adapter
     * built here wraps this same list.
     */
    private List<ConsumerNetwork> consumerNetworks = new ArrayList<>();
    private EditText membershipCodeEdit;
    private ListView networkListView;
    /**
     * Sent unchanged as "redemption_type" in every redemption body.
     */
    private static String redemptionType = "registration";
    /**
     * Drives which row the adapter highlights and what the PUT body sends. It is 0 when the
     * argument is absent, because getInt defaults to 0.
     */
    private int preferredNetworkId;
    private RequestQueue requestQueue;
    private Context appContext;


    /**
     * The "account" and "prefered_network" keys must match the reads in onViewCreated.
     */
    public static NetworkSelectionFragment newInstance(String patientId, int preferredNetworkId)
    {
        NetworkSelectionFragment fragment = new NetworkSelectionFragment();
        Bundle args = new Bundle();
        args.putString("account", patientId);
        args.putInt("prefered_network", preferredNetworkId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_consumer_network, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().show();

        applyStyle(TopBarStyle.MEMBERSHIP_CODE);

        appContext = getActivity().getApplicationContext();

        membershipCodeEdit = (EditText) view.findViewById(R.id.edtMemberShipCode);
        networkListView = (ListView) view.findViewById(android.R.id.list);
        // With no arguments patientId stays null, so the list below is never set up or loaded.
        if (getArguments() != null)
        {
            patientId = getArguments().getString("account");
            preferredNetworkId = getArguments().getInt("prefered_network");
        }


        // When skipped, networkAdapter stays null and rows have no click handling; only the
        // membership code field works.
        if (!TextUtils.isEmpty(patientId))
        {

            networkAdapter = new ConsumerNetworkAdapter(getActivity(), consumerNetworks, preferredNetworkId);
            networkListView.setAdapter(networkAdapter);
            networkListView.setOnItemClickListener(this);
            networkListView.setItemsCanFocus(false);
            networkListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            loadConsumerNetworks(patientId);

        }

        // Listen to 'Enter' or 'Done' key from keyboard
        membershipCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Either a hardware Enter or the IME Done action submits, and an empty code is
                // ignored.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {

                    if(!TextUtils.isEmpty(membershipCodeEdit.getText())){
                        submitRedemption();
                    }
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    public void onDestroy()
    {
        // The keyboard is hidden and any pending redemption cancelled, so Volley does not deliver
        // its response to a destroyed fragment.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(membershipCodeEdit.getWindowToken(), 0);
        if (redemptionRequest != null)
        {
            redemptionRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * Make a POST request to send membership code
     */
    private void submitRedemption()
    {
        String url = Urls.getRuby("/api/v2/redemptions");


        requestQueue = App.getInstance().getRequestQueue();
        // The body is built at submit time, so it carries the code currently typed.
        redemptionRequest =
                new AccessTokenJsonObjectRequest(Request.Method.POST, url, App.getInstance(),
                        buildRedemptionBody(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleRedemptionResponse(response);
                    }

                    public void handleRedemptionResponse(JSONObject response) {

                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        RedemptionResponse redemptionResponse = gson.fromJson(response.toString(), RedemptionResponse.class);

                        // The network attached to the redemption becomes the preferred id, so the
                        // reload below highlights it.
                        ConsumerNetwork consumerNetworks = redemptionResponse.getRedemption().getConsumerNetwork();
                        preferredNetworkId = consumerNetworks.getId();


                        // Clear membership code field
                        if(!TextUtils.isEmpty(membershipCodeEdit.getText())){
                            membershipCodeEdit.getText().clear();
                        }


                        // The app is told the patient changed before the list is fetched again.
                        App.getInstance().onPatientUpdated();
                        loadConsumerNetworks(patientId);


                    }
                }, new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                        // Only errors that carry a response body are examined, and only status 422
                        // is handled; every other failure is silent.
                        if (error.networkResponse != null && error.networkResponse.data != null)
                        {

                            switch (error.networkResponse.statusCode)
                            {

                                // Show the first validation error on the membership code field
                                case 422:
                                    // The raw bytes are decoded with the platform default charset
                                    // before being parsed as JSON.
                                    String body = new String(error.networkResponse.data);

                                    VolleyError volleyError = new VolleyError(body);

                                    JSONObject errorJsonResponse = null;
                                    try
                                    {
                                        // On unparseable JSON this stays null, and the case ends
                                        // without showing an error.
                                        errorJsonResponse = new JSONObject(volleyError.getMessage());
                                    } catch (JSONException e1)
                                    {
                                        e1.printStackTrace();
                                    }
                                    if (errorJsonResponse == null)
                                    {
                                        break;
                                    }

                                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                    ErrorResponse redemptionResponse = gson.fromJson(errorJsonResponse.toString(), ErrorResponse.class);


                                    // Only the first message in errors.base is shown on the code
                                    // field. Example: with two base messages, only the first
                                    // appears.
                                    if (redemptionResponse.getErrors() != null && redemptionResponse.getErrors().getBase() != null)
                                    {

                                        if (redemptionResponse.getErrors().getBase() !=null && redemptionResponse.getErrors().getBase().size() > 0)
                                        {

                                            String errorCode = (String) redemptionResponse.getErrors().getBase().get(0);
                                            membershipCodeEdit.setError(errorCode);
                                        }

                                    }
                                    break;
                            }

                        }
                    }
                });

        requestQueue.add(redemptionRequest);
    }


    /**
     * Build the redemption request body for the membership code
     *
     * @return the request body
     */
    public JSONObject buildRedemptionBody()
    {
        // Produces {"redemption":{"code":…,"patient_id":…,"redemption_type":"registration"}}. On a
        // JSONException, the partly filled object is still returned.
        JSONObject redemptionItem = new JSONObject();
        JSONObject requestBodyObject = new JSONObject();
        try
        {
            redemptionItem.put("code", membershipCodeEdit.getText());
            redemptionItem.put("patient_id", patientId);
            redemptionItem.put("redemption_type", redemptionType);

            requestBodyObject.put("redemption", redemptionItem);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return requestBodyObject;
    }


    private void loadConsumerNetworks(String patientId)
    {
        // The patient id is substituted for %s in the consumer networks path.
        String url = String.format(Urls.getRuby("/api/v2/patients/%s/consumer_networks"), patientId);
        requestQueue = App.getInstance().getRequestQueue();

        // The list is emptied and the adapter notified before the request, so old rows disappear
        // while loading.
        consumerNetworks.clear();
        if (networkAdapter != null)
        {
            networkAdapter.notifyDataSetChanged();
        }


        AuthJsonArrayRequest request =
                new AuthJsonArrayRequest(url, new Response.Listener<JSONArray>()
                {

                    @Override
                    public void onResponse(JSONArray response)
                    {
                        handleConsumerNetworks(response);
                    }

                    public void handleConsumerNetworks(JSONArray response)
                    {
                        // Ignore the response once the fragment is detached
                        if (getActivity() == null) return;
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        JsonElement jsonElement = new JsonParser().parse(response.toString());
                        // Each array element is deserialised separately and appended to the shared
                        // list.
                        for (JsonElement networks : jsonElement.getAsJsonArray())
                        {
                            ConsumerNetwork singleConsumerNetwork = gson.fromJson(networks, ConsumerNetwork.class);
                            consumerNetworks.add(singleConsumerNetwork);
                        }


                        networkListView.setVisibility(View.VISIBLE);
                        // A fresh adapter is built with the current preferredNetworkId, so the
                        // highlight matches the latest choice or redemption.
                        networkAdapter = new ConsumerNetworkAdapter(getActivity(), consumerNetworks, preferredNetworkId);
                        networkListView.setAdapter(networkAdapter);

                        networkAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        error.printStackTrace();
                    }
                });
        // With no network the request is never queued and the list stays empty.
        if (App.getInstance().isNetworkAvailable())
        {
            // 15000 ms timeout, 0 retries and a 1.0 backoff multiplier give a single attempt of up
            // to 15 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
            requestQueue.add(request);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public int getTopBarColor()
    {
        return R.color.blue_top_bar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The tapped row's network id becomes preferred, and the adapter is rebuilt so the
        // highlight moves before the server call.
        preferredNetworkId = networkAdapter.getItem(position).getId();

        networkAdapter = new ConsumerNetworkAdapter(getActivity(), consumerNetworks, preferredNetworkId);
        networkListView.setAdapter(networkAdapter);
        networkAdapter.notifyDataSetChanged();

        // Call API to update preferred_network_id
        updatePreferredNetwork();

    }

    /**
     * Sends the selected network as the patient's preferred consumer network.
     */
    private void updatePreferredNetwork()
    {

        // The PUT goes to the v1 patient URL with a body carrying only the preferred network id.
        String patientUrl = buildPatientUrl();
        requestQueue = App.getInstance().getRequestQueue();
        ForceUpdateJsonObjectRequest patientEndpointRequest =
                new ForceUpdateJsonObjectRequest(Request.Method.PUT, patientUrl, buildPreferredNetworkBody(), new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        handlePatientResponse(response);
                    }

                    public void handlePatientResponse(JSONObject response)
                    {


                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        Patient patient = gson.fromJson(response.toString(), Patient.class);


                        // The app's stored patient is replaced only when the returned patient id
                        // matches the account's WSSE id, compared case-insensitively.
                        if (patient.getId().equalsIgnoreCase(
                                AccountHelper.getWsseId(App.getInstance())))
                        {

                            App.getInstance().setPatient(patient);

                            App.getInstance().onPatientUpdated();
                        }


                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Failures are only logged, so the list keeps the new highlight even if
                        // the server rejected it.
                        Log.d(TAG, "logout-Error- " + error.toString());
                    }
                }
                );

        requestQueue.add(patientEndpointRequest);

    }

    /**
     * Build the request body that updates the preferred consumer network
     *
     * @return the request body
     */
    public JSONObject buildPreferredNetworkBody()
    {
        // Produces {"patient":{"preferred_consumer_network_id":id}}. On a JSONException, whatever
        // was filled in is still returned.
        JSONObject requestBodyObject = new JSONObject();
        JSONObject patient = new JSONObject();


        try
        {
            patient.put("preferred_consumer_network_id", preferredNetworkId);

            requestBodyObject.put("patient", patient);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return requestBodyObject;
    }

    private String buildPatientUrl()
    {
        String patientUrlFormat = Urls.getRuby("/api/v1/patients");
        // Joins the v1 patients URL, "/" and the id; for example, id 42 gives
        // …/api/v1/patients/42.
        return TextUtils.concat(patientUrlFormat, "/", patientId).toString();
    }
}
