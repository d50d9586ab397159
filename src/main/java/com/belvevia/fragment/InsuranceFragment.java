/*
 * Edits a patient's insurance details: first and last name, postcode, date of birth, insurer and
 * membership number. For a logged-in user, it fetches the patient, fills the form, then requests
 * the insurer list with Volley and shows it in a spinner with a "--" entry added last. The static
 * selectedInsurerId is shared between the loaded patient, the spinner listener, the spinner
 * positioning and the save path. Saving copies the non-empty fields onto a Patient, converts the
 * shown date to the server pattern, and sends a JSON body under a "patient" key through
 * PatientApiClient.
 */
package com.belvevia.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.belvevia.api.request.base.Response;
import com.android.volley.VolleyError;
import com.belvevia.adapter.InsuranceAdapter;
import com.belvevia.model.Insurance;
import com.belvevia.model.Patient;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.network.AuthJsonArrayRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class InsuranceFragment extends BaseFragment {


    public static final String TAG = InsuranceFragment.class.getSimpleName();
    private Patient patient;
    private EditText firstNameEdt;
    private EditText lastNameEdt;
    private EditText membershipNoEdt;
    private EditText postcodeEdt;
    private InsuranceAdapter insurerAdapter;
    private RequestQueue requestQueue;
    private Spinner insurerSpinner;
    /**
     * Static, so its value is shared by every instance and outlives the fragment. It is set from
     * the loaded patient and from spinner picks, and read when saving and when positioning the
     * spinner.
     */
    private static int selectedInsurerId;
    /**
     * Filled by loadInsurers. The spinner listener indexes into it by position.
     */
    private ArrayList<Insurance> insurers;
    private EditText dateOfBirthEdt;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private Calendar calendar;
    private Date selectedDate;
    private com.android.volley.toolbox.JsonArrayRequest insurersRequest;
    private Button saveButton;
    /**
     * Format for the date shown in the date-of-birth field. It is used both to display that text
     * and to parse it back when saving.
     */
    private SimpleDateFormat dateFormat;

    public InsuranceFragment() {
    }

    public static InsuranceFragment newInstance() {
        return new InsuranceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dd/MM/yyyy is applied in the app's locale.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", LocaleUtils.getLocale());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insurance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.INSURANCE);
        // calendar holds the date the picker opens on and is updated by every date the user picks.
        calendar = Calendar.getInstance();

        insurerSpinner = (Spinner) view.findViewById(R.id.insurer_name_spinner);
        firstNameEdt = (EditText) view.findViewById(R.id.fnameEdt);
        lastNameEdt = (EditText) view.findViewById(R.id.lnamedEdt);
        postcodeEdt = (EditText) view.findViewById(R.id.postcodeEdt);
        membershipNoEdt = (EditText) view.findViewById(R.id.membershipNoEdt);
        insurerSpinner.setSelection(0);

        dateOfBirthEdt = (EditText) view.findViewById(R.id.dateofBirthEdt);
        // TYPE_NULL keeps the keyboard from typing into the field; the date comes only from the
        // picker opened on click.
        dateOfBirthEdt.setInputType(InputType.TYPE_NULL);
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {


                // The picked date is kept in calendar even when it is rejected below, so the
                // picker reopens on it.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                selectedDate = calendar.getTime();

                Date today = new Date();

                // Only calendar years are compared. For example, a birth year 16 below the current
                // year passes whatever the month and day, while 15 below shows the age error.
                if (!((today.getYear() - selectedDate.getYear()) >= 16)) {
                    DialogUtils.getInstance().showMessageDialog(getActivity(), R.string.general_invalid_age_error_message);
                } else {
                    // Only an accepted date is written to the field.
                    showSelectedDate();
                }
            }
        };

        saveButton = (Button) view.findViewById(R.id.btnSaveInsurance);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(dateOfBirthEdt.getWindowToken(), 0);
                    // The keyboard is hidden before saving. A ParseException from the date text is
                    // printed and the save stops there.
                    savePatient();
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            }
        });


        dateOfBirthEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(dateOfBirthEdt.getWindowToken(), 0);
                // The picker opens on calendar's date, which is today until a date has been
                // picked.
                new DatePickerDialog(getActivity(), dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE)).show();
            }
        });

        // Patient loading, and through it the insurer request, starts only when the user is logged
        // in.
        loadPatientIfLoggedIn();

        insurerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into insurers because the adapter is built from that
                // same list.
                selectedInsurerId = insurers.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getTopBarColor() {
        return R.color.blue_top_bar;
    }

    @Override
    public void onDestroy() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(dateOfBirthEdt.getWindowToken(), 0);
        super.onDestroy();
        // Cancels pending work. cancelAll(this) matches the tag set on the insurer request in
        // loadInsurers.
        if (insurersRequest != null) {
            insurersRequest.cancel();
        }
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    private void loadPatientIfLoggedIn() {
        if (App.getInstance().isLoggedIn()) {
            loadPatient();
        }
    }

    public void loadPatient() {
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient result) {
                // A result that arrives after the fragment has detached is dropped.
                if (getActivity() == null) {
                    return;
                }
                InsuranceFragment.this.patient = result;

                if (InsuranceFragment.this.patient != null) {
                    InsuranceFragment.this.firstNameEdt.setText(InsuranceFragment.this.patient.getFirstName());
                    InsuranceFragment.this.lastNameEdt.setText(InsuranceFragment.this.patient.getLastName());
                    InsuranceFragment.this.postcodeEdt.setText(InsuranceFragment.this.patient.getAddressPostCode());
                    InsuranceFragment.this.membershipNoEdt.setText(InsuranceFragment.this.patient.getInsuranceMembershipNumber());
                    // The patient's insurer becomes the shared selection, which loadInsurers later
                    // uses to pick the spinner row.
                    InsuranceFragment.selectedInsurerId = InsuranceFragment.this.patient.getInsuranceCompanyId();
                    InsuranceFragment.this.patient.setInsuranceCompanyId(InsuranceFragment.selectedInsurerId);
                    if (InsuranceFragment.this.patient.getBirthday() != null) {
                        // The server's date text is parsed and shown in the dd/MM/yyyy form.
                        Date dob = CommonUtils.parseDate(InsuranceFragment.this.patient.getBirthday());
                        String dateStr = InsuranceFragment.this.dateFormat.format(dob);
                        InsuranceFragment.this.dateOfBirthEdt.setTextColor(Color.WHITE);
                        InsuranceFragment.this.dateOfBirthEdt.setText(dateStr);
                    }
                    // Insurers are requested only after the patient is known, so the spinner can
                    // be set to the patient's insurer.
                    loadInsurers();
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
        patientApiClient.fetch();
    }

    private void showSelectedDate() {
        dateOfBirthEdt.setTextColor(Color.WHITE);
        dateOfBirthEdt.setText(dateFormat.format(selectedDate));
    }


    private void savePatient() throws ParseException {

        Patient patient = new Patient();
        if (App.getInstance().isLoggedIn()) {
            if (patient != null) {
                // Receives this local Patient, not the one loaded into the field, and fills it
                // with the form values.
                updatePatient(patient);
            } else {
                fetchPatientThenSave();
            }
        }
    }

    private void fetchPatientThenSave() {
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient result) {
                // The fetched patient is kept on the fragment, then filled from the form and sent.
                InsuranceFragment.this.patient = result;
                if (InsuranceFragment.this.patient != null) {
                    try {
                        updatePatient(InsuranceFragment.this.patient);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(String errorMessage) {

            }
        });
        patientApiClient.fetch();
    }

    private void updatePatient(Patient patient) throws ParseException {


        // If the given patient already has an id, the id is copied from the patient held in the
        // field; otherwise the account's WSSE id from AccountHelper is used.
        if (patient != null && patient.getId() != null) {
            patient.setId(this.patient.getId());
        } else {
            String patientId = AccountHelper.getWsseId(App.getInstance());
            patient.setId(patientId);
        }

        // Only non-empty fields overwrite the patient, so a blank input keeps whatever value the
        // patient already had.
        if (!TextUtils.isEmpty(firstNameEdt.getText().toString())) {
            patient.setFirstName(firstNameEdt.getText().toString());
        }

        if (!TextUtils.isEmpty(lastNameEdt.getText().toString())) {
            patient.setLastName(lastNameEdt.getText().toString());
        }

        if (!TextUtils.isEmpty(postcodeEdt.getText().toString())) {
            patient.setAddressPostCode(postcodeEdt.getText().toString());
        }

        if (!TextUtils.isEmpty(dateOfBirthEdt.getText().toString())) {
            String dateStr = dateOfBirthEdt.getText().toString();
            // The shown dd/MM/yyyy text is sent as date_of_birth in the server's form.
            String finalDate = new SimpleDateFormat(DateTimeUtils.SERVER_DATE_PATTERN, Locale.US).format(dateFormat.parse(dateStr));
            // The birthday is set only when the field has text.
            patient.setBirthday(finalDate);
        }

        // The insurer is always set, even to 0 for the "--" entry; buildPatientJson then leaves 0
        // out.
        patient.setInsuranceCompanyId(selectedInsurerId);

        if (!TextUtils.isEmpty(membershipNoEdt.getText())) {
            patient.setInsuranceMembershipNumber(membershipNoEdt.getText().toString());
        }

        sendPatientUpdate(patient);
    }

    private void sendPatientUpdate(Patient patient) {
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient result) {
                if (getActivity() == null) {
                    return;
                }

                // The application context is used for the toast.
                Toast.makeText(getActivity()
                        .getApplicationContext(), getString(R.string.settings_insurancedetails_updated), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onError(String errorMessage) {
                com.android.volley.VolleyLog.d("TAG", "Error: " + errorMessage);
            }
        });

        // The body is built from the patient after all form values have been copied onto it.
        JSONObject jsonObject = buildPatientJson(patient);
        patientApiClient.updatePatient(patient, jsonObject);
    }

    public JSONObject buildPatientJson(Patient patient) {

        // Fields go into a nested object, giving {"patient": {...}}. Empty or null fields and an
        // insurer id of 0 are left out, so only fields with values are sent.
        JSONObject jsonObject = new JSONObject();
        JSONObject patientJsonObj = new JSONObject();

        try {

            if (!TextUtils.isEmpty(patient.getFirstName())) {
                patientJsonObj.put("first_name", patient.getFirstName());
            }

            if (!TextUtils.isEmpty(patient.getLastName())) {
                patientJsonObj.put("last_name", patient.getLastName());
            }

            if (patient.getBirthday() != null) {
                patientJsonObj.put("date_of_birth", patient.getBirthday());
            }

            if (patient.getInsuranceCompanyId() != 0) {
                patientJsonObj.put("insurance_company_id", patient.getInsuranceCompanyId());
            }

            if (!TextUtils.isEmpty(patient.getInsuranceMembershipNumber())) {
                patientJsonObj.put("insurance_membership_number", patient.getInsuranceMembershipNumber());
            }

            if (!TextUtils.isEmpty(patient.getAddressPostCode())) {
                patientJsonObj.put("address_post_code", patient.getAddressPostCode());
            }

            jsonObject.put("patient", patientJsonObj);

        } catch (JSONException je) {
            // On a JSON error the outer object may lack the patient key and is still returned.
            je.printStackTrace();
        }

        return jsonObject;
    }

    private void loadInsurers() {

        // The request is built here but queued only when the user is logged in.
        String url = CommonUtils.buildApiUrl("/api/v1/insurance_companies");
        requestQueue = App.getInstance().getRequestQueue();
        AuthJsonArrayRequest jsonObjReq;
        jsonObjReq = new AuthJsonArrayRequest(url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        populateInsurers((JSONArray) response);
                    }

                    public void populateInsurers(JSONArray response) {


                        // Only fields marked with Gson's @Expose annotation are read from each
                        // insurer object.
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String jarry = response.toString();


                        Type savedData = new TypeToken<List<Insurance>>() {
                        }.getType();
                        InsuranceFragment.this.insurers = new ArrayList<Insurance>();
                        // The list parsed from the response replaces the empty list created just
                        // above.
                        InsuranceFragment.this.insurers = gson.fromJson(jarry, savedData);

                        Insurance defInsurance = new Insurance();
                        defInsurance.setName("--");
                        defInsurance.setId(0);
                        // The "--" entry with id 0 goes last. When no insurer matches, pos falls
                        // back to this last entry.
                        insurers.add(defInsurance);

                        ArrayList<Insurance> insuranceComac = new ArrayList<Insurance>();
                        insuranceComac = (ArrayList<Insurance>) insurers;
                        InsuranceFragment.this.insurerAdapter =
                                new InsuranceAdapter(getActivity(), InsuranceFragment.this.insurers);
                        insurerSpinner.setAdapter(InsuranceFragment.this.insurerAdapter);

                        int pos = 0;

                        // pos counts the entries before the first one whose id equals
                        // selectedInsurerId. For example, with three fetched insurers plus "--"
                        // and no match, the loop ends at 4.
                        for (Insurance insurer : insuranceComac) {

                            if (selectedInsurerId == insurer.getId()) {
                                break;
                            } else {
                                pos += 1;
                            }
                        }

                        // That 4 is clamped to 3, the "--" entry. A selected id of 0 also lands on
                        // "--" unless a fetched insurer has id 0.
                        if (pos >= insuranceComac.size()) {
                            pos = insuranceComac.size() - 1;
                        }
                        insurerSpinner.setSelection(pos);
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        if (App.getInstance().isLoggedIn()) {
            // Sets a 15-second timeout with no retries; with zero retries the backoff multiplier
            // has no effect.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    15000,
                    0,
                    1.0F));
            // The tag lets onDestroy cancel this request through cancelAll(this).
            jsonObjReq.setTag(this);
            requestQueue.add(jsonObjReq);
        }
    }
}
