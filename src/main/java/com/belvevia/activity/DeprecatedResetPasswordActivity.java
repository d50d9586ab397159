/*
 * Collects an email address and asks the server to send a password reset for it. Typing enables
 * the reset button only while the field holds any text. Tapping the button validates the format,
 * builds a body shaped {"patient": {"email": ...}} and posts it through the app-wide Volley queue
 * with custom headers. Both the success and error callbacks clear the button's progress state and
 * show a message in a dialog. When there is no network, the request is never queued and an offline
 * message is shown instead.
 */
package com.belvevia.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvevia.api.request.base.Urls;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.ViewUtils;
import com.belvevia.v2.ui.base.App;
import com.belvevia.view.TickButtonWithProgress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * The activity is its own text watcher and click listener, so initViews registers this one object
 * for both roles.
 */
public class DeprecatedResetPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	
	private TickButtonWithProgress resetPasswordButton;
	private EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_reset_password);
	    getActionBar().show();
	    setupActionBar(TopBarStyle.RESET_PASSWORD);
	    initViews();
    }
    
    public void initViews() {
        emailEditText = (EditText)findViewById(R.id.emailEdt);
        resetPasswordButton = (TickButtonWithProgress)findViewById(R.id.resetPasswordBtn);
        resetPasswordButton.setOnClickListener(this);
        emailEditText.addTextChangedListener(this);
        // Starts disabled because the field is empty on creation; from then on afterTextChanged
        // toggles it on every edit.
        resetPasswordButton.setEnabled(false);   
    }
    
    @Override
    public int getColorTheme() {
        return R.color.purple_top_bar;
    }

    @Override
    public void onTopBarButtonPressed() {
        super.onTopBarButtonPressed();
        // The base class handles the top bar press first, then the keyboard attached to the email
        // field is hidden.
        ViewUtils.hideKeyboard(this, emailEditText);
    }

    private JSONObject buildRequestBody() {
    	JSONObject json = new JSONObject();
    	JSONObject patient = new JSONObject();
    	
		try {
			patient.put("email", emailEditText.getText());
			json.put("patient", patient);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
		return json;
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.resetPasswordBtn:
            requestPasswordReset();
            break;
            
        // Treats the top bar's left image button as a back press whenever clicks from that view
        // reach this listener.
        case R.id.topbar_left_image_button:
            onBackPressed();
            break;
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		//Empty
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//Empty
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only input such as "   " still enables the button; validateEmail rejects it
		// later because it checks the trimmed length.
		resetPasswordButton.setEnabled(!TextUtils.isEmpty(s.toString()));
	}
	
	private Boolean validateEmail() {
		Boolean result = false;
		
		if (emailEditText.getText().toString().trim().length() == 0 ||
				!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
			emailEditText.setError(getString(R.string.general_invalid_email_address_error));
		} else {
			result = true;
		}
		
		return result;
	}

	private void requestPasswordReset() {
		if (validateEmail()) {
			String urlString = Urls.getRuby("/api/v1/passwords");
		    JsonObjectRequest jsonRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, urlString, buildRequestBody(),
                    new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
                    handleResponseMessage(response);
				}

                public void handleResponseMessage(JSONObject response) {

                    // The progress state is reset before the body is read, so the button recovers
                    // even when the response has no usable message.
                    resetPasswordButton.setProgressState(false);
                    String message;
                    try {
                        // JSONObject.get throws when the "message" key is absent; in that case the
                        // catch only logs and no dialog appears.
                        message = response.get("message").toString();
                        DialogUtils.getInstance().showMessage(DeprecatedResetPasswordActivity.this, message);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
		        // Error responses reset the button and show the server's "message" when present,
		        // otherwise a general error.
		        @Override
				public void onErrorResponse(VolleyError error) {
                    resetPasswordButton.setProgressState(false);
                    String message = getResources().getString(R.string.general_offline_error);
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            // If the error body is JSON but lacks "message", getString throws and
                            // the offline text set above is what gets shown.
                            message = new JSONObject(new String(error.networkResponse.data)).getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    DialogUtils.getInstance().showMessage(DeprecatedResetPasswordActivity.this, message);
                }
		        
                }) {
				@Override
			    public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/json");	
			        headers.put("X-Platform", "android");
			        headers.put("X-Platform-Version",
			        		String.valueOf(android.os.Build.VERSION.RELEASE));
			        
			        PackageInfo info;
			        // This value is reported only when the package lookup fails. The finally block
			        // puts X-App-Version in every case, so the header is always present.
			        String version = "3.1.0";
			        try {
				        info = App.getInstance()
				        		.getPackageManager()
				        		.getPackageInfo(App.getInstance().getPackageName(), 0);
				        version = info.versionName;
			        } catch (PackageManager.NameNotFoundException e) {
				        e.printStackTrace();
			        } finally {
		                headers.put("X-App-Version", version);
		        	}
			        
					return headers;
			       }
			};
		    
		    // The connectivity check runs after the request object is built; when offline, that
		    // object is simply dropped.
		    if (App.getInstance().isNetworkAvailable()) {
                // A maximum of 0 retries means Volley makes a single attempt within the timeout
                // from CommonUtils, and any failure goes straight to onErrorResponse.
                jsonRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                App.getInstance().getRequestQueue()
                      .add(jsonRequest);
            } else {
                App.getInstance().showMessage(getResources().getString(R.string.general_offline_error));
            }
		}
	}
}
