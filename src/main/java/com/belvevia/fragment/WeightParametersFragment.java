/*
 * Lets the user enter the current and goal weight for one day, and saves them only when they
 * differ from the stored values. Stored values arrive in one of two ways. setDateInMillis fetches
 * the day's parameters from the server and stores them before starting ParamsLoader, while
 * loadData starts the loader directly. Either way, ParamsLoader fills featureMap and prefills the
 * fields. On accept, saveWeights validates both fields, compares them with featureMap, writes any
 * changes through saveValues, requests a sync and navigates back.
 */
package com.belvevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.activity.MonitorMeActivity;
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
import com.belvevia.utils.ResourceHelper;
import com.belvevia.v2.ui.base.App;
import com.belvevia.validation.FormValidator;
import com.belvevia.validation.RangeValidator;
import com.belvevia.view.CustomEditText;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rw.babyl.R;

public class WeightParametersFragment extends FeatureInputFragment implements View.OnClickListener {

    private CustomEditText weightEditText;
    private CustomEditText goalEditText;
    private FormValidator formValidator = new FormValidator();
    /**
     * Holds the day's loaded features and stays null until ParamsLoader delivers; saveValues edits
     * it in place and then saves it whole.
     */
    private DailyFeatureMap featureMap;


    /**
     * Only the day is passed; the values to edit come from the loader.
     */
    public static WeightParametersFragment newInstance(long dateInMillis) {
        Bundle arguments = new Bundle();
        arguments.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
        WeightParametersFragment fragment = new WeightParametersFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_parameters, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String formattedTime = new RecentDatePicker().formatMillis(dateInMillis);
        ((TextView) getView().findViewById(R.id.dateTextView)).setText(formattedTime);

        weightEditText = (CustomEditText) getView().findViewById(R.id.fragment_weight_edit_text);
        goalEditText = (CustomEditText) getView().findViewById(R.id.fragment_weight_goal_edit_text);
        getView().findViewById(R.id.acceptButton).setOnClickListener(this);

        // Replaces the field-initialised validator, so a recreated view does not keep fields
        // registered from an earlier one.
        formValidator = new FormValidator();

        String errorMessage = getActivity().getString(R.string.general_validator_field_value_between, 1.0f, 999.0f);
        // One range validator accepting 1 to 999 is shared by both fields, and the same bounds are
        // formatted into its error message.
        RangeValidator rangeValidator = new RangeValidator(null, errorMessage, 1f, 999f);

        weightEditText.addValidationListener(formValidator);
        weightEditText.setEmptyValidationErrorText(ResourceHelper.getString(R.string.mm_input_weight_mandatory_current_weight));
        // Allows unsigned decimal input only, so no minus sign can be typed.
        weightEditText.getEditText().setKeyListener(DigitsKeyListener.getInstance(false, true));
        formValidator.addField(weightEditText, rangeValidator);

        goalEditText.addValidationListener(formValidator);
        goalEditText.setEmptyValidationErrorText(ResourceHelper.getString(R.string.mm_input_weight_mandatory_goal_weight));
        goalEditText.getEditText().setKeyListener(DigitsKeyListener.getInstance(false, true));
        formValidator.addField(goalEditText, rangeValidator);

        setTitle(ResourceHelper.getString(R.string.mm_input_input_data));

        ensureBirthday();
    }


