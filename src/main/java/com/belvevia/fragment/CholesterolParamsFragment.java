/*
 * Edits one day's total cholesterol, HDL and triglyceride readings. When a date is set, it fetches
 * that day's parameters from the server, stores them through MonitorMeParamsSyncTask and restarts
 * the local load. FeatureLoaderCallback then wraps the loaded features in featureMap and fills the
 * three fields. On accept, saveValues checks every field against one shared range, writes any
 * changed readings into featureMap, saves the whole map locally, requests a sync and leaves the
 * screen. featureMap is the state shared by loading, change detection and saving, so a load must
 * have finished before a save.
 */
package com.belvevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.belvevia.sync.SyncAdapter;
import com.belvevia.sync.task.MonitorMeParamsSyncTask;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.belvevia.validation.FormValidator;
import com.belvevia.validation.RangeValidator;
import com.belvevia.view.CustomEditText;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rw.babyl.R;

public class CholesterolParamsFragment extends FeatureInputFragment implements View.OnClickListener {

    public static final String TAG = CholesterolParamsFragment.class.getSimpleName();

    // Required views
    private CustomEditText cholesterolEdit, hdlEdit, triglycerideEdit;

    //Patient object
    private Patient patient;
    /**
     * Replaced on every load, and saveValues writes back its whole map, not only the three edited
     * readings.
     */
    private DailyFeatureMap featureMap;

    /**
     * Types requested from both the server and the local loader. The list has eight types but only
     * three input fields, so the other values are loaded and saved along with them.
     */
    private List<FeatureType> featureIds;

    /**
     * Holds the three input fields with their range rules; saveValues goes on only when
     * validateAll passes for all of them.
     */
    private FormValidator validator = new FormValidator();

    /**
     * The date is stored under the same key that onViewCreated reads back into dateInMillis.
     */
    public static CholesterolParamsFragment newInstance(long timeInMillis) {
        Bundle arguments = new Bundle();
        arguments.putLong("EXTRA_DATE_IN_MILLIS", timeInMillis);

        CholesterolParamsFragment fragment = new CholesterolParamsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        patient = App.getInstance().getPatient();
        //Features loaded for this screen
        featureIds = buildFeatureIds();

        // Runs after featureIds is assigned, so featureIds is already set when setDateInMillis or
        // the loader callback read it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_total_cholesterol_parameters, container, false);
    }

    @Override
    protected void setDateInMillis(long timeInMillis) {
        // The request covers one day, from dateInMillis up to the start of the following day.
        long nextDateInMillis = DateTimeUtils.addDaysToStartOfDay(dateInMillis, 1);
        MonitorMeParamsGet.newMonitorMeParamsGet(dateInMillis, nextDateInMillis, FeatureType.toCodes(featureIds))
                .execute(getActivity(), new RequestListener<ResponseList<MonitorMeFeatures>>() {
                    @Override
                    public void onRequestComplete(Response<ResponseList<MonitorMeFeatures>> response) {
                        // The response may arrive after the fragment has left its activity; in
                        // that case nothing is stored or shown.
                        if (getActivity() != null) {
                            // The response is stored before loadData, so the loader reads the
                            // newly stored values.
                            MonitorMeParamsSyncTask.storeParams(getActivity().getContentResolver(), response, dateInMillis, nextDateInMillis);
                            loadData();
                            showContentView();
                            showProgress(false);
                        }
                    }
                });
    }

