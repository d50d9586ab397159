/*
 * Shows and edits one day's heart-risk inputs: systolic and diastolic blood pressure, the diabetic
 * and heart-treatment yes/no flags, and smoker status. onCreate builds the five feature types.
 * setDateInMillis fetches them from the server for a one-day window and stores them locally. A
 * loader then reads them back, and its callback fills dailyFeatureMap and the views. The dialog
 * listeners keep isDiabetic and isHeartTreatment in step with their text views. save writes
 * dailyFeatureMap to the local database and requests a sync only when hasChanges finds a
 * difference, so dailyFeatureMap must be loaded before save or the heart-treatment dialog is used.
 */
package com.belvevia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.api.request.MonitorMeParamsGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.controllers.RecentDatePicker;
import com.belvevia.database.FeatureLoader;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.enums.FeatureType;
import com.belvevia.enums.SmokerStatus;
import com.belvevia.model.BaseModel;
import com.belvevia.model.DailyFeatureMap;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.sync.task.MonitorMeParamsSyncTask;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.resources.YesNoOptions;
import com.belvevia.validation.FormValidator;
import com.belvevia.view.CustomEditText;
import com.belvevia.view.SmokerView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rw.babyl.R;

/**
 * One onClick handles the two yes/no text views and the accept button, switching on the view id.
 */
public class HeartRiskParametersFragment extends FeatureInputFragment implements View.OnClickListener {

    private CustomEditText systolicBpEditText;
    private CustomEditText diastolicBpEditText;
    private SmokerView smokerView;
    private DailyFeatureMap dailyFeatureMap;
    private TextView diabeticTextView;
    private TextView heartTreatmentTextView;
    /**
     * These are the current yes/no choices. onFeaturesLoaded sets them from the stored features,
     * the dialog listeners change them, and hasChanges compares them with the stored values.
     */
    private boolean isDiabetic;
    private boolean isHeartTreatment;

    /**
     * Bound to both blood pressure fields in onViewCreated. save returns early when validateAll
     * fails.
     */
    private FormValidator bpValidator = new FormValidator();

    /**
     * These are the feature types this screen fetches, loads and saves.
     */
    private List<FeatureType> featureIds;

