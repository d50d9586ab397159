/*
 * Shows a membership-code dialog whose texts can be overridden by a JSON string passed in the
 * MEMBERSHIP_LABELS extra. Skipping marks the modal as viewed, sets RESULT_OK and finishes at
 * once. Submitting a code posts a redemption with the code, the stored account id and the
 * "registration" type through the shared request queue. A successful redemption clears the app
 * cache and then also marks the modal as viewed; the activity finishes once that second POST
 * succeeds. A 422 error shows the first base error on the cleared code field, and other errors
 * produce no visible change.
 */
package com.belvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.appointment.ModalTexts;
import com.belvevia.utils.ErrorResponse;
import com.belvevia.utils.network.AccessTokenJsonObjectRequest;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class FirstConsultMembershipCodeActivity extends BaseSateManagerActivity {

    TextView tvTitle, tvSecondPara, tvButtonName, tvButtonDescription, tvFirstParagraph;
    LinearLayout btnContinue;
    private Button btnSendMemCode;
    ModalTexts memLabels;
    private EditText edtMembershipCode;
    private RequestQueue requestQueue;
    private Bundle extras;
    /**
     * Static and never reassigned here, so every redemption body sends "registration" as
     * redemption_type.
     */
    private static String redemptionType = "registration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_dialog_membership);

        // Touching outside the dialog does not dismiss it; only the two buttons, the Done key and
        // back can close it.
        setFinishOnTouchOutside(false);

        btnContinue = (LinearLayout) findViewById(R.id.btnContinue);
        edtMembershipCode = (EditText) findViewById(R.id.edtMembershipCode);
        edtMembershipCode.clearFocus();

        tvButtonName = (TextView) findViewById(R.id.tvButton_Name);
        tvFirstParagraph = (TextView) findViewById(R.id.tvFirst_Para);
        tvSecondPara = (TextView) findViewById(R.id.tv_Second_Para);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvButtonDescription = (TextView) findViewById(R.id.tvButton_description);
        btnSendMemCode = (Button) findViewById(R.id.btnSendMemCode);

        extras = getIntent().getExtras();
        // With excludeFieldsWithoutExposeAnnotation, Gson fills only the ModalTexts fields marked
        // @Expose. Each label replaces the layout text only when it is non-empty, so a missing or
        // empty key keeps the layout default.
        if (extras != null && (extras.getString("MEMBERSHIP_LABELS") != null)) {
            String memLabelJsonStr = extras.getString("MEMBERSHIP_LABELS");
            memLabels = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(memLabelJsonStr, ModalTexts.class);

            if (memLabels != null) {
                if (!TextUtils.isEmpty(memLabels.getButtonName())) {
                    tvButtonName.setText(memLabels.getButtonName());
                }
                if (!TextUtils.isEmpty(memLabels.getSecondParagraph())) {
                    tvSecondPara.setText(memLabels.getSecondParagraph());

                }
                if (!TextUtils.isEmpty(memLabels.getFirstParagraph())) {
                    tvFirstParagraph.setText(memLabels.getFirstParagraph());
                }
                if (!TextUtils.isEmpty(memLabels.getTitle())) {
                    tvTitle.setText(memLabels.getTitle());
                }
                if (!TextUtils.isEmpty(memLabels.getButtonDescription())) {
                    tvButtonDescription.setText(memLabels.getButtonDescription());
                }
                if (!TextUtils.isEmpty(memLabels.getFieldPlaceholderText())) {
                    edtMembershipCode.setHint(memLabels.getFieldPlaceholderText());
                }

            }
        }

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping membership
                markModalViewed();
                setResult(RESULT_OK);
                finish();
            }
        });


        btnSendMemCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty field is ignored with no message. Otherwise the keyboard is hidden
                // before the request is sent.
                if (!TextUtils.isEmpty(edtMembershipCode.getText())) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtMembershipCode.getWindowToken(), 0);

                    redeemMembershipCode();
                }
            }
        });

        edtMembershipCode.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Unlike the button, the Done action sends whatever the field holds, including
                // empty text. Other editor actions return false so the default handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    redeemMembershipCode();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void redeemMembershipCode() {
        String url = Urls.getRuby("/api/v2/redemptions");

        requestQueue = App.getInstance().getRequestQueue();

        AccessTokenJsonObjectRequest tokenRequest = new AccessTokenJsonObjectRequest(JsonObjectRequest.Method.POST, url, App.getInstance(), buildRedemptionBody(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onRedeemSuccess(response);
            }

            public void onRedeemSuccess(JSONObject result) {
                // Clearing the cache does not close the screen; the finish happens in
                // markModalViewed's success callback.
                App.getInstance().clearCache();
                markModalViewed();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a 422 that carries a body is handled. Any other status, or a missing body,
                // leaves the screen unchanged with no message.
                if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 422) {
                    VolleyError errorObject = new VolleyError(new String(error.networkResponse.data));
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(errorObject.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ErrorResponse errorResponse = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsonObject.toString(), ErrorResponse.class);
                    // Only the first entry of the base error list is shown, and only when that
                    // list exists and is non-empty.
                    if (errorResponse.getErrors() != null && errorResponse.getErrors().getBase() != null && errorResponse.getErrors().getBase() != null &&
                            errorResponse.getErrors().getBase().size() > 0) {
                        String error_msg = errorResponse.getErrors().getBase().get(0);
                        // The text is cleared before setError, so the message is attached to an
                        // empty field ready for a new code.
                        edtMembershipCode.getText().clear();
                        edtMembershipCode.setError(error_msg);
                    }
                }
            }
        });

        requestQueue.add(tokenRequest);
    }

    private JsonObjectRequest modalViewedRequest;

    private void markModalViewed() {

        // String.format inserts the account id into the %s of the full URL returned by getRuby.
        // For example, id 42 gives a path ending "/api/v1/patients/42/modal_viewed".
        String modalViewedUrl =
                String.format(Urls.getRuby("/api/v1/patients/%s/modal_viewed"),
                        AccountHelper.getWsseId(App.getInstance()));

        requestQueue = App.getInstance().getRequestQueue();

        // The POST has a null body; the account id travels only in the path. The request is kept
        // in a field, replaced on each call.
        modalViewedRequest = new ForceUpdateJsonObjectRequest(JsonObjectRequest.Method.POST, modalViewedUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        onModalViewedSuccess(response);
                    }

                    public void onModalViewedSuccess(JSONObject result) {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Finishes without calling setResult. On the redemption path the caller
                        // therefore gets the default RESULT_CANCELED, while the skip path has
                        // already set RESULT_OK.
                        imm.hideSoftInputFromWindow(edtMembershipCode.getWindowToken(), 0);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the dialog stays open and the user can tap either
                // button again.
                Log.d("BookingOptions", error.toString());
            }
        });

        requestQueue.add(modalViewedRequest);
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly without marking the modal viewed or setting a result, so the
        // caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * Builds a body shaped {"redemption": {"code", "patient_id", "redemption_type"}}, reading the
     * code straight from the field and the id from AccountHelper.
     */
    public JSONObject buildRedemptionBody() {
        JSONObject mainObj = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("code", edtMembershipCode.getText());
            body.put("patient_id", AccountHelper.getWsseId(getApplicationContext()));
            body.put("redemption_type", redemptionType);
            mainObj.put("redemption", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObj;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