    @Override
    protected void loadData() {
        // Because the id is fixed, initLoader reuses a loader that already has id 1000 and ignores
        // the new date arguments; otherwise it starts a new loader for dateInMillis.
        getLoaderManager().initLoader(1000, FeatureLoader.createArgs(dateInMillis),
                new FeatureLoaderCallback());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(AppStrings.getString3(R.string.mm_total_cholesterol_title));

        if (getArguments() != null) {
            // Replaces whatever dateInMillis held with the date passed to newInstance.
            dateInMillis = getArguments().getLong("EXTRA_DATE_IN_MILLIS");
        }

        String todayString = new RecentDatePicker().formatMillis(dateInMillis);
        ((TextView) view.findViewById(R.id.dateTextView)).setText(todayString);

        //Set button listener
        view.findViewById(R.id.acceptButton).setOnClickListener(this);

        // Setup edit views
        cholesterolEdit = (CustomEditText) getView().findViewById(R.id.edit_text_cholesterol);
        // Cholesterol and HDL accept only unsigned decimal input.
        cholesterolEdit.getEditText().setKeyListener(DigitsKeyListener.getInstance(false, true));

        hdlEdit = (CustomEditText) getView().findViewById(R.id.edit_text_hdl_cholesterol);
        hdlEdit.getEditText().setKeyListener(DigitsKeyListener.getInstance(false, true));

        triglycerideEdit = (CustomEditText) getView().findViewById(R.id.edit_text_triglyceride);
        // Triglyceride input also accepts a sign character.
        triglycerideEdit.getEditText().setKeyListener(DigitsKeyListener.getInstance(true, true));

        cholesterolEdit.addValidationListener(validator);
        hdlEdit.addValidationListener(validator);
        triglycerideEdit.addValidationListener(validator);

        // One validator instance serves all three fields and limits each to 0.01 through 50; the
        // same bounds fill its message. For example, 0 and 50.5 fail and 5.2 passes.
        RangeValidator rangeValidator = new RangeValidator(null,
                getActivity().getString(R.string.general_validator_field_value_between, 0.01f, 50), 0.01f, 50);
        validator.addField(cholesterolEdit, rangeValidator);
        validator.addField(hdlEdit, rangeValidator);
        validator.addField(triglycerideEdit, rangeValidator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acceptButton:
                saveValues();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean canGoBack() {
        // Hides the keyboard and always allows the back navigation.
        ViewUtils.hideKeyboard(getActivity(), cholesterolEdit.getEditText());
        return true;
    }

    public void saveValues() {
        // Invalid input keeps the user on the screen. Valid input always leaves through
        // onBackRequested, whether or not anything was saved.
        if (validator.validateAll()) {
            // Only save if some value has changed
            if (valuesChanged()) {
                //Store cholesterol value locally
                storeFeatureValue(FeatureType.CHOLESTEROL_ID, cholesterolEdit.getEditText());

                storeFeatureValue(FeatureType.CHOLESTEROL_HDL_ID, hdlEdit.getEditText());

                storeFeatureValue(FeatureType.TRIGLYCERIDE_ID, triglycerideEdit.getEditText());

                // Saves the entire loaded map, so the five loaded types that have no field are
                // written back with their loaded values.
                MonitorMeDatabase.getInstance().saveFeatures(featureMap.getFeatureMap(),
                        getActivity().getContentResolver());

                // Requested only after the local save above and only when a value changed.
                SyncAdapter.requestSync("SYNC_MONITOR_ME_PARAMS", 201);
            }

            super.onBackRequested();
        }
    }

    private void storeFeatureValue(FeatureType feature, EditText editText) {
        // The text goes through parseFloatText and is stored as the float's string form, so if "5"
        // parses to 5 it is saved as "5.0".
        String value = String.valueOf(parseFloatText(editText));
        featureMap.setValue(feature, value);
    }

    private boolean valuesChanged() {
        boolean cholesterolUnchanged, hdlUnchanged, triglycerideUnchanged;

        // Both sides go through BaseModel.getFloat, so stored and typed text that give the same
        // float count as unchanged. A save happens if any one of the three readings differs.
        cholesterolUnchanged = BaseModel.getFloat(featureMap.getFeatureValue(FeatureType.CHOLESTEROL_ID)) ==
                parseFloatText(cholesterolEdit.getEditText());

        hdlUnchanged = BaseModel
                .getFloat(featureMap.getFeatureValue(FeatureType.CHOLESTEROL_HDL_ID)) ==
                parseFloatText(hdlEdit.getEditText());

        triglycerideUnchanged = BaseModel.getFloat(featureMap.getFeatureValue(FeatureType.TRIGLYCERIDE_ID)) ==
                parseFloatText(triglycerideEdit.getEditText());

        return !(cholesterolUnchanged && hdlUnchanged && triglycerideUnchanged);
    }

    private float parseFloatText(EditText editText) {
        return BaseModel.getFloat(editText.getText().toString());
    }


    private List<FeatureType> buildFeatureIds() {
        List<FeatureType> ids = new LinkedList<FeatureType>();
        ids.add(FeatureType.CHOLESTEROL_ID);
        ids.add(FeatureType.CHOLESTEROL_HDL_ID);
        ids.add(FeatureType.SYSTOLIC_BP_ID);
        ids.add(FeatureType.DIASTOLIC_BP_ID);
        ids.add(FeatureType.DIABETIC_ID);
        ids.add(FeatureType.CHOLESTEROL_LDL_ID);
        ids.add(FeatureType.TRIGLYCERIDE_ID);
        ids.add(FeatureType.HEART_TREATMENT_ID);
        return ids;
    }

    private void showFeatureValue(TextView textView, FeatureType type) {
        final String featureValue = featureMap.getFeature(type).getValue();
        String savedTextValue = TextUtils.isEmpty(textView.getText().toString()) ? "" : textView.getText().toString();
        // An empty stored value, or one equal to zero, keeps the text already in the field; any
        // other stored value replaces it. For example, a stored "0" with "4.5" already typed keeps
        // "4.5".
        textView.setText(TextUtils.isEmpty(featureValue) || Float.valueOf(featureValue) == 0 ? savedTextValue : featureValue);
    }

    /**
     * Gives FeatureLoader the activity as its context and featureIds as the types to load, and
     * receives the result.
     */
    private class FeatureLoaderCallback extends FeatureLoader {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public List<FeatureType> getFeatureTypes() {
            return featureIds;
        }

        @Override
        public void onFeaturesLoaded(Map<String, MonitorMeFeatures.Feature> featureMap) {
            // The qualified this is needed because the parameter hides the featureMap field. The
            // new wrapper replaces the old one even when the result is empty.
            CholesterolParamsFragment.this.featureMap = new DailyFeatureMap(featureMap);

            // When the result is empty, the fields keep their current text.
            if (!featureMap.isEmpty()) {
                showFeatureValue(cholesterolEdit.getEditText(), FeatureType.CHOLESTEROL_ID);
                showFeatureValue(hdlEdit.getEditText(), FeatureType.CHOLESTEROL_HDL_ID);
                showFeatureValue(triglycerideEdit.getEditText(), FeatureType.TRIGLYCERIDE_ID);
            }
        }
    }
}
