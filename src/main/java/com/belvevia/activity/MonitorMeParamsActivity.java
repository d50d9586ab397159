/*
 * Abstract screen that shows a form of patient parameters (height, weight, gender, smoking status,
 * birthday), fills it from the server profile, checks it and sends the changes back. Subclasses
 * choose the layout, the background, which parameters are filled and which are required, and what
 * happens after a save. onCreate binds the views and, when online, fetches the patient;
 * onPatientLoaded fills the fields, attaches range checks and reveals the required fields.
 * onSendProfileClick checks the form, copies values into the loaded patient, queues feature
 * entries, sends the update and writes the queue to the local database. A save needs a patient
 * loaded first, because saveProfile writes into that object.
 */
package com.belvevia.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.analytics.Analytics;
import com.belvevia.controllers.AgeRestrictedDatePicker;
import com.belvevia.controllers.DateSelectionListener;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.dialog.MessageDialog;
import com.belvevia.enums.FeatureType;
import com.belvevia.enums.Gender;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.belvevia.validation.FormValidator;
import com.belvevia.validation.RangeValidator;
import com.belvevia.view.CustomEditText;
import com.belvevia.view.GenderView;
import com.belvevia.view.SmokerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import rw.babyl.R;

public abstract class MonitorMeParamsActivity extends BaseActivity {

    private SmokerView smokerView;
    private GenderView genderView;
    private LinearLayout weightLayout;
    private CustomEditText weightEditText;
    private LinearLayout heightLayout;
    private CustomEditText heightEditText;
    private LinearLayout dateLayout;
    private LinearLayout genderLayout;
    /**
     * Profile returned by the last successful update; set in the update callback and readable by
     * subclasses.
     */
    protected Patient savedPatient;
    /**
     * Profile fetched from the server; saveProfile writes the edits into this object and sends it.
     * Null until a fetch succeeds.
     */
    private Patient patient;
    /**
     * Created in showBirthday, which populateFields calls on both branches, so it exists once a
     * patient has been loaded; validateFields and showFields rely on that.
     */
    private AgeRestrictedDatePicker birthdayController;

    /**
     * This field contains all typed details which
     * we need to insert into DB.
     */
    private List<MonitorMeFeatures.Feature> pendingFeatures = new LinkedList<>();
    /**
     * Date currently chosen, set by showBirthday and again by the picker callback; saveProfile
     * formats it for the server.
     */
    private Date birthday;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from the subclass, so it must contain every view id looked up below.
        setContentView(getLayoutId());

        smokerView = (SmokerView) findViewById(R.id.view_smoker);
        genderView = (GenderView) findViewById(R.id.gender_view);
        weightLayout = (LinearLayout) findViewById(R.id.layout_weight);
        heightLayout = (LinearLayout) findViewById(R.id.layout_height);
        dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
        genderLayout = (LinearLayout) findViewById(R.id.genderLayout);
        weightEditText = (CustomEditText) findViewById(R.id.edit_text_weight);
        heightEditText = (CustomEditText) findViewById(R.id.edit_text_height);
        // Gender stays hidden until showFields reveals it, and that happens only when GENDER is
        // required.
        genderView.setVisibility(View.GONE);

        // The progress bar is hidden only by the fetch callbacks; when offline no fetch is made,
        // so nothing here fills or reveals the fields.
        setProgressBarVisible(true);
        if (App.getInstance().isOnline()) {
            loadPatient();
        }

        // Subclass hook, run after all view fields are bound.
        setupViews();

