/*
 * Lets the user enter one day's systolic and diastolic blood pressure in two range-checked fields
 * and store them locally. onCreate takes the patient from App, or fetches it when online, and
 * builds the two-entry feature list. setDateInMillis fetches that day's values from the server and
 * stores them, then loadData runs a loader that fills dailyFeatureMap and the fields. On accept,
 * valid input is written to the database and a sync is requested, but only when a value differs
 * from the stored one or the patient's gender, birthday or smoking status differs from the
 * snapshot.
 */
package com.belvevia.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.api.request.MonitorMeParamsGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.controllers.RecentDatePicker;
import com.belvevia.database.FeatureLoader;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.enums.FeatureType;
import com.belvevia.model.BaseModel;
import com.belvevia.model.DailyFeatureMap;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.model.Patient;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.sync.task.MonitorMeParamsSyncTask;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.belvevia.validation.FormValidator;
import com.belvevia.validation.RangeValidator;
import com.belvevia.view.CustomEditText;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rw.babyl.R;

public class BloodPressureFragment extends FeatureInputFragment implements View.OnClickListener {
    public static final String TAG = BloodPressureFragment.class.getSimpleName();

    /**
     * Comes from App in onCreate or from the loadPatient callback. It stays null when neither
     * gives a patient.
     */
    private Patient patient;
    /**
     * Clone taken when the patient is obtained. hasPatientChanged compares it with patient later,
     * and it stays null whenever patient was never set.
     */
    private Patient patientSnapshot;
    private CustomEditText systolicEditText;
    private CustomEditText diastolicEditText;
    /**
     * Assigned only in onFeaturesLoaded, so it is null until the first load delivers.
     * onAcceptClicked reads it through hasBloodPressureChanged and saveFeatureValue.
     */
    private DailyFeatureMap dailyFeatureMap;
    /**
     * Null until onCreate finds a patient or a loadPatient callback runs. Both the server request
     * and FeatureMapLoader read it.
     */
    private List<FeatureType> featureTypes;
    /**
     * bindValidation gives it both fields with their range rules, and validateAll on it decides
     * whether onAcceptClicked saves anything.
     */
    private FormValidator validator = new FormValidator();

