/*
 * Shows a star rating bar and a comment box after a consultation, and on send it reports the
 * rating to analytics and posts it as a review. onCreate inflates the layout, wires views and
 * listeners and keeps the intent extras, which submitRating and buildUrl later read for
 * CONSULTATION_TYPE and ITEM_ID. The rating field is written by the bar's listener and read by the
 * analytics payload, the request body and the response handler. A successful response closes the
 * screen with a result that depends on the rating.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.Urls;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.ui.base.App;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class RatingScreenActivity extends BaseActivity {

    private Button sendButton;
    private RatingBar ratingBar;
    private EditText commentInput;
    /**
     * Whole stars taken from the rating bar; it stays 0 until the user moves the bar.
     */
    private int rating;

    private RequestQueue requestQueue;
    private JsonObjectRequest request;
    private String url;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_screen);
        getActionBar().show();

        setupActionBar(TopBarStyle.RATING_SCREEN);
        initViews();
        setupListeners();
        extras = getIntent().getExtras();
    }

    public void initViews() {
        sendButton = (Button) findViewById(R.id.btnSendRating);
        commentInput = (EditText) findViewById(R.id.edit_text_user_comment);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
    }

    public void setupListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitRating();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
                // The float is truncated toward zero, so a half-star value of 3.5 is stored as 3.
                RatingScreenActivity.this.rating = (int) rating;
            }
        });
    }

    public void submitRating() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put(AnalyticsEvent.CONSULTATION_RATING.getValue(), rating);

            Bundle bundle = new Bundle();
            bundle.putInt(AnalyticsEvent.CONSULTATION_RATING.getValue(), rating);

            // Empty by default, so without a CONSULTATION_TYPE extra no role property is set and
            // the role key is left out of the event.
            String consultationRole = "";

            if (extras.containsKey("CONSULTATION_TYPE")) {
                consultationRole = extras.getString("CONSULTATION_TYPE");
            }

            // Roles are matched case-insensitively; a non-empty role other than the three known
            // ones still goes into the event JSON but sets no people property.
            if (!consultationRole.equals("")) {
                if (consultationRole.equalsIgnoreCase("GP")) {
                    Analytics.setPeopleProperty(AnalyticsEvent.PROP_RATING_GP, rating);
                } else if (consultationRole.equalsIgnoreCase("Specialist")) {
                    Analytics.setPeopleProperty(AnalyticsEvent.PROP_RATING_SPECIALIST, rating);
                } else if (consultationRole.equalsIgnoreCase("Therapist")) {
                    Analytics.setPeopleProperty(AnalyticsEvent.PROP_RATING_THERAPIST, rating);
                }
                json.put(AnalyticsEvent.PROP_CONSULTANT_ROLE.getValue(), consultationRole);
            }

            Analytics.track(AnalyticsEvent.CONSULTATION_RATED, json, bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        url = buildUrl();
        requestQueue = App.getInstance().getRequestQueue();
        request = new ForceUpdateJsonObjectRequest(Request.Method.POST, url, buildRequestBody(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        Toast.makeText(
                                RatingScreenActivity.this,
                                "Thank you for your feedback",
                                Toast.LENGTH_SHORT)
                                .show();

                        // Four or more stars returns RESULT_OK and anything lower returns
                        // RESULT_CANCELED; for example, a 3.5-star bar stored as 3 gives
                        // RESULT_CANCELED. The screen finishes in both cases.
                        if (RatingScreenActivity.this.rating >= 4) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // On a network error the activity stays open with no result set, and the
                        // send button is still there to press again.
                        error.printStackTrace();
                    }
                }
        );

        requestQueue.add(request);
    }

    protected String buildUrl() {
        String url = Urls.getRuby("/api/v1/appointments/%s/reviews");

        // The %s in the path is filled only when the extras carry ITEM_ID; otherwise getRuby's
        // result is returned as is.
        if (extras.containsKey("ITEM_ID")) {
            url = String.format(
                    url,
                    extras.getString("ITEM_ID")
            );
        }

        return url;
    }

    public JSONObject buildRequestBody() {
        JSONObject json = new JSONObject();

        try {
            // The comment is trimmed, so a comment made only of spaces is sent as an empty string.
            json.put("comment", commentInput.getText().toString().trim());
            json.put("rating", rating);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
