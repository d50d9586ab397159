/*
 * Lets the user cancel a subscription after choosing reasons. When the view is created, it fetches
 * the reason list from the server, parses it with Gson into reasons and shows it through
 * SubscriptionReasonAdapter, which reports check changes back through onSelectionChanged. Continue
 * needs at least one checked reason. It then sends a DELETE whose query string carries the checked
 * reason ids and the patient id, and success swaps the screen to a confirmation message. The click
 * handler and the request callbacks share reasons, requestInProgress and the back arrow's
 * visibility.
 */
package com.belvevia.fragment;

import com.android.volley.Request;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.adapter.SubscriptionReasonAdapter;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.SubscriptionCancelReason;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.network.AuthJsonArrayRequest;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import rw.babyl.R;

public class SurveyFragment extends BaseFragment implements SubscriptionReasonAdapter.ReasonSelectListener {
    public static final String TAG = SurveyFragment.class.getSimpleName();

    /**
     * Null until the reason request succeeds. The check states live on these objects, and
     * onContinueClick, buildUnsubscribeUrl and onSelectionChanged all read them.
     */
    private SubscriptionCancelReason[] reasons;

    /**
     * Both requests are kept so onDestroy can cancel whichever is still pending.
     */
    private com.android.volley.toolbox.JsonArrayRequest downgradeRequest;
    private com.android.volley.toolbox.JsonObjectRequest unsubscribeRequest;
    private com.android.volley.RequestQueue requestQueue;
    private Context context;
    private String patientId;
    /**
     * buildUnsubscribeUrl sets this to the text of the last checked reason, and it is then sent to
     * analytics.
     */
    private String selectedReasonText;
    /**
     * Set true when the cancellation request is built. Set false on error, on failing to queue, or
     * on success while the views are still bound.
     */
    private Boolean requestInProgress = false;
    /**
     * Found in the activity's layout; hidden while the cancellation is pending and shown again
     * when it fails.
     */
    private View backArrow;

    @BindView(R.id.membership_sub_title)
    TextView mSubTitle;
    @BindView(R.id.membership_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.tvContinue)
    public TextView mContinue;
    @BindView(R.id.membership_title)
    TextView mMembershipTitle;
    @BindView(R.id.cancel_progress_bar)
    ProgressBar mProgressBar;

    IntentFactory intentFactory;