    public static HeartRiskParametersFragment newInstance(MonitorMeCategory.Feature feature, long dateInMillis) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FEATURE", feature);
        bundle.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
        HeartRiskParametersFragment fragment = new HeartRiskParametersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so featureIds is already non-null for any use made of it
        // while the base class's onCreate runs.
        featureIds = buildFeatureList();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_heart_risk_parameters, container, false);
    }

    @Override
    protected void setDateInMillis(long millis) {
        // Fetches the parameters for the day stored in dateInMillis.
        final long nextDayDateInMillis = DateTimeUtils.addDays(dateInMillis, 1);
        // The query covers dateInMillis up to one day later. The same two bounds are passed to
        // storeParams, so the stored rows match the requested window.
        MonitorMeParamsGet.newMonitorMeParamsGet(dateInMillis, nextDayDateInMillis, FeatureType.toCodes(featureIds))
                .execute(getActivity(), new RequestListener<ResponseList<MonitorMeFeatures>>() {
                    @Override
                    public void onRequestComplete(Response<ResponseList<MonitorMeFeatures>> response) {
                        // The response can arrive after the fragment has detached. With no
                        // activity there is no content resolver, so storing and reloading are
                        // skipped.
                        if (getActivity() != null) {
                            MonitorMeParamsSyncTask.storeParams(getActivity().getContentResolver(), response, dateInMillis, nextDayDateInMillis);
                            // Called after storeParams so the loader reads the rows just stored.
                            loadData();
                            showProgress(false);
                        }
                    }
                });
    }

    @Override
    protected void loadData() {
        // Uses loader id 1000 with arguments built from dateInMillis. initLoader reuses an
        // existing loader with this id instead of starting a new one.
        getLoaderManager().initLoader(1000, FeatureLoader.createArgs(dateInMillis), new FeatureMapLoader());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setScreenTitle();

        if (getArguments() != null) {
            // dateInMillis is taken from the arguments before it is formatted into the date label
            // below.
            dateInMillis = getArguments().getLong("EXTRA_DATE_IN_MILLIS");
        }

        String dateText = new RecentDatePicker().formatDate(new Date(dateInMillis));
        TextView dateTextView = (TextView) view.findViewById(R.id.dateTextView);
        dateTextView.setText(dateText);

        smokerView = (SmokerView) view.findViewById(R.id.view_smoker);

        diabeticTextView = (TextView) getView().findViewById(R.id.text_view_diabetic);
        heartTreatmentTextView = (TextView) getView().findViewById(R.id.text_view_heart_treatment);

        diabeticTextView.setOnClickListener(this);
        heartTreatmentTextView.setOnClickListener(this);

        view.findViewById(R.id.acceptButton).setOnClickListener(this);

        systolicBpEditText = (CustomEditText) getView().findViewById(R.id.edit_text_systolic_bp);
        diastolicBpEditText = (CustomEditText) getView().findViewById(R.id.edit_text_diastolic_bp);

        // The shared binding from BloodPressureFragment attaches both fields to bpValidator.
        BloodPressureFragment.bindValidation(systolicBpEditText, diastolicBpEditText, bpValidator, getActivity());
    }

    private void setScreenTitle() {
        MonitorMeCategory.Feature feature =
                (MonitorMeCategory.Feature) getArguments().getSerializable("FEATURE");
        // Expects the FEATURE argument that newInstance puts in the bundle; there is no null check
        // here.
        setTitle(feature.getScreenTitle());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_diabetic:
                showDiabeticDialog();
                break;
            case R.id.text_view_heart_treatment:
                showHeartTreatmentDialog();
                break;
            case R.id.acceptButton:
                save();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for a SYNC_PATIENT sync with an empty bundle once the hosting activity is created.
        SyncAdapter.requestSync("SYNC_PATIENT", new Bundle(), 202);
    }

    @Override
    protected void onBackRequested() {
        // Hides the keyboard before the base class handles going back.
        ViewUtils.hideKeyboard(getActivity(), systolicBpEditText.getEditText());
        super.onBackRequested();
    }

    private void showHeartTreatmentDialog() {
        // Preselects row 1 when the stored heart-treatment value parses as true, otherwise row 0.
        // It reads dailyFeatureMap rather than isHeartTreatment, so it starts from the stored
        // value.
        final int selected = parseBooleanFlag(dailyFeatureMap.getFeature(FeatureType.HEART_TREATMENT_ID).getValue()) ? 1 : 0;
        DialogUtils.getInstance().showChoiceDialog(getActivity(), selected, YesNoOptions.options, heartTreatmentDialogListener);
    }

    public void save() {
        // With invalid blood pressure input, the user stays on the screen.
        if (!bpValidator.validateAll()) {
            return;
        }

        // When every value matches what was loaded, nothing is written or synced, but the screen
        // is still left below.
        if (hasChanges()) {
            dailyFeatureMap.setValue(
                    FeatureType.DIABETIC_ID, String.valueOf(isDiabetic ? 1 : 0));
            dailyFeatureMap.setValue(
                    FeatureType.HEART_TREATMENT_ID, String.valueOf(isHeartTreatment ? 1 : 0));

            // Smoker status is stored as the enum ordinal, the same code isSmokerChanged compares
            // against.
            int smokerStatusCode = smokerView.getNewSmokerStatus().ordinal();
            dailyFeatureMap.setValue(FeatureType.SMOKER_ID, smokerStatusCode);

            saveFeatureValue(FeatureType.SYSTOLIC_BP_ID, systolicBpEditText.getEditText(), dailyFeatureMap);
            saveFeatureValue(FeatureType.DIASTOLIC_BP_ID, diastolicBpEditText.getEditText(), dailyFeatureMap);

            // Every feature in the map is saved, changed or not, and then a params sync is
            // requested.
            MonitorMeDatabase.getInstance().saveFeatures(dailyFeatureMap.getFeatureMap(), getActivity().getContentResolver());
            SyncAdapter.requestSync("SYNC_MONITOR_ME_PARAMS", 201);
        }

        // Reached on both paths, so accepting with no changes still closes the screen.
        ViewUtils.hideKeyboard(getActivity(), systolicBpEditText.getEditText());
        super.onBackRequested();
    }

    private boolean hasChanges() {
        boolean smokerStatusChanged = isSmokerChanged();

        String heartTreatmentValue = dailyFeatureMap.getFeature(FeatureType.HEART_TREATMENT_ID).getValue();
        // Flags are stored as "1" or "0". For example, isHeartTreatment true gives "1", so a
        // stored "0" or an empty value counts as a change.
        boolean isHeartTreatmentSame = String.valueOf(isHeartTreatment ? 1 : 0).equals(heartTreatmentValue);

        String diabeticValue = dailyFeatureMap.getFeature(FeatureType.DIABETIC_ID).getValue();
        boolean isDiabeticSame = String.valueOf(isDiabetic ? 1 : 0).equals(diabeticValue);

        // A change in any one of the four checks is enough to save.
        return smokerStatusChanged || !isDiabeticSame || !isHeartTreatmentSame || isBloodPressureChanged();
    }

    private boolean isSmokerChanged() {
        int newSmokerStatusCode = smokerView.getNewSmokerStatus().ordinal();

        MonitorMeFeatures.Feature smokerFeature = dailyFeatureMap.getFeature(FeatureType.SMOKER_ID);
        // -1 marks a smoker status that has not been stored yet
        int existingSmokerStatusCode = TextUtils.isEmpty(smokerFeature.getValue())
                ? -1
                : smokerFeature.getFloatValue().intValue();

        // For example, no stored value gives -1, which no ordinal can equal, so any status in the
        // view counts as a change.
        return newSmokerStatusCode != existingSmokerStatusCode;
    }

    private boolean isBloodPressureChanged() {
        // The stored text is parsed with BaseModel.getFloat and compared with the field's float
        // through compareTo. A difference on either side marks a change.
        boolean systolicSame = BaseModel.getFloat(dailyFeatureMap.getFeatureValue(FeatureType.SYSTOLIC_BP_ID))
                .compareTo(ViewUtils.getFloatValue(systolicBpEditText)) == 0;

        boolean diastolicSame = BaseModel.getFloat(dailyFeatureMap.getFeatureValue(FeatureType.DIASTOLIC_BP_ID))
                .compareTo(ViewUtils.getFloatValue(diastolicBpEditText)) == 0;

        return !systolicSame || !diastolicSame;
    }


    private void showDiabeticDialog() {
        // Preselects from isDiabetic, so a choice made earlier in the dialog is shown again.
        int selected = isDiabetic ? 1 : 0;
        DialogUtils.getInstance()
                .showChoiceDialog(getActivity(), selected, YesNoOptions.options, diabeticDialogListener);
    }

    private String yesNoText(boolean value) {
        // Index 1 stands for true and index 0 for false, the same mapping the dialog listeners
        // use.
        return value ? YesNoOptions.options[1] : YesNoOptions.options[0];
    }

    private void applySmokerStatus() {
        MonitorMeFeatures.Feature feature = dailyFeatureMap.getFeature(FeatureType.SMOKER_ID);
        // SmokerStatus maps the stored feature to a status, and the view shows that status's
        // label.
        SmokerStatus status = SmokerStatus.fromFeature(feature);
        smokerView.setSmokerStatus(status.getLabel());
    }

    private void setYesNo(boolean smoker, TextView view) {
        String smokerText = yesNoText(smoker);
        view.setText(smokerText);
    }

    private final DialogInterface.OnClickListener diabeticDialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            ListView lw = ((AlertDialog) dialog).getListView();
            // Reads the checked row from the dialog's list; any row other than 0 sets the flag to
            // true.
            int selected = lw.getCheckedItemPosition();
            isDiabetic = selected != 0;
            String text = YesNoOptions.options[selected];
            diabeticTextView.setText(text);
        }
    };

    private final DialogInterface.OnClickListener heartTreatmentDialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            ListView lw = ((AlertDialog) dialog).getListView();
            // Same mapping as the diabetic listener: row 0 is false and any other row is true.
            int selected = lw.getCheckedItemPosition();
            isHeartTreatment = selected != 0;
            String text = YesNoOptions.options[selected];
            heartTreatmentTextView.setText(text);
        }
    };

    /**
     * Supplies the activity as context and featureIds as the types to load. Its callback is the
     * only place dailyFeatureMap is assigned.
     */
    private class FeatureMapLoader extends FeatureLoader {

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
            // dailyFeatureMap is replaced even when the result is empty, so later reads see the
            // latest load.
            dailyFeatureMap = new DailyFeatureMap(featureMap);

            // With no stored features, the flags and fields keep their defaults and only the
            // content view is shown.
            if (!featureMap.isEmpty()) {
                MonitorMeFeatures.Feature diabeticFeature =
                        dailyFeatureMap.getFeature(FeatureType.DIABETIC_ID);
                isDiabetic = parseBooleanFlag(diabeticFeature.getValue());
                setYesNo(isDiabetic, diabeticTextView);

                MonitorMeFeatures.Feature heartTreatmentFeature =
                        dailyFeatureMap.getFeature(FeatureType.HEART_TREATMENT_ID);
                isHeartTreatment = parseBooleanFlag(heartTreatmentFeature.getValue());
                setYesNo(isHeartTreatment, heartTreatmentTextView);

                applySmokerStatus();
                updateTextFromFeature(systolicBpEditText.getEditText(), FeatureType.SYSTOLIC_BP_ID, dailyFeatureMap);
                updateTextFromFeature(diastolicBpEditText.getEditText(), FeatureType.DIASTOLIC_BP_ID, dailyFeatureMap);
            }

            // Runs on both paths, whether or not features were found.
            showContentView();
        }
    }

    /**
     * Builds the five types this screen works with, in a fixed order.
     */
    private List<FeatureType> buildFeatureList() {
        List<FeatureType> featureList = new LinkedList<>();

        featureList.add(FeatureType.SYSTOLIC_BP_ID);
        featureList.add(FeatureType.DIASTOLIC_BP_ID);
        featureList.add(FeatureType.DIABETIC_ID);
        featureList.add(FeatureType.HEART_TREATMENT_ID);
        featureList.add(FeatureType.SMOKER_ID);

        return featureList;
    }
}