    @Override
    protected void setDateInMillis(long millis) {
        List<FeatureType> featureTypes = new LinkedList<>();
        featureTypes.add(FeatureType.WEIGHT_ID);
        featureTypes.add(FeatureType.GOAL_WEIGHT_ID);

        // Bounds the one-day request and the stored range in the same way as the chart screen,
        // from dateInMillis up to endMillis.
        final long endMillis = DateTimeUtils.addDaysToStartOfDay(dateInMillis, 1);
        MonitorMeParamsGet request = MonitorMeParamsGet.newMonitorMeParamsGet(dateInMillis, endMillis, FeatureType.toCodes(featureTypes));
        request.execute(getActivity(), new RequestListener<ResponseList<MonitorMeFeatures>>() {
            @Override
            public void onRequestComplete(Response<ResponseList<MonitorMeFeatures>> response) {
                if (getActivity() != null) {
                    MonitorMeParamsSyncTask.storeParams(getActivity().getContentResolver(), response, dateInMillis, endMillis);
                    // Starts the loader only after storeParams, so the form is prefilled from the
                    // freshly stored server values.
                    getLoaderManager().initLoader(3460, FeatureLoader.createArgs(dateInMillis), new ParamsLoader());
                    showContentView();
                    showProgress(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getLoaderManager().initLoader(3460, FeatureLoader.createArgs(dateInMillis), new ParamsLoader());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acceptButton:
                saveWeights();
                break;
        }
    }

    /**
     * Always allows leaving; hiding the keyboard here means every path that calls it dismisses the
     * keyboard first.
     */
    @Override
    public boolean canGoBack() {
        ViewUtils.hideKeyboard(getActivity(), weightEditText.getEditText());
        return true;
    }

    /**
     * Nothing happens until both fields pass validation. With stored weight 80 and goal 75,
     * entering 80 and 75 skips saving and syncing but still navigates back, while entering 78 for
     * the weight saves and syncs. The host must be a MonitorMeActivity for the cast to succeed.
     */
    private void saveWeights() {
        if (formValidator.validateAll()) {
            final float weight = BaseModel.getFloat(weightEditText.getText());
            final float goalWeight = BaseModel.getFloat(goalEditText.getText());
            if (!isUnchanged(goalWeight, weight)) {
                ((MonitorMeActivity) getActivity()).resetDateRanges();
                saveValues(weight, goalWeight);
                SyncAdapter.requestSync("SYNC_MONITOR_ME_PARAMS", 201);
            }
            // Calls the inherited back handling, not this class's override, so canGoBack and the
            // keyboard hiding below do not run on this path.
            super.onBackRequested();
        }
    }

    @Override
    protected void onBackRequested() {
        if (canGoBack()) {
            ViewUtils.hideKeyboard(getActivity(), weightEditText.getEditText());
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Fills a missing birthday on the current patient with the current date's Date.toString text;
     * a patient who already has a birthday, or no patient at all, is left as is.
     */
    private void ensureBirthday() {
        Patient patient = App.getInstance().getPatient();
        if (patient != null && patient.getBirthday() == null) {
            patient.setBirthday(new Date().toString());
        }
    }

    /**
     * Reached only when isUnchanged returned false, which requires featureMap to be loaded. Only
     * values that differ from the map are overwritten, and then the whole map is saved, including
     * any other loaded feature such as current height.
     */
    private void saveValues(float weight, float goalWeight) {
        float goalWeightSaved = BaseModel.getFloat(featureMap.getFeature(FeatureType.GOAL_WEIGHT_ID).getValue());
        if (goalWeight != goalWeightSaved) {
            featureMap.setValue(FeatureType.GOAL_WEIGHT_ID, goalWeight);
        }


        float weightSaved = BaseModel.getFloat(featureMap.getFeatureValue(FeatureType.WEIGHT_ID));
        if (weight != weightSaved) {
            featureMap.setValue(FeatureType.WEIGHT_ID, weight);
        }

        MonitorMeDatabase.getInstance().saveFeatures(featureMap.getFeatureMap(), getActivity().getContentResolver());
    }

    /**
     * Reports unchanged while nothing has been loaded, so saving is skipped until featureMap
     * exists. The comparison uses exact float equality on the parsed values.
     */
    private boolean isUnchanged(float goalWeight, float weight) {
        boolean result = true;
        if (featureMap != null) {
            float goalWeightSaved = BaseModel.getFloat(featureMap.getFeatureValue(FeatureType.GOAL_WEIGHT_ID));
            float weightSaved = BaseModel.getFloat(featureMap.getFeatureValue(FeatureType.WEIGHT_ID));
            result = goalWeight == goalWeightSaved && weight == weightSaved;
        }
        return result;
    }

    /**
     * Also loads current height, which no field shows but which stays in featureMap and is saved
     * back with it.
     */
    private class ParamsLoader extends FeatureLoader {

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public List<FeatureType> getFeatureTypes() {
            List<FeatureType> featureTypes = new LinkedList<>();
            featureTypes.add(FeatureType.GOAL_WEIGHT_ID);
            featureTypes.add(FeatureType.WEIGHT_ID);
            featureTypes.add(FeatureType.CURRENT_HEIGHT_ID);
            return featureTypes;
        }

        @Override
        public void onFeaturesLoaded(Map<String, MonitorMeFeatures.Feature> values) {
            // featureMap is set even for an empty result, after which isUnchanged compares against
            // it instead of returning true by default.
            featureMap = new DailyFeatureMap(values);

            if (!values.isEmpty()) {
                //goal weight
                MonitorMeFeatures.Feature feature = featureMap.getFeature(FeatureType.GOAL_WEIGHT_ID);
                float goalWeight = BaseModel.getFloat(feature.getValue());
                // Zero counts as no value, leaving the field empty for the user to fill instead of
                // showing 0.
                if (goalWeight != 0) {
                    goalEditText.setText(feature.getValue());
                }

                //weight
                feature = featureMap.getFeature(FeatureType.WEIGHT_ID);
                float weight = BaseModel.getFloat(feature.getValue());
                if (weight != 0) {
                    weightEditText.setText(feature.getValue());
                }
            }
        }
    }
}