        findViewById(R.id.linearLayoutParent).setBackgroundResource(getBackgroundResId());
    }

    private void loadPatient() {
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                onPatientLoaded(patient);
            }

            @Override
            public void onError(String errorMsg) {
                // Skips UI work once the activity is closing, since the reply can arrive after the
                // user has left.
                if (isFinishing()) {
                    return;
                }
                setProgressBarVisible(false);
                Toast.makeText(getApplicationContext(), getString(R.string
                        .general_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
        patientApiClient.fetch();
    }


    /**
     * Fills the form in a fixed order: values first, then validators, then visibility. A null
     * patient only hides the progress bar. The update callback also calls this with the server's
     * returned profile, which refills the form.
     */
    private void onPatientLoaded(Patient patient) {
        if (isFinishing()) {
            return;
        }

        setProgressBarVisible(false);

        if (patient != null) {
            this.patient = patient;
            populateFields(patient);
            if (isFieldEnabled(ParamType.HEIGHT)) {
                setupHeightValidation();
            }

            if (isFieldEnabled(ParamType.WEIGHT)) {
                setupWeightValidation();
            }
            showFields();
        }
    }

    /**
     * One validator shared by the height and weight fields, so validateAll checks every field
     * added to it.
     */
    private FormValidator validator = new FormValidator();

    /**
     * Hides the weight box (showFields shows it again when weight is required) and adds a range
     * check whose message is built from the same two bounds.
     */
    private void setupWeightValidation() {
        weightEditText = (CustomEditText) findViewById(R.id.edit_text_weight);
        weightEditText.setVisibility(View.GONE);

        RangeValidator myValidator = new RangeValidator(null, this.getString(R.string
                .general_validator_field_value_between, MIN_VALID_WEIGHT, MAX_VALID_WEIGHT),
                MIN_VALID_WEIGHT, MAX_VALID_WEIGHT);
        validator.addField(weightEditText, myValidator);
        weightEditText.addValidationListener(validator);
    }

    /**
     * Same as the weight setup, with the height bounds.
     */
    private void setupHeightValidation() {
        heightEditText = (CustomEditText) findViewById(R.id.edit_text_height);
        heightEditText.setVisibility(View.GONE);

        RangeValidator myValidator = new RangeValidator(null, this.getString(R.string
                .general_validator_field_value_between, MIN_VALID_HEIGHT, MAX_VALID_HEIGHT),
                MIN_VALID_HEIGHT, MAX_VALID_HEIGHT);
        validator.addField(heightEditText, myValidator);
        heightEditText.addValidationListener(validator);
    }


    /**
     * Bounds passed both to RangeValidator and into the error text: height 55 to 285, weight 1 to
     * 999.
     */
    private static final float MIN_VALID_HEIGHT = 55.0F;
    private static final float MAX_VALID_HEIGHT = 285.0F;
    private static final float MIN_VALID_WEIGHT = 1.0F;
    private static final float MAX_VALID_WEIGHT = 999.0F;

    /**
     * Shows the date in "MMM dd yyyy" form in the app locale, for example a short month name, a
     * two-digit day and the year. It then builds the picker around the text view and applies the
     * region's minimum age.
     */
    private void showBirthday(Date birthdayDate, int regionIdFromPreferences) {
        final TextView birthdayEdit = (TextView) findViewById(R.id.dateofBirthEdt);
        final EditText errorEditText = (EditText) findViewById(R.id.edit_text_birthday_error);

        SimpleDateFormat simpleTwoDigitDateFormat = new SimpleDateFormat("MMM dd yyyy",
                LocaleUtils.getAppLocale());

        final String formattedBirthday = simpleTwoDigitDateFormat.format(birthdayDate);
        birthdayEdit.setText(formattedBirthday);
        birthday = birthdayDate;

        // Do not show keyboard when click to parameter edit text
        errorEditText.setInputType(InputType.TYPE_NULL);

        birthdayController = new AgeRestrictedDatePicker(this, birthdayEdit,
                new DateSelectionListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // The picker is built before any date can be picked, so the field is set
                        // when this runs; every pick is checked for age and then stored.
                        birthdayController.validateAge(date, errorEditText);
                        birthday = date;
                    }
                }, birthday);

        applyMinimumAge(regionIdFromPreferences, birthdayDate, errorEditText);
    }

    /**
     * Looks up the patient's region among the regions stored in preferences and applies its
     * minimum age. It returns without change when there are no regions, the id is 0, no region
     * matches, or the age is null or -1. For example, a matching region with minimum age 18 sets
     * 18 on the picker and checks the shown date at once, so the error box reflects it.
     */
    private void applyMinimumAge(int regionIdFromPreferences, Date birthdayDate, EditText
            errorEditText) {
        Region patientRegion;

        Region[] regions = PreferencesManager.getInstance().getRegions();

        if (regions == null || regions.length == 0 || regionIdFromPreferences == 0) {
            return;
        }

        patientRegion = null;
        for (Region region : regions) {
            // getId() is boxed, so the null check comes first to avoid unboxing a null.
            if (region.getId() != null && region.getId() == regionIdFromPreferences) {
                patientRegion = region;
                break;
            }
        }

        if (patientRegion == null) {
            return;
        }

        final Integer minimumAge = patientRegion.getMinimumAge();
        if (minimumAge == null || minimumAge == -1) {
            return;
        }

        birthdayController.setMinimumAge(minimumAge);
        birthdayController.validateAge(birthdayDate, errorEditText);
    }

    /**
     * Function to populate details on ui.
     */
    private void populateFields(Patient patient) {
        // Weight or height of 0 is treated as unset and left blank. When date of birth is not
        // shown or is missing, today's date is shown, so birthday is never left null after this
        // runs.
        Date birthdayDate = null;

        String smokingStatus = patient.getSmokingStatus();
        float weight = patient.getWeight();
        float height = patient.getHeight();
        String gender = patient.getGender();
        if (patient.getBirthday() != null) {
            birthdayDate = CommonUtils.parseDate(patient.getBirthday());
        }

        int regionIdFromPreferences = patient.getRegionId();

        // Only fields listed as visible are filled; a field that is required but not visible is
        // shown and saved without being filled from the profile.
        if (isFieldEnabled(ParamType.WEIGHT) && weight != 0) {
            weightEditText.setText(String.valueOf(weight));
        }

        if (isFieldEnabled(ParamType.HEIGHT) && height != 0) {
            heightEditText.setText(String.valueOf(height));
        }

        if (isFieldEnabled(ParamType.GENDER) && !TextUtils.isEmpty(gender)) {
            genderView.setGender(Gender.parse(gender));
        }

        if (isFieldEnabled(ParamType.SMOKE)) {
            smokerView.setSmokerStatus(smokingStatus);
        }

        if (isFieldEnabled(ParamType.DATE_OF_BIRTH) && birthdayDate != null) {
            showBirthday(birthdayDate, regionIdFromPreferences);
        } else {
            showBirthday(Calendar.getInstance().getTime(), regionIdFromPreferences);
        }
    }

    /**
     * This method should be called be UI. It encapsulate main save profile functionality.
     *
     * @param v a click view
     */
    public void onSendProfileClick(View v) {
        // A save needs the network. After the check passes, saveProfile queues the features and
        // saveFeatures writes them locally at once, without waiting for the server's reply.
        if (ViewUtils.isNetworkAvailable(this)) {
            if (validateFields()) {
                ViewUtils.hideKeyboard(MonitorMeParamsActivity.this, heightEditText
                        .getEditText());
                saveProfile();
                saveFeatures();
            }
        } else {
            Toast.makeText(this, R.string.general_offline_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes the queued features locally, then starts a new queue so a second save writes only
     * its own entries.
     */
    private void saveFeatures() {
        if (!pendingFeatures.isEmpty()) {
            MonitorMeDatabase.getInstance().insertFeatures(pendingFeatures);
            pendingFeatures = new LinkedList<>();
        }
    }

    /**
     * Goes through the required fields and stops at the first failure. HEIGHT and WEIGHT each run
     * validateAll, which covers both fields whenever both were set up. A throwing age check is
     * logged and keeps the previous result. SMOKE has no case, so it never fails here.
     */
    private boolean validateFields() {
        boolean result = true;

        for (ParamType field : getRequiredFields()) {
            switch (field) {
                case HEIGHT:
                    result = validator.validateAll();
                    break;
                case WEIGHT:
                    result = validator.validateAll();
                    break;
                case DATE_OF_BIRTH:
                    try {
                        result = birthdayController.isOldEnough(birthday);
                    } catch (Exception ex) {
                        Log.e("isFieldsFilled", ex.toString(), ex);
                    }
                    break;
                case GENDER:
                    result = !TextUtils.isEmpty(genderView.getSelectedGender());

                    // A missing gender gets an explanatory dialog; the other checks rely on their
                    // own field messages.
                    if (!result) {
                        MessageDialog.newInstance(AppStrings.getString3(R.string
                                .mm_additional_parameters_gender_is_required)).show
                                (getSupportFragmentManager(),
                                        MessageDialog.TAG);
                    }
                    break;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Makes each required field visible. For date of birth it also runs the age check, and a
     * failed check is reported in the return value.
     */
    private boolean showFields() {
        boolean result = true;
        for (ParamType field : getRequiredFields()) {
            switch (field) {
                case HEIGHT:
                    heightEditText.setVisibility(View.VISIBLE);
                    heightLayout.setVisibility(View.VISIBLE);
                    break;
                case WEIGHT:
                    weightEditText.setVisibility(View.VISIBLE);
                    weightLayout.setVisibility(View.VISIBLE);
                    break;
                case DATE_OF_BIRTH:
                    // The age check runs on whichever date is available, and the section is shown
                    // whether or not the check passes.
                    if (birthday != null) {
                        result = birthdayController.isOldEnough(birthday);
                        dateLayout.setVisibility(View.VISIBLE);
                    } else {
                        Date date = calendar.getTime();
                        result = birthdayController.isOldEnough(date);
                        dateLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case GENDER:
                    genderLayout.setVisibility(View.VISIBLE);
                    genderView.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return result;
    }

    /**
     * Saves the profile and queues the entered features
     */
    private void saveProfile() {

        // Copies each required field into the loaded patient. Height and weight text is parsed
        // with Float.valueOf, so it must already be numeric. Height, weight and smoking status
        // also add a feature entry holding its key, the raw value and the current time in
        // milliseconds.
        for (ParamType field : getRequiredFields()) {
            switch (field) {
                case HEIGHT:
                    heightEditText.setVisibility(View.VISIBLE);
                    String currentHeight = heightEditText.getText();
                    this.patient.setHeight(Float.valueOf(currentHeight));
                    pendingFeatures.add(new MonitorMeFeatures.Feature
                            (FeatureType.CURRENT_HEIGHT_ID.getKey(),
                                    currentHeight, System.currentTimeMillis()));

                    break;
                case WEIGHT:
                    weightEditText.setVisibility(View.VISIBLE);
                    String currentWeight = weightEditText.getText();
                    this.patient.setWeight(Float.valueOf(currentWeight));
                    pendingFeatures.add(new MonitorMeFeatures.Feature
                            (FeatureType.WEIGHT_ID.getKey(),
                                    currentWeight, System.currentTimeMillis()));


                    break;
                case DATE_OF_BIRTH:
                    // Formatted with the server pattern in the US locale, so the text does not
                    // depend on the device's language.
                    this.patient.setBirthday(new SimpleDateFormat(DateTimeUtils.SERVER_DATE_PATTERN, Locale.US).format(birthday));
                    break;
                case GENDER:
                    this.patient.setGender(genderView.getSelectedGender());
                    break;
                case SMOKE:
                    patient.setSmokingStatus(smokerView
                            .getNewServerSmokerStatus());
                    pendingFeatures.add(new MonitorMeFeatures.Feature(
                            FeatureType.SMOKER_ID.getKey(), smokerView
                            .getNewServerSmokerStatus(), System.currentTimeMillis()));
                    break;
            }
        }

        // Marks the profile as changed and asks the sync adapter for a reported sync before
        // sending the update directly.
        this.patient.setIsUpdated(true);
        SyncAdapter.requestSyncWithReport("SYNC_MONITOR_ME_PARAMS", 201);

        // On success it stores the returned profile, sets RESULT_OK and calls the subclass hook,
        // then refills the form from the returned profile. Analytics records the gender that was
        // sent, taken from the local patient.
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    onProfileSaved();
                    savedPatient = patient;
                    Analytics.setPeopleProperty("gender", MonitorMeParamsActivity.this.patient.getGender());
                }
                onPatientLoaded(savedPatient);
            }

            @Override
            public void onError(String errorMsg) {
                // Failures only show a toast; the features are still written to the local database
                // by onSendProfileClick.
                Toast.makeText(getApplicationContext(), getString(R.string
                        .general_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
        // The same five field names go with every save, whichever fields are required; the values
        // are those held in patient, whether loaded or edited.
        String[] fields = new String[]{
                "height",
                "weight",
                "date_of_birth",
                "smoking_status",
                "gender"
        };
        patientApiClient.updateFields(patient, fields);
    }

    /**
     * Linear search of the subclass's visible fields; an absent type counts as disabled.
     */
    private boolean isFieldEnabled(ParamType paramType) {
        boolean result = false;
        for (ParamType type : getVisibleFields()) {
            if (type.equals(paramType)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Called after the server accepts the update, once RESULT_OK is set.
     */
    public abstract void onProfileSaved();

    public abstract int getLayoutId();

    /**
     * Parameters filled from the loaded profile.
     */
    public abstract ParamType[] getVisibleFields();

    /**
     * Parameters revealed, checked and saved; their order is the order of checking, and the first
     * failure stops the check.
     */
    public abstract ParamType[] getRequiredFields();

    public abstract void setupViews();

    public abstract int getBackgroundResId();

    /**
     * Options which can be displayed and required by the UI
     */
    public enum ParamType {
        HEIGHT, WEIGHT, GENDER, SMOKE, DATE_OF_BIRTH
    }
}
