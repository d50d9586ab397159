/*
 * Fetches the pharmacy suppliers that can deliver to the selected address and lists them, followed
 * by a final row for collecting from a pharmacy instead. onViewCreated binds the views, reads an
 * optional prescription id from the arguments and starts the request. The host must be a
 * HomePageBackboneActivity, which supplies the subscription id and address. An empty reply shows a
 * toast and goes back; otherwise the parsed suppliers feed the inner adapter. A supplier row opens
 * DeliveryConfirmationFragment with the tapped supplier, and the last row restarts the home
 * activity on the prescriptions page.
 */
package com.belvevia.fragment.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.DeliveryType;
import com.belvevia.model.kit.Address;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.HomePage;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.network.AuthJsonArrayRequest;
import com.belvevia.v2.ui.base.App;
import com.lanrenix.babylon.HomePageBackboneActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;

import rw.babyl.R;

public class SelectDeliveryTypeFragment extends TopBarFragment {
    public static String TAG = SelectDeliveryTypeFragment.class.getSimpleName();
    /**
     * Set only from a non-empty, parsed response; the adapter reads this array directly, so the
     * adapter is created only after it is set.
     */
    private DeliveryType[] deliveryTypes;
    private Context context;

    @BindView(R.id.list) RecyclerView mRecyclerList;

    /**
     * Stays null unless the arguments hold a non-empty id; in that case the pharmacy row falls
     * back to the stored notification id.
     */
    private String prescriptionId;

    public SelectDeliveryTypeFragment() {
    }

    public static SelectDeliveryTypeFragment newInstance(String prescriptionId) {
        SelectDeliveryTypeFragment fragment = new SelectDeliveryTypeFragment();
        Bundle args = new Bundle();
        args.putString("prescription_id", prescriptionId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.PRESCRIPTION_SCREEN);

        ButterKnife.bind(this, view);

        // Precondition: when arguments exist, they hold a non-null "prescription_id", as
        // newInstance puts there; an empty id leaves prescriptionId null.
        if (getArguments() != null && !getArguments().getString("prescription_id").isEmpty()) {
            prescriptionId = getArguments().getString("prescription_id");
        }

        fetchPharmacySuppliers();
    }

    private void fetchPharmacySuppliers() {
        // The context stored in onAttach must be a HomePageBackboneActivity, whose subscription id
        // and selected address drive this request.
        HomePageBackboneActivity backbone = (HomePageBackboneActivity) context;
        Address address = backbone.getAddressSelected();
        String postcode = "";
        // The postcode query value is left open and appended after encoding; e.g. subscription id
        // 42 and postcode "AB1 2CD" give
        // .../prescriptions/42/deliveries/available_pharmacy_suppliers?postcode=AB1+2CD.
        String url = String.format(
                CommonUtils.toRubyUrl("/api/v1/prescriptions/%s/deliveries/available_pharmacy_suppliers?postcode="),
                backbone.getSubscriptionId());
        try {
            // URLEncoder turns spaces into + and escapes the other reserved characters, so the
            // postcode stays a single query value.
            postcode = URLEncoder.encode(address.getPostCode(), "UTF-8");
            url += postcode;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AuthJsonArrayRequest request =
                new AuthJsonArrayRequest(url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                handleResponse(response);
                            }

                            public void handleResponse(JSONArray response) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                Gson gson = gsonBuilder.create();
                                // Only a non-empty array is parsed; an empty one means no supplier
                                // delivers to that postcode, so a toast shows and the screen steps
                                // back.
                                if (response.length() > 0) {
                                    try {
                                        String json = response.toString();
                                        deliveryTypes = gson.fromJson(json, DeliveryType[].class);
                                        showDeliveryTypes();
                                    } catch (Exception e) {
                                        Toast.makeText(context, R.string.general_unknown_error,
                                                Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(context,
                                            R.string.medical_tests_kits_delivery_unavailable,
                                            Toast.LENGTH_LONG).show();
                                    getActivity().onBackPressed();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only shows a toast; the screen stays without a list.
                        Toast.makeText(context, CommonUtils.parseErrorMessage(error),
                                Toast.LENGTH_LONG).show();
                    }
                });

        App.getApp().getRequestQueue().add(request);
    }

    private void showDeliveryTypes() {
        // A new adapter is built for each response, and it reads deliveryTypes through the
        // enclosing fragment.
        DeliveryOptionsAdapter recyclerAdapter = new DeliveryOptionsAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerList.setLayoutManager(llm);
        mRecyclerList.setAdapter(recyclerAdapter);
    }

    /**
     * Shows one row per delivery type followed by a single footer row for collecting from a
     * pharmacy; each position's view type decides both the layout inflated and what is bound.
     */
    private class DeliveryOptionsAdapter
            extends RecyclerView.Adapter<DeliveryOptionsAdapter.DeliveryOptionViewHolder> {
        /**
         * View type ids: 0 marks supplier rows and 1 marks the trailing pharmacy row.
         */
        private int viewTypeDeliveryType = 0;
        private int viewTypeFooter = 1;

        @Override
        public DeliveryOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRow(parent, viewType);
        }

        @Override
        public void onBindViewHolder(DeliveryOptionViewHolder holder, int position) {
            bindRow(holder, position);
        }

        public DeliveryOptionViewHolder createRow(ViewGroup parent, int viewType) {
            View layout;

            if (viewType == viewTypeFooter) {
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_delivery_to_pharmacy, parent, false);
            } else {
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_delivery_types, parent, false);
            }

