/*
 * Dialog-styled screen that shows an appointment booking passed as a JSON extra named
 * "AppointmentConfirmation" and asks the user to accept it. The Gson-decoded object sets the
 * medium icon, the patient name, the profession and a formatted time. Confirm returns RESULT_OK;
 * cancel and Back both return RESULT_CANCELED, and both finish the screen.
 */
package com.belvevia.activity.appointment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.activity.BaseSateManagerActivity;
import com.belvevia.model.appointment.AppointmentConfirmation;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.PreferencesManager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rw.babyl.R;

public class AppointmentBookingConfirmationActivity extends BaseSateManagerActivity {

    @BindView(R.id.activity_confirm_appointment_time)
    TextView appointmentTimeTextView;

    @BindView(R.id.activity_confirm_appointment_patient_name)
    TextView patientNameTextView;

    @BindView(R.id.activity_confirm_appointment_profession)
    TextView professionTextView;

    @BindView(R.id.activity_confirm_appointment_type_image)
    ImageView appointmentTypeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Remove title bar*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_dialog_confirm_appointment);

        ButterKnife.bind(this);

        // Touching outside the dialog does not close it, so the user must pick confirm or cancel.
        setFinishOnTouchOutside(false);


        final Bundle extras = getIntent().getExtras();
        // Without the extra, the labels keep their layout defaults.
        if (extras != null && extras.getString("AppointmentConfirmation") != null) {
            final String serializedObject = extras.getString("AppointmentConfirmation");
            final Gson gson = new Gson();
            final AppointmentConfirmation mainObject = gson.fromJson(serializedObject, AppointmentConfirmation.class);

            // Only "voice", in any letter case, gets the audio icon; any other medium, null
            // included, gets the video icon.
            if ("voice".equalsIgnoreCase(mainObject.getMedium())) {
                appointmentTypeImageView.setImageResource(R.drawable.ic_audio_pop);
            } else {
                appointmentTypeImageView.setImageResource(R.drawable.ic_video_pop);
            }

            if (!TextUtils.isEmpty(mainObject.getPatientName())) {
                patientNameTextView.setText(mainObject.getPatientName());
            } else {
                // An empty name falls back to the stored first and last name joined by a space.
                patientNameTextView.setText(getFallbackPatientName());
            }

            professionTextView.setText(mainObject.getProfession());

            appointmentTimeTextView.setText(formatAppointmentTime(mainObject));
        }

    }


    /**
     * Back counts as a cancel, so the caller always gets an explicit result.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * Bound to its button by the generated view binding, which also debounces clicks.
     */
    @OnClick
    public void onConfirmClick(View view) {
        confirm();
    }

    @OnClick
    public void onCancelClick(View view) {
        cancel();
    }

    private void confirm() {
        setResult(RESULT_OK);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private String getFallbackPatientName() {
        return String.format(LocaleUtils.getAppLocale(),
                "%s %s",
                PreferencesManager.getInstance().getFirstName(),
                PreferencesManager.getInstance().getLastName());
    }

    /**
     * Parses the ISO-style time with offset in the US locale, then shows it as the date in "dd MMM
     * yyyy" form followed by a comma and the time in the format DateTimeUtils picks for this
     * context, both in the app locale.
     */
    private String formatAppointmentTime(AppointmentConfirmation mainObject) {
        long millis = DateTimeUtils.parseMillis(mainObject.getWhen(), "yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date dat = new Date(millis);
        String dateFormat = DateTimeUtils.getTimeFormat(getApplicationContext());
        SimpleDateFormat timeFormat = new SimpleDateFormat(dateFormat, LocaleUtils.getAppLocale());
        String appointmentTime = timeFormat.format(dat);
        timeFormat = new SimpleDateFormat("dd MMM yyyy", LocaleUtils.getAppLocale());
        String appointmentDate = timeFormat.format(dat);
        return String.format(LocaleUtils.getAppLocale(),
                "%s, %s",
                appointmentDate,
                appointmentTime);
    }
}
