/*
 * Asks the user for their gender, saves it locally, sends it to the patient record and moves on to
 * the body image screen once the update succeeds. When the view is created, any auth code and
 * patient id passed in the arguments are stored in PreferenceStore. Each gender button then builds
 * a TriagePatient with the stored id, listing only the gender property, and sendPatient hands it
 * to VolleyPatientUpdater. Success replaces the fragment container with a BodyImageFragment that
 * carries the returned gender; failure shows a toast.
 */
package com.belvevia.triage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rw.babyl.R;
import com.belvevia.triage.model.TriagePatient;
import com.belvevia.triage.patient.PatientListener;
import com.belvevia.triage.patient.VolleyPatientUpdater;
import com.belvevia.triage.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGenderFragment extends BaseTriageFragment {

    @BindView(R.id.activity_user_gender_male_btn)
    AppCompatTextView mGenderMaleBtn;
    @BindView(R.id.activity_user_gender_female_btn)
    AppCompatTextView mGenderFemaleBtn;
    @BindView(R.id.activity_fingerprint_avatar_message)
    AppCompatTextView mAvatarMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_gender, container, false);
        ButterKnife.bind(this, view);
        listener.setLoading(false);
        // Arguments are optional; without them, the token and patient id already stored stay in
        // effect.
        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_AUTH_CODE")) {
                // Each key is checked separately, so a bundle may update just one of the two
                // values.
                PreferenceStore.getInstance(getContext()).setAccessToken(getArguments().getString("KEY_AUTH_CODE"));
            }
            if (getArguments().containsKey("KEY_PATIENT_ID")) {
                PreferenceStore.getInstance(getContext()).setPatientId(getArguments().getString("KEY_PATIENT_ID"));
            }
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike LoadingFragment, pausing here only hides progress and leaves the flow running.
        listener.hideProgress();
    }

    @OnClick(R.id.activity_user_gender_male_btn)
    void UserIsMale(View view) {
        TriagePatient patient = new TriagePatient();
        // The id comes from PreferenceStore, so it is whatever onCreateView stored or an earlier
        // saved value.
        patient.setId(PreferenceStore.getInstance(getContext()).getPatientId());
        patient.setGender("male");
        // Names the properties passed to update along with the patient; here that is only gender.
        String[] propertyArray = new String[]{"gender"};
        sendPatient(patient, propertyArray);
        // The local copy is saved whether the update ends in onPatient or in onError.
        PreferenceStore.getInstance(getContext()).setPatientGender("male");
    }

    @OnClick(R.id.activity_user_gender_female_btn)
    void UserIsFemale(View view) {
        TriagePatient patient = new TriagePatient();
        patient.setId(PreferenceStore.getInstance(getContext()).getPatientId());
        patient.setGender("female");
        String[] propertyArray = new String[]{"gender"};
        PreferenceStore.getInstance(getContext()).setPatientGender("female");
        sendPatient(patient, propertyArray);
    }

    private void sendPatient(TriagePatient patient, String[] propertyArray) {
        VolleyPatientUpdater volleyPatientUpdater = new VolleyPatientUpdater(new PatientListener() {
            @Override
            public void onPatient(TriagePatient patient) {
                // Gender comes from the patient passed back to the listener, not from the button
                // that was pressed.
                Fragment fragment = new BodyImageFragment();
                Bundle args = new Bundle();
                args.putString("KEY_PATIENT_GENDER", patient.getGender());
                fragment.setArguments(args);

                FragmentActivity activity = getActivity();
                // If the fragment is detached by the time the reply arrives, getActivity returns
                // null and the screen change is dropped.
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_home_fragment_container, fragment);
                    // Allowing state loss lets the switch go through even after the activity has
                    // saved its state.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(String errorMessage) {
                // The same guard applies to the toast: with no context, the error message is
                // dropped.
                if (getContext() != null) {
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        }, getContext());
        volleyPatientUpdater.update(patient, propertyArray);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showContent() {

    }

    /**
     * adds analytics data for this screen
     */
    @Override
    public void addEventData(JSONObject eventData) throws JSONException {
        // Read by the inherited finishFlow; marks an exit from the gender screen before the survey
        // was shown.
        eventData.put("ScreenId", "Gender Screen");
        eventData.put("Reason", "Survey Not Shown");
    }
}