            DeliveryOptionViewHolder viewHolder = new DeliveryOptionViewHolder(layout);

            return viewHolder;
        }

        public void bindRow(DeliveryOptionViewHolder holder, int position) {
            if (getItemViewType(position) == viewTypeDeliveryType) {
                // The position equals the array index here because the footer is the only extra
                // row and it comes last.
                DeliveryType deliveryType = deliveryTypes[position];

                holder.nameText.setText(deliveryType.getName());
                holder.displayText.setText(deliveryType.getDisplayText());
                // The row carries its DeliveryType as a tag so the shared click listener can
                // recover which supplier was tapped.
                holder.row.setTag(deliveryType);
                holder.row.setOnClickListener(onDeliveryClickListener);
            } else {
                holder.collectFromPharmacyText.setOnClickListener(onPharmacyClickListener);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer; e.g. 3 suppliers give 4 rows, with positions 0 to 2
            // for suppliers and 3 for the footer.
            return deliveryTypes.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position just past the last supplier is the footer; e.g. with 3 suppliers,
            // position 3 returns viewTypeFooter.
            return position == deliveryTypes.length ? viewTypeFooter : viewTypeDeliveryType;
        }

        /**
         * Viewholder containing all elements in the row item we are displaying
         */
        class DeliveryOptionViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public TextView displayText;
            public TextView collectFromPharmacyText;
            public RelativeLayout row;

            public DeliveryOptionViewHolder(View v) {
                super(v);

                // The holder tells the layouts apart by the root view's id. A supplier row's root
                // has id row_delivery_type and is itself the RelativeLayout; any other root is
                // treated as the pharmacy row, and only its text is looked up.
                if (v.getId() == R.id.row_delivery_type) {
                    nameText = (TextView) v.findViewById(R.id.delivery_type);
                    displayText = (TextView) v.findViewById(R.id.delivery_display_text);
                    row = (RelativeLayout) v;
                } else {
                    collectFromPharmacyText = (TextView) v.findViewById(R.id.collect_from_pharmacy);
                }
            }
        }

        private final View.OnClickListener onDeliveryClickListener =
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        DeliveryType deliveryType = (DeliveryType) v.getTag();
                        // Opens the confirmation screen for the supplier taken from the row tag,
                        // passing true and DeliveryConfirmationFragment's TAG to
                        // addOrReplaceFragment.
                        addOrReplaceFragment(DeliveryConfirmationFragment.newInstance(deliveryType),
                                true, DeliveryConfirmationFragment.TAG);
                    }
                };

        private final View.OnClickListener onPharmacyClickListener =
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Declining home delivery records the analytics event, then restarts
                        // HomePageBackboneActivity with CLEAR_TOP, which closes any activities
                        // above an existing instance, and uses extras to ask it for the loading
                        // screen followed by the prescriptions page.
                        Analytics.track(AnalyticsEvent.PHARMACY_HOME_DELIVERY_DECLINED);
                        Intent intent = new Intent(context, HomePageBackboneActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                        intent.putExtra("PAGE2", HomePage.SHOW_PRESCRIPTIONS);
                        intent.putExtra("TOPBAR", context.getString(R.string.home_your_prescription));
                        // The prescription id from the arguments takes priority; without it, the
                        // stored notification id is sent under the same key.
                        if (prescriptionId != null) {
                            intent.putExtra("URL_FORMAT_NEEDED", prescriptionId);
                        } else {
                            intent.putExtra("URL_FORMAT_NEEDED",
                                    PreferencesManager.getInstance().getNotificationId());
                        }
                        context.startActivity(intent);
                    }
                };
    }
}
