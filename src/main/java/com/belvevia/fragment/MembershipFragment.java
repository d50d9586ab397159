/*
 * Shows the signed-in member's name, avatar, plan label and a menu of membership options. Once the
 * view exists, two independent Volley requests start: one for the avatar image and one for the
 * patient record. The patient response is parsed with Gson, then drives the header text and the
 * menu rows. Both requests carry TAG, so stopping the fragment cancels whichever is still pending.
 * Offline, no patient request is sent and the menu is never built.
 */
package com.belvevia.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.belvevia.adapter.MembershipAdapter;
import com.belvevia.api.request.base.Urls;
import com.belvevia.enums.MembershipSettingType;
import com.belvevia.model.MembershipItem;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.Promotion;
import com.belvevia.model.payments.Subscription;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.CurrencyFormatter;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.lanrenix.babylon.AvatarTransformation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rw.babyl.R;

public class MembershipFragment extends TopBarFragment {

    /**
     * Set on each request this screen sends and matched by the cancel filter in onStop.
     */
    public static final String TAG = DowngradeMembershipFragment.class.getSimpleName();

    @BindView(R.id.imgAvatar)
    ImageView userAvatar;

    @BindView(R.id.tvMemberName)
    TextView userName;

    @BindView(R.id.tvSubscriptionType)
    TextView userSubscriptionType;

    @BindView(R.id.subscription_expire_textview)
    TextView userSubscriptionExpiry;

    @BindView(R.id.membership_recycler)
    RecyclerView membershipRecycler;

    /**
     * Null until the patient GET succeeds; both the header binding and the menu read it.
     */
    private Patient patient;
    /**
     * Assigned only inside fetchPatient after the online check, so it stays null if the fetch
     * never started.
     */
    private RequestQueue requestQueue;
    /**
     * Empty until a subscription with a billing date arrives, and passed to the menu adapter, so
     * it must be set before setupMenu runs.
     */
    private String nextBillingDate = "";

