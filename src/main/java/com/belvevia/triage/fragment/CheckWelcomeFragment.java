/*
 * Shows the welcome screen of a check and decides what comes next. The continue button reads the
 * KEY_PATIENT_GENDER argument. If that argument is empty or absent, it replaces this screen with
 * UserGenderFragment to ask for the gender. Otherwise it saves the gender to PreferenceStore and
 * passes it to BodyImageFragment. The FAQ button hands the FAQ address to the listener's
 * setSubtitle.
 */
package com.belvevia.triage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rw.babyl.R;
import com.belvevia.triage.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckWelcomeFragment extends BaseTriageFragment {
    @BindView(R.id.activity_triage_loading_welcome_continue_btn)
    AppCompatTextView mContinueBtn;

    @BindView(R.id.activity_triage_loading_welcome_faq_cta_btn)
    TextView mFaqBtn;
    private String placeholderId = "999";

    private final String faqUrl = "http://www.symptom-help.example/check-a-symptom-faq";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_check_welcome, container, false);
        ButterKnife.bind(this, rootView);
        listener.setLoading(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.hideProgress();
    }

    @OnClick(R.id.activity_triage_loading_welcome_continue_btn)
    void WelcomeAcknowledged(View view) {
        Fragment userGenderFragment;
        // The "" default makes a missing argument take the gender-question branch; getArguments
        // itself must be non-null.
        String patientGender = getArguments().getString("KEY_PATIENT_GENDER", "");

        if (patientGender.equals("") || patientGender.equals(null)) {
            userGenderFragment = new UserGenderFragment();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // replace swaps this fragment out of the container; no addToBackStack call is made, so
            // back navigation does not reverse this transaction.
            fragmentTransaction.replace(R.id.activity_home_fragment_container, userGenderFragment);
            fragmentTransaction.commit();
        } else {
            // The gender is both stored in preferences and passed in the new fragment's arguments.
            PreferenceStore.getInstance(getContext()).setPatientGender(patientGender);
            Fragment bodyImageFragment = new BodyImageFragment();
            Bundle args = new Bundle();
            args.putString("KEY_PATIENT_GENDER", patientGender);
            bodyImageFragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.activity_home_fragment_container, bodyImageFragment);
            fragmentTransaction.commit();
        }
    }

    @OnClick(R.id.activity_triage_loading_welcome_faq_cta_btn)
    void onFaqClicked(View view) {
        // listener may be null, so the FAQ click is ignored in that case.
        if (listener != null) {
            listener.setSubtitle(faqUrl);
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showContent() {
        getActivity().finish();
    }

    @Override
    public void addEventData(JSONObject eventData) throws JSONException {
        // Adds this screen's identifiers to the caller's event data.
        eventData.put("ScreenId", "Welcome Screen");
        eventData.put("Reason", "Survey Not Shown");
    }
}
