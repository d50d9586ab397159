/*
 * Cancels an appointment after the user picks a reason. Once the view exists, the fragment fetches
 * cancellation reasons from the server, parses them with Gson and appends a local "other" reason
 * with id 0. The list is shown in a RecyclerView whose adapter reports taps back through
 * onSelectionChanged. A checked server reason is sent at once, while the id-0 entry first asks for
 * free text. cancelAppointment posts the choice, shows the server's reply in a dialog and returns
 * to the home screen when that dialog is confirmed.
 */
package com.belvevia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvevia.adapter.ReasonAdapter;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.appointment.AppointmentCancellationReason;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.network.AuthJsonArrayRequest;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class CancelAppointmentFragment extends TopBarFragment implements ReasonAdapter.SelectionListener {
    public static final String TAG = CancelAppointmentFragment.class.getSimpleName();
    /**
     * Used to build the home intent after a successful cancellation; onCreate runs the component's
     * inject on this fragment before any view work.
     */
    IntentFactory intentFactory;

    @BindView(R.id.membership_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.cancel_progress_bar)
    ProgressBar mProgressBar;
    /**
     * Stays null until the reasons response arrives. onSelectionChanged walks this list, so it is
     * first called from the response handler, after the list has been assigned.
     */
    private List<AppointmentCancellationReason> cancelReasons;
    private RequestQueue requestQueue;
    /**
     * Holds only the reasons request, so onStop can cancel that request; the cancel POST is never
     * stored here.
     */
    private com.android.volley.toolbox.JsonArrayRequest currentRequest;
    /**
     * Kept as text, for example newInstance(42) stores "42", which getCancelUrl places in the
     * request path.
     */
    private String appointmentId;

    // -------------------------------------------
    // Creation
    // -------------------------------------------

    public static CancelAppointmentFragment newInstance(int appointmentId) {
        CancelAppointmentFragment fragment = new CancelAppointmentFragment();
        Bundle args = new Bundle();
        // Stored as a string, so onViewCreated reads it back with getString rather than getInt.
        args.putString("appointment", String.valueOf(appointmentId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_survey_appointment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view exists, and no unbinder is kept for this screen.
        ButterKnife.bind(this, view);

        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.CANCEL_APPOINTMENT_SCREEN);

        Context context = getActivity().getApplicationContext();
        // Without arguments, appointmentId stays null.
        if (getArguments() != null) {
            appointmentId = getArguments().getString("appointment");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        fetchCancelReasons();
    }

    private void fetchCancelReasons() {
        requestQueue = App.getInstance().getRequestQueue();
        currentRequest = new AuthJsonArrayRequest(Urls.getRuby("/api/v1/cancel_reasons"), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The raw listener receives an Object, which is cast here because the request is
                // an array request.
                handleReasons((JSONArray) response);
            }

            public void handleReasons(JSONArray response) {
                if (response != null) {
                    // excludeFieldsWithoutExposeAnnotation means only the @Expose-marked fields of
                    // AppointmentCancellationReason are filled from the JSON.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String jsonReasons = response.toString();
                    Type listType = new TypeToken<List<AppointmentCancellationReason>>() {}.getType();
                    cancelReasons = gson.fromJson(jsonReasons, listType);
                    // Id 0 is the marker that onSelectionChanged and buildCancelBody treat as a
                    // free-text reason. Appending it after parsing keeps it as the last row of the
                    // list.
                    AppointmentCancellationReason other = new AppointmentCancellationReason(0, getString(R.string.consultation_cancel_appointment_reason_other));
                    cancelReasons.add(other);
                    onSelectionChanged();
                    ReasonAdapter reasonAdapter = new ReasonAdapter(CancelAppointmentFragment.this, cancelReasons);
                    mRecycler.setAdapter(reasonAdapter);
                    // The progress bar is hidden only on this path, when a response has arrived
                    // and is not null.
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the fragment is no longer attached, there is no activity to show a toast in,
                // so the error is ignored.
                if (getActivity() == null) {
                    return;
                }
                error.printStackTrace();
                // The progress bar stays visible after this error.
                Toast.makeText(getActivity(), R.string.general_unknown_error, Toast.LENGTH_SHORT).show();
            }
        });
        // When offline, the request is built but never queued; the spinner is hidden and the list
        // stays empty apart from the offline toast.
        if (App.getInstance().isOnline()) {
            requestQueue.add(currentRequest);
        } else {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getResources().getString(R.string.general_offline_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSelectionChanged() {

        // Acts on the first checked reason only and then returns; if nothing is checked, the
        // method does nothing. Each checked reason is unchecked so that the next pass does not
        // send it again.
        for (AppointmentCancellationReason next : cancelReasons) {
            if (next.isChecked()) {
                if (next.getId() == 0) {
                    next.setChecked(false);
                    // autoDismiss(false) keeps the dialog open until the code cancels it, so
                    // pressing send with empty text leaves the dialog showing.
                    new MaterialDialog.Builder(getActivity()).title(R.string.consultation_cancel_appointment_reason_title).inputType(1).input(R.string.consultation_cancel_appointment_reason_hint_placeholder, 0, false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // Only non-empty text is sent, with reason id 0, and then the dialog
                            // is closed.
                            if (!TextUtils.isEmpty(input.toString())) {
                                cancelAppointment(0, input.toString());
                                dialog.cancel();
                            }
                        }
                    }).positiveText(R.string.consultation_cancel_appointment_action_send).negativeText(R.string.consultation_cancel_appointment_action_cancel).autoDismiss(false).callback(new MaterialDialog.ButtonCallback() {
                        // Because autoDismiss is off, the cancel button closes the dialog itself.
                        // It first hides the soft keyboard that belongs to the dialog's focused
                        // view.
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
                            dialog.cancel();
                        }
                    }).show();
                } else {
                    // Server reasons are sent with empty text; for any non-zero id,
                    // buildCancelBody uses only the id.
                    cancelAppointment(next.getId(), "");
                    next.setChecked(false);
                }
                return;
            }
        }
    }

    protected String getCancelUrl() {
        // The stored id is inserted into the path, for example "42" gives the base from
        // Urls.getRuby followed by /api/v1/appointments/42/cancel.
        return String.format(Urls.getRuby("/api/v1/appointments/%s/cancel"), new Object[]{this.appointmentId.toString()});
    }

    /**
     * Hides the list and shows the spinner while the POST runs. On error, or when offline, the
     * list comes back so another reason can be picked.
     */
    private void cancelAppointment(int reasonId, String newReason) {
        requestQueue = App.getInstance().getRequestQueue();
        mRecycler.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        ForceUpdateJsonObjectRequest mCancelRequest = new ForceUpdateJsonObjectRequest(Request.Method.POST, getCancelUrl(), getActivity().getApplicationContext(), buildCancelBody( reasonId, newReason), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleCancelResponse((JSONObject) response);
            }

            public void handleCancelResponse(JSONObject response) {
                // The reply can arrive after the fragment is detached; in that case nothing is
                // shown.
                if (getActivity() == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                try {
                    // The dialog text comes from the reply's "cancel_appointment" value. If that
                    // key is missing, the JSONException is only logged: the spinner is already
                    // hidden, the list stays hidden and no dialog appears.
                    final String title = response.get("cancel_appointment").toString();
                    // Not cancelable and not auto-dismissed, so the OK button is the only way out,
                    // and it leads home.
                    new MaterialDialog.Builder(getActivity()).content(title).positiveText(R.string.general_ok).cancelable(false).autoDismiss(false).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            Intent intent = intentFactory.createHomeIntent(getActivity());
                            // CLEAR_TOP removes the activities above the existing home screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                mRecycler.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                // The toast shows the VolleyError's own text rather than a localized message.
                Toast.makeText(getContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });

        // When offline, no request is sent; the list is shown again with an offline message.
        if (App.getInstance().isOnline()) {
            // Timeout and retry count come from CommonUtils. A backoff multiplier of 1.0 keeps the
            // same timeout for every retry.
            mCancelRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), CommonUtils.getMaxRetries(), 1.0f));
            requestQueue.add(mCancelRequest);
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getResources().getString(R.string.general_offline_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exactly one key is sent: reason 7 gives {"cancel_reason_id":7}, while reason 0 with text
     * "late" gives {"new_cancel_reason":"late"}.
     */
    private JSONObject buildCancelBody(int reasonId, String newReason) {
        JSONObject body = new JSONObject();

        try {
            if (reasonId != 0) {
                body.put("cancel_reason_id", reasonId);
            } else {
                body.put("new_cancel_reason", newReason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (currentRequest != null) {
            // Cancelling the reasons request keeps Volley from delivering its reply to this
            // fragment after it stops.
            currentRequest.cancel();
        }
    }

}