    /**
     * The positive button only dismisses. Any other button switches the screen to the same
     * confirmation state as a successful cancellation and also hides the activity's back arrow.
     */
    private DialogInterface.OnClickListener downgradeDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
            } else {
                mMembershipTitle.setText(R.string.settings_downgrade_successful_message);
                mRecycler.setVisibility(View.INVISIBLE);
                mSubTitle.setVisibility(View.INVISIBLE);
                mContinue.setVisibility(View.INVISIBLE);
                getActivity().findViewById(R.id.action_bar_back_arrow).setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * The id is read back in onViewCreated and later sent as the patient_id query parameter.
     */
    public static SurveyFragment newInstance(String patientId) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle arguments = new Bundle();

        arguments.putString("patientId", patientId);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_survey_membership, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the @BindView fields. The returned unbinder is released in onDestroy, and after
        // that those fields are null.
        unbinder = ButterKnife.bind(this, view);
        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.MEMBERSIHP_SCREEN);

        // The application context is used for the layout manager and the home intent.
        context = getActivity().getApplicationContext();
        backArrow = getActivity().findViewById(R.id.action_bar_back_arrow);

        if (getArguments() != null) {
            patientId = getArguments().getString("patientId");
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(mLayoutManager);

        loadDowngradeReasons();
    }

    private void loadDowngradeReasons() {
        // When offline, no request is made: an error toast shows and the progress bar is hidden.
        if (App.getInstance().isOnline()){
            try {
                requestQueue = App.getInstance().getRequestQueue();

                downgradeRequest = new AuthJsonArrayRequest(Urls.getRuby("/api/v1/downgrade_reasons")
                        , new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleDowngradeReasons((JSONArray) response);
                    }
                    public void handleDowngradeReasons(JSONArray response){
                        if (response != null) {
                            // excludeFieldsWithoutExposeAnnotation makes Gson fill only the fields
                            // of SubscriptionCancelReason marked with @Expose and ignore other
                            // JSON keys.
                            com.google.gson.Gson gson = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            reasons = gson.fromJson(response.toString(), SubscriptionCancelReason[].class);
                            // Called before the adapter is set, so Continue's colour and focus
                            // match the parsed check states. reasons must already be non-null here
                            // because onSelectionChanged loops over it.
                            SurveyFragment.this.onSelectionChanged();
                            SubscriptionReasonAdapter mAdapter = new SubscriptionReasonAdapter(SurveyFragment.this, reasons);
                            mRecycler.setAdapter(mAdapter);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(getActivity(), "Error occurred", Toast.LENGTH_SHORT).show();
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                // A failure while building the request is only logged here.
                Log.d("gsk", e.toString());
            }
            if(App.getInstance().isOnline()){
                // 15 second timeout, zero retries and a backoff multiplier of 1, so a slow server
                // produces one error after 15 seconds instead of repeated attempts.
                downgradeRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 0, 1.0f));
                requestQueue.add(downgradeRequest);
            }
        } else {
            Toast.makeText(getActivity(), "Error occurred", Toast.LENGTH_SHORT).show();
            mProgressBar.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.btnHome)
    public void onBackHomeClick(){
        // The TAG extra is set to true on the home intent. The flags clear the existing task so
        // home starts in a fresh one, and this activity is finished as well.
        Intent intent = intentFactory.createHomeIntent(context);
        intent.putExtra(TAG, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @OnClick(R.id.tvContinue)
    public void onContinueClick() {
        // If the reasons never loaded, the click does nothing.
        boolean anyChecked = false;

        if (reasons != null) {
            // Progress shows at once and is hidden again on every exit path below.
            mProgressBar.setVisibility(View.VISIBLE);
            for (SubscriptionCancelReason obj : reasons) {
                if (obj.isChecked()) {
                    anyChecked = true;
                    break;
                }
            }

            // With nothing checked, no request is sent and a dialog asks for a reason.
            if (!anyChecked) {
                mProgressBar.setVisibility(View.GONE);
                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity(), R.style.HomeReminderDialogTheme);
                dlgAlert.setTitle(R.string.settings_downgrade_select_reason_dialog_title);
                dlgAlert.setMessage(R.string.settings_downgrade_select_reason_dialog_message);
                dlgAlert.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dlgAlert.setCancelable(true);
                dlgAlert.show();
            } else {
                try {
                    // The back arrow is hidden and the flag raised before the request is built, so
                    // each failure path below restores both.
                    backArrow.setVisibility(View.INVISIBLE);
                    requestInProgress = true;
                    // buildUnsubscribeUrl also sets selectedReasonText, which the analytics calls
                    // below read, so the URL must be built first.
                    unsubscribeRequest = new ForceUpdateJsonObjectRequest(Request.Method.DELETE, buildUnsubscribeUrl(), null, new com.android.volley.Response.Listener(){

                        @Override
                        public void onResponse(Object response) {
                            handleUnsubscribeResponse((JSONObject) response);
                        }

                        public void handleUnsubscribeResponse(JSONObject response) {
                            // After onDestroy unbinds, the views are null, and this check then
                            // skips both the screen update and the requestInProgress reset.
                            if (mMembershipTitle != null) {
                                mMembershipTitle.setText(R.string.settings_downgrade_successful_message);
                                mRecycler.setVisibility(View.INVISIBLE);
                                mSubTitle.setVisibility(View.INVISIBLE);
                                mContinue.setVisibility(View.INVISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                                requestInProgress = false;
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            backArrow.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "Error occurred", Toast.LENGTH_SHORT).show();
                            requestInProgress = false;
                        }
                    }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error occurred", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                    backArrow.setVisibility(View.VISIBLE);
                    requestInProgress = false;
                }

                // Connectivity is checked again just before queueing. requestQueue was assigned
                // when the reasons were loaded.
                if (App.getInstance().isOnline()){
                    unsubscribeRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 0, 1.0f));
                    requestQueue.add(unsubscribeRequest);
                } else {
                    Toast.makeText(getActivity(), "Error occurred", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                    backArrow.setVisibility(View.VISIBLE);
                    requestInProgress = false;
                }

                // These run once the request is queued or refused, before any response arrives, so
                // they are recorded whatever the outcome.
                Analytics.track(AnalyticsEvent.SUBSCRIPTION_CANCELLLED);
                Analytics.increment(AnalyticsEvent.PROP_NUMBER_OF_SUBSCRIPTION_CANCELLLED);

                Analytics.setPeopleProperty(AnalyticsEvent.SUBSCRIPTION_REASON_CANCELLLED, selectedReasonText);
                Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_OF_SUBSCRIPTION_CANCELLED, ViewUtils.getUtcTimestamp());
                Analytics.setPeopleProperty(AnalyticsEvent.PROP_SUBSCRIPTION_STATE, AnalyticsEvent.PROP_SUBSCRIPTION_STATE_UNSUBSCRIBED.getValue());
            }
        }
    }

    private String buildUnsubscribeUrl() {
        String url = Urls.getRuby("/api/v1/subscription") + "?";

        // Example: with reasons 3 and 7 checked and patient "p1", the result is the base URL
        // followed by "?downgrade_reasons[]=3&downgrade_reasons[]=7&patient_id=p1". Every checked
        // id is followed by "&", so patient_id always ends the string.
        for (int i = 0; i < reasons.length; i++) {
            if (reasons[i].isChecked()) {
                url += "downgrade_reasons[]=" + reasons[i].getId() + "&";
                selectedReasonText = reasons[i].getReasons();
            }
        }
        url += "patient_id=" + patientId;

        return url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Volley does not deliver responses for cancelled requests, so neither callback runs
        // against the cleared views after this.
        unbinder.unbind();
        if (downgradeRequest != null) {
            downgradeRequest.cancel();
        }
        if (unsubscribeRequest != null) {
            unsubscribeRequest.cancel();
        }
    }

    /**
     * Called by the adapter when a check changes and once after loading. Continue is white and
     * focusable only when at least one reason is checked; otherwise it is translucent and cannot
     * take focus.
     */
    @Override
    public void onSelectionChanged() {
        boolean anyChecked = false;
        for (SubscriptionCancelReason obj : reasons) {
            if (obj.isChecked()) {
                anyChecked = true;
                break;
            }
        }

        mContinue.setTextColor(anyChecked ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white_transparence));
        mContinue.setFocusable(anyChecked);
        mContinue.setFocusableInTouchMode(anyChecked);
        mContinue.requestFocus();
    }

    /**
     * Lets the host ask whether the cancellation request is still pending.
     */
    public Boolean getRequestInProgress() {
        return requestInProgress;
    }
}