    public static MembershipFragment newInstance() {
        return new MembershipFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_membership, container, false);
        // Fills the @BindView fields here, before onViewCreated and the network callbacks touch
        // them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Cancels only this screen's requests (tagged with TAG) in the shared app queue.
     */
    @Override
    public void onStop() {
        // Null means fetchPatient returned early while offline, so there is nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return TAG.equals(request.getTag());
                }
            });
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.MEMBERSIHP_SCREEN);
        // The avatar and patient requests run independently, and either may complete first.
        loadAvatar();
        fetchPatient();
    }

    private void fetchPatient() {
        // Offline, the user sees a message and neither the queue field nor the menu is set up.
        if (!App.getInstance().isOnline()) {
            App.getInstance().showMessage(getResources().getString(R.string.general_offline_error));
            return;
        }
        String url = buildPatientUrl();
        requestQueue = App.getInstance().getRequestQueue();
        ForceUpdateJsonObjectRequest patientRequest = new ForceUpdateJsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        onPatientResponse(response);
                    }


                    public void onPatientResponse(JSONObject response) {
                        // Only Patient fields marked with @Expose are filled from the JSON.
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String data = response.toString();
                        patient = gson.fromJson(data, Patient.class);
                        // Runs before setupMenu because it stores the formatted nextBillingDate
                        // that setupMenu hands to the adapter.
                        bindPatientDetails();
                        setupMenu();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        );

        // The tag lets onStop drop this request if the screen stops before the response arrives.
        patientRequest.setTag(TAG);
        requestQueue.add(patientRequest);
    }

    private void setupMenu() {
        LinearLayoutManager lm =
                new LinearLayoutManager(getActivity().getApplicationContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        membershipRecycler.setLayoutManager(lm);
        // The first three rows are added every time; insurance and downgrade rows follow only when
        // their checks pass, in this display order.
        List<MembershipItem> data = new ArrayList<>();
        data.add(MembershipSettingType.toMembershipItem(MembershipSettingType.MEMBERSHIP_TYPE));
        data.add(MembershipSettingType.toMembershipItem(MembershipSettingType.BILLING_HISTORY));
        data.add(MembershipSettingType.toMembershipItem(MembershipSettingType.PAYMENT_DETAILS));
        if (isInsuranceVisible())
            data.add(MembershipSettingType.toMembershipItem(MembershipSettingType.INSURANCE_DETAILS));
        if (canDowngradeMembership())
            data.add(MembershipSettingType.toMembershipItem(MembershipSettingType.DOWNGRADE_MEMBERSHIP));
        MembershipAdapter membershipAdapter = new MembershipAdapter(data, nextBillingDate);
        membershipRecycler.setAdapter(membershipAdapter);
    }

    private boolean isInsuranceVisible() {
        return App.getInstance().getAppConfig().isShowInsurance();
    }

    private boolean canDowngradeMembership() {
        // Reads the plan from the loaded patient, so it can only run after the patient response is
        // parsed.
        return !patient.getPlan().getIsDefault();
    }

    private String buildPatientUrl() {
        // For an account id "abc", the ruby base URL for /api/v1/patients gets "/abc" appended.
        return Urls.getRuby("/api/v1/patients").concat("/" + AccountHelper.getWsseId(App.getInstance()));
    }

    private void bindPatientDetails() {

        if (patient != null) {

            userName.setText(patient.getFirstName() + " " + patient.getLastName());

            String subscriptionTypeText;
            Subscription subscription = patient.getSubscription();
            Promotion promotion = patient.getPromotion();
            if (subscription != null && subscription.getNextBillingDate() != null) {
                this.nextBillingDate = subscription.getNextBillingDate();
                // The raw date is replaced by its formatted form, so the adapter only ever sees
                // the display string.
                this.nextBillingDate = CommonUtils.formatDate(nextBillingDate);
            }

            // A promotion takes precedence over the subscription when choosing the plan label.
            if (promotion != null) {

                // matches is a whole-string regex test on the lowercased state, so "Pending"
                // qualifies but "pending_review" does not.
                if (subscription != null && subscription.getState() != null && subscription.getState().toLowerCase().matches("pending")) {
                    subscriptionTypeText = getString(R.string.settings_membership_payment_pending);
                    userSubscriptionExpiry.setVisibility(View.INVISIBLE);
                } else {
                    // Defaults to the not-available text; with an expiry date, the prefix is
                    // joined directly to the formatted date.
                    String promotionExpiryText = getActivity().getString(R.string.settings_NA);
                    if (promotion.getExpiresOn() != null) {
                        String settingsSubscriptionExpiryPrefix = getActivity().getString(R.string.settings_subscription_expiry_prefix);
                        String promotionExpiryDate = promotion.getExpiresOn();
                        promotionExpiryText = String.format(LocaleUtils.getAppLocale(), "%s%s", settingsSubscriptionExpiryPrefix, CommonUtils.formatDate(promotionExpiryDate));
                    }
                    userSubscriptionExpiry.setVisibility(View.VISIBLE);
                    userSubscriptionExpiry.setText(promotionExpiryText);
                    userSubscriptionExpiry.setTypeface(null, Typeface.ITALIC);

                    subscriptionTypeText = promotion.getName();
                }

            } else {
                // GONE removes the expiry row from the layout here, while the pending-promotion
                // branch uses INVISIBLE and keeps its space.
                userSubscriptionExpiry.setVisibility(View.GONE);
                if (subscription != null && !subscription.isFree()) {
                    if (subscription.getState() != null && subscription.getState().toLowerCase().matches("pending")) {
                        subscriptionTypeText = getString(R.string.settings_membership_payment_pending);
                    } else {
                        String subscriptionPrice = CurrencyFormatter.formatPrice(subscription.getPrice());
                        // The "%s%s" format puts the suffix directly after the formatted price,
                        // with no separator.
                        subscriptionTypeText = String.format(LocaleUtils.getAppLocale(),
                                "%s%s",subscriptionPrice, getActivity().getString(R.string.settings_subscription_per_month_suffix));
                    }
                } else {
                    // A missing subscription shows the not-available text.
                    subscriptionTypeText = subscription == null ? getString(R.string.settings_NA) : subscription.getPlan().getTitle();
                }
            }
            userSubscriptionType.setText(subscriptionTypeText);
        }
    }

    private void loadAvatar() {
        // The %s placeholder receives the account id below.
        String endPoint = "/api/v1/accounts/%s/avatar_image";
        String userID = AccountHelper.getWsseId(App.getInstance());
        String avatarUrl = String.format(Urls.getRuby(endPoint), userID);
        // Volley decodes the image to fit within 200 by 200 pixels in RGB_565, which has no alpha
        // and takes two bytes per pixel.
        ImageRequest avatarRequest = new ImageRequest(avatarUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                setAvatar(response);
            }

            public void setAvatar(Bitmap rawBitmap) {
                AvatarTransformation transformation = new AvatarTransformation();
                Bitmap transformedBitmap = transformation.transform(rawBitmap);
                userAvatar.setImageBitmap(transformedBitmap);
            }
        }, 200, 200, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure shows the bundled profile placeholder instead of leaving the view
                // unchanged.
                userAvatar.setImageResource(R.drawable.profile_avatar);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Sends the same auth header name and value used elsewhere through CommonUtils.
                params.put(CommonUtils.getAuthHeader().getName(), CommonUtils.getAuthHeader().getValue());
                params.put("Content-Type", "image/*");
                return params;
            }
        };

        // Offline, the request is built but never queued, so the layout's own image stays.
        if (App.getInstance().isOnline()) {
            // Uses the app-wide timeout with zero retries and a backoff multiplier of 1.
            avatarRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1f));
            avatarRequest.setTag(TAG);
            App.getInstance().getRequestQueue().add(avatarRequest);
        }
    }
}
