/*
 * Shows the drugs of a prescription together with the chosen delivery option and address, and on
 * confirmation asks the server to arrange delivery. onAttach takes the subscription id and
 * selected address from the host when the host is a HomePageBackboneActivity. onViewCreated reads
 * the delivery type from the arguments and starts a GET for the prescription, whose response fills
 * the list. The fetch is held in activeRequest so that onStop can cancel it and onStart can send
 * it again if nothing arrived. Confirming POSTs the supplier and address ids; on success the
 * stored notification is marked performed and a message dialog is shown, and dismissing the dialog
 * finishes the activity and opens the home screen.
 */
package com.belvevia.fragment.shop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvevia.adapter.PrescriptionAdapter;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.Urls;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.DeliveryType;
import com.belvevia.model.Prescription;
import com.belvevia.model.kit.Address;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.lanrenix.babylon.HomePageBackboneActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class DeliveryConfirmationFragment extends TopBarFragment {
    public static final String TAG = DeliveryConfirmationFragment.class.getSimpleName();

    /**
     * deliveryType comes from the arguments, while address and subscriptionId come from the host
     * activity; subscriptionId builds the fetch URL, and the other two feed showPrescription and
     * requestDelivery.
     */
    private DeliveryType deliveryType;
    private Address address;
    /**
     * Null until the GET succeeds; requestDelivery and onStart both test it to tell whether the
     * prescription has loaded.
     */
    private Prescription prescription;
    private Context context;
    /**
     * Stays null when the host is not a HomePageBackboneActivity.
     */
    private Integer subscriptionId;

    @BindView(R.id.prescription_list) RecyclerView mList;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    /**
     * Holds only the prescription fetch, not the delivery or notification requests, so onStop
     * cancels only the fetch.
     */
    private ForceUpdateJsonObjectRequest activeRequest;

    @Inject IntentFactory intentFactory;

    public DeliveryConfirmationFragment() {}

    /**
     * The DeliveryType goes in as a Parcelable under "delivery_method" and is read back in
     * onViewCreated.
     */
    public static DeliveryConfirmationFragment newInstance(DeliveryType type) {
        DeliveryConfirmationFragment fragment = new DeliveryConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelable("delivery_method", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills intentFactory, which is used after the delivery dialog is dismissed.
        App.getComponent().inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;

        // The subscription id and address are copied once at attach; a host of any other type
        // leaves both null.
        if (activity instanceof HomePageBackboneActivity) {
            HomePageBackboneActivity backbone = (HomePageBackboneActivity) activity;
            subscriptionId = backbone.getSubscriptionId();
            address = backbone.getAddressSelected();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.CONFIRM_DELIVERY_SCREEN);

        // Binding has to come before fetchPrescription, which sets the visibility of mProgressBar.
        ButterKnife.bind(this, view);

        deliveryType = getArguments().getParcelable("delivery_method");

        fetchPrescription();
    }

    @OnClick(R.id.confirm) public void onButtonClick(View v) {
        requestDelivery();
    }

    private String getPrescriptionUrl() {
        // The prescription is looked up by subscription id; e.g. id 42 gives
        // Urls.getRuby("/api/v1/prescriptions") followed by "/42".
        return Urls.getRuby("/api/v1/prescriptions") + "/" + subscriptionId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fetch cancelled in onStop before the prescription arrived is sent again.
        if (activeRequest != null && activeRequest.isCanceled() && prescription == null) {
            fetchPrescription();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancelled Volley request delivers no response, so no callback touches the views while
        // the fragment is stopped; onStart re-sends the request if needed.
        if (activeRequest!=null) {
            activeRequest.cancel();
        }
    }

    private void fetchPrescription() {
        // A new request object replaces activeRequest on every call, even when it is not queued
        // because the device is offline.
        activeRequest = new ForceUpdateJsonObjectRequest(Request.Method.GET, getPrescriptionUrl(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();

                        // The JSON object is turned back into text for Gson to map onto
                        // Prescription; the list is then filled and the spinner hidden.
                        prescription = gson.fromJson(response.toString(), Prescription.class);
                        showPrescription();
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), CommonUtils.parseErrorMessage(error),
                                Toast.LENGTH_SHORT).show();
                    }
                });

        // When offline nothing is sent: the spinner stays hidden, a toast reports the error, and
        // prescription stays null, so the confirm button does nothing.
        if (App.getApp().isOnline()) {
            mProgressBar.setVisibility(View.VISIBLE);
            // DefaultRetryPolicy with a 15000 ms timeout, 0 retries and a backoff multiplier of 1
            // gives a single attempt that fails after 15 seconds without a reply.
            activeRequest.setRetryPolicy(
                    new DefaultRetryPolicy(15 * 1000,
                            0,
                            1f));

            App.getApp().getRequestQueue().add(activeRequest);
        } else {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.general_offline_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void showPrescription() {
        // Needs prescription, deliveryType and address to be set; the adapter shows the drugs
        // together with the address and the delivery type's name and display text.
        PrescriptionAdapter adapter = new PrescriptionAdapter(prescription.getDrugs(), address,
                deliveryType.getName(), deliveryType.getDisplayText());
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(llm);
        mList.setAdapter(adapter);
    }

    private void requestDelivery() {
        // A tap before the prescription has loaded does nothing.
        if (prescription == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // This URL uses the prescription's own id, not the subscription id; e.g. id 7 fills %s to
        // give .../prescriptions/7/deliveries/request_delivery.
        String url = String.format(
                CommonUtils.toRubyUrl("/api/v1/prescriptions/%s/deliveries/request_delivery"),
                prescription.getId());
        JSONObject data = new JSONObject();
        // The body carries the supplier id from the delivery type and the address id. A failure
        // while building it is only printed, and the request is still sent with whatever was put.
        try {
            data.put("supplier_id", deliveryType.getId());
            data.put("address_id", address.getId());

        } catch (Exception e) {
            e.printStackTrace();
        }
        ForceUpdateJsonObjectRequest request =
                new ForceUpdateJsonObjectRequest(Request.Method.POST, url, data,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Default text, shown when the response has no "message"
                                    // field.
                                    String displayMessage = "You will receive a call from our partner pharmacy to arrange " +
                                            "delivery within the hour";
                                    if (response.has("message")) {
                                        displayMessage = response.getString("message");
                                    }

                                    // The stored notification is marked performed and the
                                    // analytics event is recorded before the dialog appears.
                                    sendNotificationPerformed(PreferencesManager.getInstance().getNotificationId());
                                    Analytics.track(AnalyticsEvent.PHARMACY_HOME_DELIVERY_CONFIRMED);
                                    // The spinner stays visible until the dialog is dismissed;
                                    // dismissal finishes this activity and starts the home screen
                                    // through the intent factory.
                                    DialogUtils.getInstance().showMessage(context, false, displayMessage,
                                            new DialogInterface.OnDismissListener() {
                                                @Override public void onDismiss(DialogInterface dialog) {
                                                    mProgressBar.setVisibility(View.GONE);
                                                    getActivity().finish();
                                                    startActivity(intentFactory.createHomeIntent(getActivity()));
                                                }
                                            });
                                } catch (Exception e) {
                                    // Any exception in the success path hides the spinner and
                                    // shows a generic error toast instead of the dialog.
                                    e.printStackTrace();
                                    mProgressBar.setVisibility(View.GONE);

                                    Toast.makeText(context, R.string.general_unknown_error, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(context, CommonUtils.parseErrorMessage(error),
                                Toast.LENGTH_LONG).show();
                    }
                });

        // Queued without an online check and without a retry policy of its own.
        App.getApp().getRequestQueue().add(request);
    }

    /**
     * Builds {"notification":{"stage":"performed"},"id":id}. A JSONException is only printed, and
     * the method returns whatever had been added by then.
     */
    public JSONObject buildNotificationBody(String id) {
        JSONObject jsonBody = new JSONObject();
        JSONObject notification = new JSONObject();
        try {
            notification.put("stage", "performed");
            jsonBody.put("notification", notification);
            jsonBody.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    // Marks the notification as performed on the server
    private void sendNotificationPerformed(String id) {
        // The id is appended directly to the notifications path; e.g. id "abc" gives
        // .../api/v1/notifications/abc.
        String url = CommonUtils.toRubyUrl("/api/v1/notifications/").concat(id);

        ForceUpdateJsonObjectRequest request =
                new ForceUpdateJsonObjectRequest(
                        Request.Method.PUT,
                        url,
                        buildNotificationBody(id),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                handleNotificationResponse(response);
                            }

                            public void handleNotificationResponse(JSONObject response) {
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });

        // Sent only when online, with the app's standard timeout and no retries; when offline the
        // update is skipped without notice.
        if (App.getApp().isOnline()) {
            request.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1f));
            App.getApp().getRequestQueue().add(request);
        }
    }
}
