/*
 * Edits a patient's birth date, phone number and gender for one of two flows, ASK or CONSULTATION.
 * The flow picks the title, background, top bar colour and what happens after saving. The Patient
 * arrives serialized in the intent through start or startForResult. The phone box starts with the
 * patient's country code, and a TextWatcher resets or reverts edits that would remove or change
 * it. Continue checks all three fields, writes them into the Patient and sends a PatientPatch with
 * four keys; the listener then reloads questions for ASK or returns RESULT_OK for CONSULTATION,
 * and maps server errors back onto the fields.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.api.request.PatientPatch;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.controllers.AgeRestrictedDatePicker;
import com.belvevia.controllers.DateSelectionListener;
import com.belvevia.controllers.ask.MessageRouter;
import com.belvevia.enums.Gender;
import com.belvevia.model.AskProfileMessage;
import com.belvevia.model.Patient;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.RegionHelper;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.NetworkUtils;
import com.belvevia.view.GenderView;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rw.babyl.R;

public class ModernProfileActivity extends BaseActivity {

    @BindView(R.id.activity_modern_profile_background) ViewGroup scrollViewBackground;
    @BindView(R.id.gender_view_modern_profile) GenderView genderView;
    @BindView(R.id.askProfileDateOfBirth) MaterialEditText birthEditText;
    @BindView(R.id.edit_text_phone_number) MaterialEditText phoneEditText;

    /**
     * Holds the current time until a birthday is loaded from the patient or picked.
     */
    private Date birthDate = new Date();
    /**
     * The country code is computed once in onCreate. Its length is the floor used by the phone
     * checks.
     */
    private String phonePrefix;
    private Patient patient;
    private AgeRestrictedDatePicker birthDatePicker;

    /**
     * Both switches over this value dereference it, so the request_from extra must be present.
     */
    private RequestSource requestFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modern_profile);
        ButterKnife.bind(this);
        // Both extras are required: patient and requestFrom are dereferenced by the setup calls
        // below.
        patient = (Patient) getIntent().getSerializableExtra("patient");
        requestFrom = (RequestSource) getIntent().getSerializableExtra("request_from");
        phonePrefix = RegionHelper.getPatientPhoneCountryCode(patient);
        initializeTopBar();
        setupTitleAndBackground(requestFrom);
        setupGender();
        setupBirthDate();
        setupPhone();
    }

    private void setupTitleAndBackground(RequestSource requestFrom) {
        // A switch on a null enum throws a NullPointerException.
        switch (requestFrom) {
            case ASK:
                setTitle(R.string.ask_question_title_new);
                scrollViewBackground.setBackgroundResource(R.drawable.ask_background);
                break;
            case CONSULTATION:
                setTitle(R.string.consultation_title);
                scrollViewBackground.setBackgroundResource(R.color.blue_top_bar);
                break;
            default:
                break;
        }
    }

    private void setupGender() {
        final String gender = patient.getGender();
        if (!TextUtils.isEmpty(gender)) {
            // Gender.parse converts the stored string. A blank gender leaves the view unselected,
            // which Continue then rejects.
            genderView.setGender(Gender.parse(gender));
        }
    }

    private void setupBirthDate() {
        // The picker is tied to birthEditText and starts from the stored birthday. On a pick, the
        // date is copied, the error icon is cleared and focus moves to the gender view.
        birthDatePicker = new AgeRestrictedDatePicker(this, birthEditText,
                new DateSelectionListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        ModernProfileActivity.this.birthDate = new Date(date.getTime());
                        birthEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        genderView.requestFocus();
                    }
                }, CommonUtils.parseDate(patient.getBirthday()));
        // The minimum age comes from the patient's region, and isBirthDateValid depends on it.
        birthDatePicker.setMinimumAge(RegionHelper.getPatientMinimumAge(patient));
        birthEditText.setHint(R.string.input_date_of_birth);
        birthEditText.setHelperText(getString(R.string.input_date_of_birth_subtitle));
        if (patient.getBirthday() != null) {
            birthDate = CommonUtils.parseDate(patient.getBirthday());
            birthEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setupPhone() {
        phoneEditText = (MaterialEditText) findViewById(R.id.edit_text_phone_number);
        // The listeners are attached before setText below, so the initial fill also passes through
        // the watcher.
        phoneEditText.setOnFocusChangeListener(phoneFocusListener);
        phoneEditText.addTextChangedListener(phoneTextWatcher);
        // The box holds the country code followed by the local number; with code 44 and number
        // 7700 it shows 447700. The cursor is then moved to the end.
        final String countryCode = RegionHelper.getPatientPhoneCountryCode(patient);
        final String phoneNumber;
        if (!TextUtils.isEmpty(patient.getPhoneNumber())) {
            phoneNumber = countryCode + patient.getPhoneNumber();
        } else {
            phoneNumber = countryCode;
        }
        phoneEditText.setText(phoneNumber);
        phoneEditText.setSelection(phoneEditText.getText().length());
        phoneEditText.setHint(R.string.input_phone);
        phoneEditText.setHelperText(getString(R.string.input_in_case_clinicians_need_call));
    }

    @Override
    public int getColorTheme() {
        // Grey is the default. ASK keeps grey, and CONSULTATION uses the blue top bar.
        int theme = R.color.grey;
        switch (requestFrom) {
            case ASK:
                break;
            case CONSULTATION:
                theme = R.color.blue_top_bar;
                break;
            default:
                break;
        }
        return theme;
    }

    /**
     * Only a caller that starts the screen through startForResult receives the RESULT_OK set after
     * a CONSULTATION save.
     */
    public static void start(Activity activity, RequestSource requestSource,
                             Patient patient) {
        final Intent intent = new Intent(activity, ModernProfileActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("request_from", requestSource);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode,
                                      RequestSource requestSource, Patient patient) {
        final Intent intent = new Intent(activity, ModernProfileActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("request_from", requestSource);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * previousText holds the content before each edit, so afterTextChanged can roll back to it.
     */
    private final TextWatcher phoneTextWatcher = new TextWatcher() {
        private String previousText = null;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phoneEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text before the edit is saved first. Then, for a pure deletion on content at
            // most one character longer than the prefix, the box is reset to the bare prefix.
            previousText = s.toString();
            restorePhonePrefix(s, after);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text skips the prefix check.
            if (!TextUtils.isEmpty(phoneEditText.getText())) {
                resetPhoneIfPrefixChanged(previousText);
            }
        }
    };

    private final View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The error appears only when the field loses focus, so typing is not interrupted.
            if (!isPhoneValid() && !hasFocus) {
                showPhoneError();
            }
        }
    };

    /**
     * Used by the ASK flow to close the screen once the questions have reloaded.
     */
    private final MessageRouter.QuestionListListener dialogCloseListener =
            new MessageRouter.QuestionListListener() {
                @Override
                public void onListUpdated() {
                    finish();
                }
            };

    private final RequestListenerErrorProcessed<Patient> patientUpdateListener =
            new RequestListenerErrorProcessed<Patient>() {
                @Override
                public void onRequestComplete(Response<Patient> response,
                        String moreDescriptiveError) {
                    // A response that arrives while the activity is finishing is ignored.
                    if (!isFinishing()) {
                        setProgressBarVisible(false);
                        // An empty error string means the patch succeeded.
                        if (TextUtils.isEmpty(moreDescriptiveError)) {
                            switch (requestFrom) {
                                case ASK:
                                    new MessageRouter(ModernProfileActivity.this)
                                            .loadQuestions(dialogCloseListener);
                                    break;
                                case CONSULTATION:
                                    setResult(RESULT_OK);
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            showServerErrors(moreDescriptiveError);
                        }
                    }
                }
            };

    /**
     * If the first prefix-length characters no longer match the country code, the edit is undone.
     * For example, with code 44, a change from 447 to 347 is reverted to 447. Text shorter than
     * the prefix is left alone.
     */
    private void resetPhoneIfPrefixChanged(String oldContent) {
        final String prefix = RegionHelper.getPatientPhoneCountryCode(patient);
        final String currentContent = phoneEditText.getText().toString();
        if (currentContent.length() >= phonePrefix.length() && !currentContent.substring(0,
                phonePrefix.length()).equals(prefix)) {
            phoneEditText.setText(oldContent);
            phoneEditText.setSelection(phoneEditText.getText().length());
        }
    }

    /**
     * For example, with prefix 44 and text 447, deleting the 7 gives s of length 3, which is not
     * more than 3, so the text becomes 44.
     */
    private void restorePhonePrefix(CharSequence s, int after) {
        if (s.length() <= phonePrefix.length() + 1 && after == 0) {
            phoneEditText.setText(RegionHelper.getPatientPhoneCountryCode(patient));
            phoneEditText.setSelection(phoneEditText.getText().length());
            phoneEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @OnClick(R.id.button_modern_profile_continue)
    public void continueButtonClicked(View view) {

        // When offline, only a toast is shown and nothing is checked.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // All three checks run so every invalid field is marked at once, not just the first.
            boolean haveNoErrors = true;
            if (!isBirthDateValid()) {
                showMinimumAgeError();
                haveNoErrors = false;
            }
            if (!isPhoneValid()) {
                showPhoneError();
                haveNoErrors = false;
            }
            if (!isGenderSelected()) {
                showGenderError();
                haveNoErrors = false;
            }

            if (haveNoErrors) {
                setProgressBarVisible(true);
                ViewUtils.hideKeyboard(ModernProfileActivity.this, phoneEditText);

                // Removing the country code gives the local number; with code 44, 447700 becomes
                // 7700. String.replace removes every occurrence, not only the leading one.
                final String phone = String.valueOf(phoneEditText.getText()).replace(
                        RegionHelper.getPatientPhoneCountryCode(patient), "");
                patient.setPhoneNumber(phone);

                patient.setGender(genderView.getSelectedGender());
                // Locale.US keeps the server date format independent of the device language.
                patient.setBirthday(new SimpleDateFormat(DateTimeUtils.SERVER_DATE_PATTERN, Locale.US).format(birthDate));
                patient.setCountryCode(RegionHelper.getPatientPhoneCountryCode(patient));

                // Only these four keys are sent in the patch.
                new PatientPatch()
                        .withEntry(patient, new String[] {
                                "date_of_birth",
                                "phone_number",
                                "phone_country_code",
                                "gender"
                        })
                        .execute(this, patientUpdateListener);
            }
        } else {
            Toast.makeText(this, AppStrings.getString3(R.string.general_offline_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showServerErrors(String moreDescriptiveError) {
        // An error text containing Phone goes straight onto the phone field. Any other text is
        // parsed as a JSON object, and the first message of its base and phone lists goes to the
        // birth-date and phone fields, with quotes stripped.
        if (moreDescriptiveError.contains("Phone")){
            phoneEditText.setError(moreDescriptiveError);
            phoneEditText.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.error_icon, 0);
        }else {
            AskProfileMessage profileMessage = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(new JsonParser().parse(moreDescriptiveError).getAsJsonObject(), AskProfileMessage.class);

            if (!profileMessage.getBaseString().isEmpty()) {
                birthEditText.setError(profileMessage.getBaseString().get(0).replace("\"", ""));
                birthEditText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.error_icon, 0);
            }
            if (!profileMessage.getPhoneNumber().isEmpty()) {
                phoneEditText.setError(profileMessage.getPhoneNumber().get(0).replace("\"", ""));
                phoneEditText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.error_icon, 0);
            }
        }
    }

    private boolean isBirthDateValid() {
        // Delegates to the picker, which holds the region's minimum age.
        return birthDatePicker.isOldEnough(birthDate);
    }

    private void showMinimumAgeError() {
        // Formats the app region's minimum age into the message, using the app locale.
        final int minimumAge = App.getInstance().getCurrentRegion().getMinimumAge();
        final String errorText = String.format(LocaleUtils.getAppLocale(),
                getString(R.string.consultation_age_invalid), minimumAge);

        birthEditText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.error_icon, 0);
        birthEditText.setError(errorText);
    }

    private boolean isPhoneValid() {
        // At least one character must follow the prefix; with prefix 44, 44 fails and 447 passes.
        // The characters themselves are not checked.
        return phoneEditText.getText().length() > phonePrefix.length();
    }

    private void showPhoneError() {
        phoneEditText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.error_icon, 0);
        phoneEditText.setError(getString(R.string.consultation_phone_number_invalid));
    }

    private boolean isGenderSelected() {
        // An empty selection string means no gender has been chosen.
        return !TextUtils.isEmpty(genderView.getSelectedGender());
    }

    private void showGenderError() {
        Toast.makeText(
                getApplicationContext(),
                R.string.consultation_gender_invalid,
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Selects the flow's title, colours and what happens after a save.
     */
    public enum RequestSource {
        ASK, CONSULTATION
    }
}