    /**
     * The date goes under "EXTRA_DATE_IN_MILLIS", and onViewCreated reads it back into
     * dateInMillis.
     */
    public static BloodPressureFragment newInstance(long dateInMillis) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
        BloodPressureFragment fragment = new BloodPressureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With a patient present, featureTypes is ready before super.onCreate runs. Without one,
        // it depends on the network: offline, both featureTypes and the snapshot stay null.
        patient = App.getInstance().getPatient();
        if (patient != null) {
            patientSnapshot = (Patient) patient.cloneObject();
            featureTypes = createFeatureList();
        } else if (App.getInstance().isNetworkAvailable()) {
            loadPatient();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The fetch is asynchronous, so featureTypes and the snapshot stay null until onSuccess runs.
     * On error only the feature list is set, and the snapshot stays null.
     */
    private void loadPatient() {
        new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                BloodPressureFragment.this.patient = patient;
                patientSnapshot = (Patient) BloodPressureFragment.this.patient.cloneObject();
                featureTypes = createFeatureList();
            }

            @Override
            public void onError(String statusMessage) {
                featureTypes = createFeatureList();
            }
        }).fetch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blood_pressure_parameters, container, false);
    }

    @Override
    protected void setDateInMillis(long dateInMillis) {
        // End of the requested window, one day after this.dateInMillis as computed by
        // DateTimeUtils.addDays.
        final long endDateInMillis = DateTimeUtils.addDays(this.dateInMillis, 1);
        // The request spans this.dateInMillis to endDateInMillis, using the codes
        // FeatureType.toCodes makes from featureTypes.
        MonitorMeParamsGet.newMonitorMeParamsGet(this.dateInMillis, endDateInMillis, FeatureType.toCodes(featureTypes))
                .execute(getActivity(), new RequestListener<ResponseList<MonitorMeFeatures>>() {

                    @Override
                    public void onRequestComplete(Response<ResponseList<MonitorMeFeatures>> response) {
                        // A response that arrives after the fragment is detached finds
                        // getActivity() null, and then it is neither stored nor shown.
                        if (getActivity() != null) {
                            // The response must be stored before loadData, because the loader
                            // reads values from the content resolver and not from the response.
                            MonitorMeParamsSyncTask.storeParams(getActivity().getContentResolver(),
                                    response, BloodPressureFragment.this.dateInMillis, endDateInMillis);
                            loadData();
                            showContentView();
                            showProgress(false);
                        }
                    }
                });
    }

    /**
     * Loads the stored blood pressure values of the current date into {@link #dailyFeatureMap} and the input fields
     */
    @Override
    protected void loadData() {
        // LoaderManager.initLoader reuses an existing loader with id 1000 and its first arguments.
        // A second call does not query again with a new date.
        getLoaderManager().initLoader(1000, FeatureLoader.createArgs(dateInMillis), new FeatureMapLoader());
    }

    /**
     * Bridges FeatureLoader to this fragment: it supplies the activity as context and featureTypes
     * as the query set, and takes the loaded map back.
     */
    private class FeatureMapLoader extends FeatureLoader {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public List<FeatureType> getFeatureTypes() {
            return featureTypes;
        }

        @Override
        public void onFeaturesLoaded(Map<String, MonitorMeFeatures.Feature> featureMap) {
            // The map is replaced even when empty. In that case the fields below keep whatever
            // text they already have.
            dailyFeatureMap = new DailyFeatureMap(featureMap);
            if (!featureMap.isEmpty()) {
                updateTextFromFeature(systolicEditText.getEditText(), FeatureType.SYSTOLIC_BP_ID, dailyFeatureMap);
                updateTextFromFeature(diastolicEditText.getEditText(), FeatureType.DIASTOLIC_BP_ID, dailyFeatureMap);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(AppStrings.getString3(R.string.mm_blood_pressure_input_title));
        if (getArguments() != null) {
            dateInMillis = getArguments().getLong("EXTRA_DATE_IN_MILLIS");
        }
        String date = new RecentDatePicker().formatDate(new Date(dateInMillis));
        TextView dateTextView = (TextView) view.findViewById(R.id.dateTextView);
        dateTextView.setText(date);
        view.findViewById(R.id.acceptButton).setOnClickListener(this);
        systolicEditText = (CustomEditText) getView().findViewById(R.id.edit_text_systolic_bp);
        diastolicEditText = (CustomEditText) getView().findViewById(R.id.edit_text_diastolic_bp);
        bindValidation(systolicEditText, diastolicEditText, validator, getActivity());
    }

    /**
     * Static, so it keeps no fragment state. Each field gets its empty-field message and is tied
     * to the validator. Systolic must lie within 70 to 300 and diastolic within 20 to 200, so a
     * systolic of 65 is rejected and 120 passes.
     */
    public static void bindValidation(CustomEditText systolicEditText,
                                      CustomEditText diastolicEditText, FormValidator validator, Activity activity) {
        systolicEditText.setEmptyValidationErrorText(AppStrings.getString3(R.string.mm_blood_pressure_systolic_bp_is_required));
        diastolicEditText.setEmptyValidationErrorText(AppStrings.getString3(R.string.mm_blood_pressure_diastolic_bp_is_required));
        systolicEditText.addValidationListener(validator);
        diastolicEditText.addValidationListener(validator);
        // The bounds appear twice, as ints in the message and as floats in the validator, and the
        // two must be changed together.
        RangeValidator systolicRangeValidator = new RangeValidator(null,
                activity.getString(
                        R.string.general_validator_field_value_between,
                        70,
                        300),
                70.0F,
                300.0F);
        RangeValidator diastolicRangeValidator = new RangeValidator(null,
                activity.getString(
                        R.string.general_validator_field_value_between,
                        20,
                        200),
                20.0F,
                200.0F);
        validator.addField(systolicEditText, systolicRangeValidator);
        validator.addField(diastolicEditText, diastolicRangeValidator);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.acceptButton) {
            onAcceptClicked();
        }
    }

    @Override
    public boolean canGoBack() {
        // Hides the keyboard and always allows leaving. Nothing typed is saved this way.
        ViewUtils.hideKeyboard(getActivity(), systolicEditText.getEditText());
        return true;
    }

    /**
     * It will save input data and close fragment if is valid
     */
    public void onAcceptClicked() {
        // Invalid input keeps the user on this screen. Valid input always goes back, whether or
        // not it was saved.
        if (validator.validateAll()) {
            if (hasBloodPressureChanged()) {
                saveFeatureValue(FeatureType.SYSTOLIC_BP_ID, systolicEditText.getEditText(), dailyFeatureMap);
                saveFeatureValue(FeatureType.DIASTOLIC_BP_ID, diastolicEditText.getEditText(), dailyFeatureMap);
                // Both values are put into dailyFeatureMap first, then the whole map is written in
                // one call.
                MonitorMeDatabase.getInstance().saveFeatureMap(dailyFeatureMap.getFeatureMap(), getActivity().getContentResolver());
                SyncAdapter.requestSync("SYNC_MONITOR_ME_PARAMS", 201);
            }
            super.onBackRequested();
        }
    }

    /**
     * Returns false when either patient is null, for example after a failed fetch left the
     * snapshot unset. Gender and smoking status use TextUtils.equals, so two nulls count as equal.
     */
    private boolean hasPatientChanged() {
        if (patientSnapshot == null || patient == null) return false;
        final boolean hasGenderChanges = !TextUtils.equals(patientSnapshot.getGender(), patient.getGender());
        final boolean hasDobChanges = patientSnapshot.getBirthday() != patient.getBirthday();
        final boolean hasSmokerChanges = !TextUtils.equals(patientSnapshot.getSmokingStatus(), patient.getSmokingStatus());
        return hasGenderChanges || hasDobChanges || hasSmokerChanges;
    }

    /**
     * Each stored value, read through BaseModel.getFloat, is compared with the field value from
     * ViewUtils.getFloatValue. Any compareTo result other than 0 counts as a change, and so does a
     * changed patient.
     */
    private boolean hasBloodPressureChanged() {
        final boolean hasPatientChanged = hasPatientChanged();
        final boolean hasSystolicChanged = BaseModel.getFloat(dailyFeatureMap.getFeatureValue(FeatureType.SYSTOLIC_BP_ID))
                .compareTo(ViewUtils.getFloatValue(systolicEditText)) != 0;
        final boolean hasDiastolicChanged = BaseModel.getFloat(dailyFeatureMap.getFeatureValue(FeatureType.DIASTOLIC_BP_ID))
                .compareTo(ViewUtils.getFloatValue(diastolicEditText)) != 0;
        return hasPatientChanged || hasSystolicChanged || hasDiastolicChanged;
    }

    /**
     * The order is systolic, then diastolic. Each call returns a fresh list.
     */
    private List<FeatureType> createFeatureList() {
        List<FeatureType> featureTypeArrayList = new LinkedList<>();
        featureTypeArrayList.add(FeatureType.SYSTOLIC_BP_ID);
        featureTypeArrayList.add(FeatureType.DIASTOLIC_BP_ID);
        return featureTypeArrayList;
    }
}
