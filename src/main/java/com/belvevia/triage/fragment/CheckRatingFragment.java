/*
 * Shows a star rating and comment form after a check, sends the answer to the server and finishes
 * the host activity. The rating bar listener enables the confirm button only for a rating above
 * zero. A layout listener hides the buttons while the soft keyboard shrinks the screen. Confirming
 * calls submitRating, which queues an authenticated POST built from buildRatingPayload. On success
 * it records the rating in analytics and finishes the activity; on failure it opens the error
 * screen with a retry label and an abort action. Skipping records an analytics event and finishes
 * without sending anything.
 */
package com.belvevia.triage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import rw.babyl.R;
import com.belvevia.triage.reminder.MixpanelTracker;
import com.belvevia.triage.util.AnalyticsEvent;
import com.belvevia.triage.util.CommonUtils;
import com.belvevia.triage.util.StringPrefixes;
import com.belvevia.triage.network.AuthJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that prompts the user for feedback
 */

public class CheckRatingFragment extends BaseTriageFragment {
    /**
     * These views are filled by ButterKnife.bind in onCreateView and are null before it runs.
     */
    @BindView(R.id.activity_triage_rating_bar)
    RatingBar mRatingBar;
    @BindView(R.id.activity_triage_rating_avatar_message)
    AppCompatTextView mAvatarMessage;
    @BindView(R.id.activity_triage_rating_confirm_btn)
    AppCompatTextView mConfirmBtn;
    @BindView(R.id.activity_triage_rating_user_comment)
    EditText mUserComment;
    @BindView(R.id.activity_triage_rating_skip_btn)
    AppCompatTextView mSkipBtn;
    @BindView(R.id.activity_triage_rating_user_comment_spacer)
    View mSpacer;

    private String ratingUrl;
    private JsonObjectRequest request;

    /**
     * Passed to the error screen as a button action; showMessage compares incoming messages
     * against it.
     */
    private final String retryLabel = "Try Again";
    /**
     * Tallest height the parent layout has had so far. It starts at 0, so the first layout pass
     * sets it.
     */
    private int maxLayoutHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the opened event once per fragment creation, before any view exists.
        MixpanelTracker mxpTracker = new MixpanelTracker(getActivity(), null);
        mxpTracker.trackEvent(AnalyticsEvent.CHECK_RATING_OPENED);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_rating_outcome, container, false);
        ButterKnife.bind(this, rootView);
        // STATE_HIDDEN keeps the keyboard closed on entry. ADJUST_RESIZE shrinks the window when
        // the keyboard opens, and that shrinking is what the global layout listener in
        // onViewCreated measures.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        listener.setLoading(true);
        return rootView;
    }


    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        //set the listener on the ratingbar
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 0, for example a cleared bar, disables the confirm button and greys
                // it out, so the button can only submit a positive rating.
                if(mRatingBar.getRating() > 0) {
                    mConfirmBtn.setEnabled(true);
                    mConfirmBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mConfirmBtn.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    mConfirmBtn.setEnabled(false);
                }
            }
        });


        // hide the buttons while the soft keyboard shrinks the layout
        final View parentLayout = rootView.findViewById(R.id.parent_layout);
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: the layout first measures 1800 px, so the maximum becomes 1800. The
                // keyboard opens and the height drops to 1100; 1800 - 1100 = 700 > 100, so the
                // buttons and spacer are hidden. When the keyboard closes the difference is 0 and
                // they show again. Smaller changes within 100 px leave them visible.
                if (parentLayout.getHeight() > maxLayoutHeight) {
                    maxLayoutHeight = parentLayout.getHeight();
                }
                if (maxLayoutHeight - parentLayout.getHeight() > 100) {
                    mConfirmBtn.setVisibility(View.GONE);
                    mSkipBtn.setVisibility(View.GONE);
                    mSpacer.setVisibility(View.GONE);
                } else {
                    mConfirmBtn.setVisibility(View.VISIBLE);
                    mSkipBtn.setVisibility(View.VISIBLE);
                    mSpacer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.hideProgress();
    }

    @OnClick(R.id.activity_triage_rating_confirm_btn)
    void RatingConfirmed(View view) {
        submitRating();
    }

    @OnClick(R.id.activity_triage_rating_skip_btn)
    void RatingSkipped(View view) {
        MixpanelTracker tracker = new MixpanelTracker(getActivity(), null);
        tracker.trackEvent(AnalyticsEvent.CHECK_RATING_SKIP);
        getActivity().finish();
    }

    @Override
    public void showMessage(String message) {
        if (message.equals(retryLabel)) {
        }
    }

    @Override
    public void showContent() {
        getActivity().finish();
    }

    @Override
    public void addEventData(JSONObject eventData) throws JSONException {
        eventData.put("ScreenId", "Survey Service Rate Comment Screen");
        eventData.put("Reason", "Survey Not Shown");
    }

    public void submitRating() {

        // listener.showContent runs before the request is built, so the host updates before any
        // network result.
        listener.showContent();
        // The endpoint path is joined to the prefix that StringPrefixes supplies.
        ratingUrl = StringPrefixes.addPrimaryPrefix("/mobile/check/survey/result/rate");
        // The payload is built now, so the rating and comment are captured at the moment of
        // submission.
        request = new AuthJsonRequest(Request.Method.POST, ratingUrl, getActivity(), buildRatingPayload(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject ratingData = new JSONObject();
                        try {
                            // The analytics data reads the bar again at response time, not the
                            // value that was sent.
                            ratingData.put("Rating", mRatingBar.getRating());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MixpanelTracker tracker = new MixpanelTracker(getActivity(), ratingData);
                        tracker.trackEvent(AnalyticsEvent.CHECK_RATING_RATED_SERVICE);
                        listener.finishFlow();
                        // The response can arrive after the fragment has detached, when
                        // getActivity returns null.
                        if (getActivity() != null) getActivity().finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.finishFlow();
                // getResources would throw on a detached fragment, so the error screen is shown
                // only while an activity exists.
                if (getActivity() != null) {
                    // ErrorFragment turns these actions into a "Try Again" button, which is
                    // reported back through the listener, and an "Abort" button, which finishes
                    // the activity.
                    CommonUtils.showErrorFragment(getActivity(), getClass().getName(), getResources()
                            .getString(R.string.api_error_message_question_no_connection), retryLabel,
                            ErrorFragment.ABORT_ACTION_ARG);
                }
            }
        });
        // Uses a 15000 ms timeout, 0 retries and a backoff multiplier of 1, so Volley sends the
        // POST at most once and reports an error after 15 s without a reply.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        listener.getRequestQueue().add(request);

    }

    //Build a JSONObject to be submitted with the request
    public JSONObject buildRatingPayload() {
        // A JSONException is only printed, so the body returned may hold fewer keys. With
        // org.json, putting a null value removes the key, so a missing OUTCOME_ID argument leaves
        // resultId out of the body. Example body: {"rating":4.0,"comment":"","resultId":"..."}.
        JSONObject body = new JSONObject();
        try {
            body.put("rating", mRatingBar.getRating());
            body.put("comment", mUserComment.getText().toString());
            body.put("resultId", getArguments().getString("OUTCOME_ID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

}
