/*
 * Shows the confirmation screen after a consultation is booked. It reads the booked Appointment
 * from a host-supplied DataProvider, fetches the consultant's profile to load an avatar, formats
 * the start time, and sends a batch of analytics events and people properties. Clicks go through
 * onClick to the host's AppointmentListener, except done_button, which the view binding wires to
 * doneButtonPressed. The GP consent buttons either patch the appointment's gp_consent flag on the
 * server and then hand control back through the listener, or go straight to onConsentDismissed.
 * Detaching outside a configuration change starts the home screen in a fresh task.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.activity.family.FamilyAccountsFragment;
import com.belvevia.activity.payments.PaymentActionListener;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.AppointmentPatch;
import com.belvevia.api.request.DoctorBiographyGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.Doctor;
import com.belvevia.model.payments.Appointment;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.ViewUtils;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.lanrenix.babylon.AvatarTransformation;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * Implements View.OnClickListener itself so that one onClick handles the rows and consent buttons
 * registered in onViewCreated.
 */
public class AppointmentConfirmationFragment extends TopBarFragment implements View.OnClickListener {

    public static final String TAG = AppointmentConfirmationFragment.class.getSimpleName();

    /**
     * Taken from the host activity in onAttach and cleared in onDetach. It stays null if the host
     * does not implement AppointmentListener, which is why both callbacks and onClick check it
     * before use.
     */
    private AppointmentListener listener;
    /**
     * Source of the Appointment read throughout the fragment. It is set once in onAttach from the
     * host activity and read again on every use rather than cached.
     */
    private DataProvider dataProvider;

    /**
     * Handles the result of the gp_consent patch sent by the send-consent button. It returns early
     * once the fragment has lost its activity or listener. Otherwise it shows the server's
     * user-facing error on failure, records the booking event with AppsFlyer, and picks the next
     * screen.
     */
    private RequestListener<Appointment> appointmentRequestListener = new RequestListenerErrorProcessed<Appointment>() {

        @Override
        public void onRequestComplete(Response<Appointment> response, String errorMessage) {
            if (getActivity() == null || listener == null) {
                return;
            }
            if (!response.isSuccess()) {
                DialogUtils.getInstance().showMessage(getActivity(), response.getUserResponseError());
            }
            com.appsflyer.AppsFlyerLib.sendTrackingWithEvent(getActivity().getApplicationContext(), "Therapist Consultation Booked", "");
            // The choice comes from the local appointment's askForGp flag, not from the response.
            // True routes to onGpConsentRequested and false routes to onConsentDismissed.
            if (dataProvider.getAppointment().getAskForGp()) {
                listener.onGpConsentRequested();
            } else {
                listener.onConsentDismissed();
            }
        }
    };

    /**
     * The views below stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.btn_send_consent)
    ImageButton mImgBtnSendConsent;

    @BindView(R.id.btn_cancel_consent)
    ImageButton mImgBtnCancelConsent;

    @BindView(R.id.done_button)
    ImageButton doneButton;

    @BindView(R.id.ll_consent)
    ViewGroup consentLayout;

    @BindView(R.id.appointment_gp_linear_layout)
    ViewGroup doctorLayout;

    @BindView(R.id.ll_add_to_calendar)
    ViewGroup calendarLayout;

    @BindView(R.id.ll_add_to_contacts)
    ViewGroup contactLayout;

    @BindView(R.id.text_view_appointment_confirmation_add_to_contacts)
    TextView addToContactsTextView;

    /**
     * Read only in onDetach to build the home intent. This class never assigns it directly.
     */
    IntentFactory homeIntentFactory;


    /**
     * PROP_CONSULTANT_ID goes into both the JSON properties and the Bundle sent with
     * CONSULTATION_BOOKED. PROP_CONSULTANT_ROLE goes only into the JSON.
     */
    private static final String PROP_CONSULTANT_ID = "Consultant ID";
    private static final String PROP_CONSULTANT_ROLE = "Consultant Role";


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before any later lifecycle step reads homeIntentFactory.
        App.getAppComponent().inject(this);
    }

    /**
     * Takes both the listener and the data provider from the host activity. Each cast is tried
     * separately, so a host that implements only one interface still gets that one set. A failed
     * cast is logged and leaves its field null instead of crashing here.
     */
    @Override
    public void onAttach(final Activity context) {
        super.onAttach(context);

        try {
            listener = (AppointmentListener) context;
        } catch (ClassCastException e) {
            AppLogger.logError(TAG, "onAttach() must implement OnAppointmentConfirmationListener", e);
        }

        try {
            dataProvider = (DataProvider) context;
        } catch (ClassCastException e) {
            AppLogger.logError(TAG, "onAttach() must implement DataProtocol", e);
        }
    }

    /**
     * Leaving this screen sends the user home, unless the host activity is only being recreated for
     * a configuration change. The new task is started with CLEAR_TASK and
     * the host activity is finished, so the booking flow behind it cannot be returned to with
     * Back.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared first, so request callbacks and clicks that arrive later see a null listener and
        // stop.
        this.listener = null;
        if (getActivity().isChangingConfigurations()) {
            return;
        }
        Intent intent;

        intent = homeIntentFactory.createHomeIntent(getActivity());
        intent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_appointment, container, false);
        // Fills the @BindView fields and attaches done_button's click handler to
        // doneButtonPressed.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleResource(R.string.consultation_appointment_confirmation_title);
        setLeftButtonVisible(false);
        // The progress indicator stays up until doctorRequestListener hides it when the profile
        // request ends.
        showProgress(true);

        //for getting the app name to the text
        addToContactsTextView.setText(getString(R.string.consultation_appointment_add_contact, getString(R.string.application_name)));

        // get the consultant's doctor id and use that to fetch the complete doctor profile
        DoctorBiographyGet request = DoctorBiographyGet.getAlliantsDoctorBiography(
                dataProvider.getAppointment().getConsultantId());
        // Runs asynchronously. If the fragment loses its activity before the reply arrives, the
        // callback returns without hiding the progress indicator.
        request.execute(getActivity(), doctorRequestListener);

        // getView() is non-null here because onViewCreated runs after onCreateView has returned
        // the view.
        showAppointmentTime();

        // This flag decides which exit the user gets. Exactly one is visible: either the consent
        // row with its send and cancel buttons, or the single done button.
        if (dataProvider.getAppointment().getShow_gp_consent_option())
        {
            consentLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        } else {
            consentLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        }

        // These five views are routed through onClick. done_button is not registered here because
        // the binding already attaches its own listener.
        doctorLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        mImgBtnSendConsent.setOnClickListener(this);
        mImgBtnCancelConsent.setOnClickListener(this);



        // trackBookingDetails sets its people properties before the CONSULTATION_BOOKED event is
        // sent with this property object.
        final JSONObject appointment = buildAppointmentProperties();
        trackBookingDetails();

        // The Bundle carries the start time and consultant id in parallel with the same keys in
        // the JSON object.
        final Bundle bundle = new Bundle();
        bundle.putString(AnalyticsEvent.PROP_APPOINTMENT_HOUR.getValue(), dataProvider.getAppointment().getStartTime());
        bundle.putInt(PROP_CONSULTANT_ID, dataProvider.getAppointment().getConsultantId());
        Analytics.track(AnalyticsEvent.CONSULTATION_BOOKED, appointment, bundle);
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_CONSULTATION_BOOKED, ViewUtils.getUtcTimestamp());
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_CONSULTANT_ROLE_OF_CONSULTATION_BOOKED, dataProvider.getAppointment().getConsultantRole());
    }

    /**
     * Parses the start time with a fixed pattern, then formats it twice in the app locale. The
     * time uses the format from DateTimeUtils, and the day uses weekday plus two-digit day of
     * month; for example, a Tuesday the 5th shows as Tuesday 05 in an English locale. An empty
     * start time leaves both text views as inflated. The method also sends note and photo
     * analytics, and trackBookingDetails repeats the photo part.
     */
    private void showAppointmentTime() {
        // Display the appointment details to the user
        final TextView appointmentDay = (TextView) getView().findViewById(R.id.appointment_time_text_view);
        final SimpleDateFormat formatter = new SimpleDateFormat(DateTimeUtils.getTimeFormat(getActivity().getApplicationContext()),
                LocaleUtils.getAppLocale());
        final String dateString = dataProvider.getAppointment().getStartTime();
        final TextView day = (TextView) getView().findViewById(R.id.appointment_day_text_view);
        if (!TextUtils.isEmpty(dateString)) {
            // Locale.US keeps the parse independent of the user's locale settings.
            final long millis = DateTimeUtils.parseMillis(dateString, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.US);
            appointmentDay.setText(formatter.format(new Date(millis)));
            day.setText(new SimpleDateFormat("EEEE dd", LocaleUtils.getAppLocale()).format(new Date(millis)));
        }

        if (dataProvider.getAppointment().getPatientNote() != null) {
            Analytics.trackName(AnalyticsEvent.CONSULTATION_SUMMARY);
            Analytics.setPeopleProperty(AnalyticsEvent.PROP_CONSULTATION_NOTES_EVER_ATTACHED, AnalyticsEvent.PROP_YES.getValue());
        }
        if (dataProvider.getAppointment().getimage() != null) {
            Analytics.trackName(AnalyticsEvent.CONSULTATION_PHOTO_ATTACH);
            Analytics.setPeopleProperty(AnalyticsEvent.PROP_CONSULTATION_PHOTO_EVER_ATTACHED, AnalyticsEvent.PROP_YES.getValue());
        }
        // Sent every time the view is created, whatever the appointment holds.
        Analytics.trackName(AnalyticsEvent.CONSULTATION_NUMBER);
    }

    @Override
    public int getTopBarColor() {
        return R.color.blue_top_bar;
    }

    /**
     * Ignores every click while listener is null, that is, before a successful attach or after
     * detach. The calendar and contacts rows send an opened event with a fixed location property
     * before delegating. A JSONException only prints its trace, and the event is still sent with
     * whatever was already put.
     */
    @Override
    public void onClick(final View view) {
        if (listener != null) {

            JSONObject eventProperties;

            switch (view.getId()) {

                case R.id.appointment_gp_linear_layout:
                    listener.onDoctorClicked();
                    break;

                case R.id.ll_add_to_calendar:
                    eventProperties = new JSONObject();
                    try {
                        eventProperties.put(AnalyticsEvent.CONSULTATION_ADD_TO_CALENDAR_OPENED_LOCATION.getValue(),
                                AnalyticsEvent.CONSULTATION_ADD_TO_CALENDAR_OPENED_LOCATION_VALUE.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Analytics.track(AnalyticsEvent.CONSULTATION_ADD_TO_CALENDAR_OPENED, eventProperties, null);
                    listener.onCalendarClicked();
                    break;

                case R.id.ll_add_to_contacts:
                    eventProperties = new JSONObject();
                    try {
                        eventProperties.put(AnalyticsEvent.CONSULTATION_ADD_TO_CONTACTS_OPENED_LOCATION.getValue(),
                                AnalyticsEvent.CONSULTATION_ADD_TO_CONTACTS_OPENED_LOCATION_VALUE.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Analytics.track(AnalyticsEvent.CONSULTATION_ADD_TO_CONTACTS_OPENED, eventProperties, null);
                    listener.onContactsClicked();
                    break;

                // Sets consent on the shared appointment object first, so the patch built from it
                // carries gp_consent true. appointmentRequestListener then chooses the next step.
                case R.id.btn_send_consent:
                    dataProvider.getAppointment().setGpConsent(true);
                    AppointmentPatch request = new AppointmentPatch()
                            .withEntry(dataProvider.getAppointment(), "gp_consent");
                    request.execute(getActivity(), appointmentRequestListener);
                    break;

                // Declining sends the same AppsFlyer event as a completed consent patch, so the
                // booking is recorded on both paths.
                case R.id.btn_cancel_consent:
                    com.appsflyer.AppsFlyerLib.sendTrackingWithEvent(getActivity().getApplicationContext(), "Therapist Consultation Booked", "");
                    listener.onConsentDismissed();
                    break;

                case R.id.appointment_family_plan_text_view:
                    listener.onPaymentAction();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Bound through ButterKnife rather than onClick, so it fires even while listener is null. It
     * hands the press to the host activity's Back handling.
     */
    @OnClick(R.id.done_button)
    public void doneButtonPressed() {
        getActivity().onBackPressed();
    }

    /**
     * Hides the progress indicator once the profile request ends. An empty errorMessage counts as
     * success: a null doctor then loads nothing, and a non-null one loads the avatar. Any error
     * text is shown as a short toast.
     */
    private final RequestListenerErrorProcessed<Doctor> doctorRequestListener = new RequestListenerErrorProcessed<Doctor>() {
        @Override
        public void onRequestComplete(Response<Doctor> response, String errorMessage) {

            if (getActivity() == null) {
                return;
            }

            showProgress(false);

            if (TextUtils.isEmpty(errorMessage)) {
                final Doctor doctor = response.getData();
                if (doctor != null) {
                    loadAvatar(doctor);
                }
            } else {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Skips loading when the avatar path is empty. Otherwise it resolves the path through
     * Urls.getRuby and has Picasso load it asynchronously, apply AvatarTransformation, and place
     * it into the avatar view.
     */
    private void loadAvatar(final Doctor doctor) {
        final ImageView avatarImageView = (ImageView) getView().findViewById(R.id.appointment_avatar_image_view);
        String thumbnailURL = doctor.getAvatar();
        if (!TextUtils.isEmpty(thumbnailURL)) {
            thumbnailURL = Urls.getRuby(thumbnailURL);
            Picasso.with(getActivity())
                    .load(thumbnailURL)
                    .transform(new AvatarTransformation())
                    .into(avatarImageView);
        }
    }

    /**
     * Navigation callbacks the host activity must implement. onPaymentAction comes from
     * PaymentActionListener.
     */
    public interface AppointmentListener extends PaymentActionListener {
        void onDoctorClicked();

        void onCalendarClicked();

        void onGpConsentRequested();

        void onContactsClicked();

        void onConsentDismissed();
    }

    /**
     * Host-side access to the booked appointment. Each call site asks for it again, so every step
     * sees the host's current appointment.
     */
    public interface DataProvider {
        Appointment getAppointment();
    }

    /**
     * Collects the booking details into one JSON object for CONSULTATION_BOOKED. Specialism is
     * added only for specialists. Medium is video when a video session id exists and voice
     * otherwise. Photo and notes flags are added only when present, never as no. A JSONException
     * stops the remaining puts, and the partly filled object is returned.
     */
    public JSONObject buildAppointmentProperties() {

        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put(AnalyticsEvent.PROP_APPOINTMENT_HOUR.getValue(), dataProvider.getAppointment().getStartTime());
            eventProperties.put(PROP_CONSULTANT_ID, dataProvider.getAppointment().getConsultantId());
            eventProperties.put(PROP_CONSULTANT_ROLE, dataProvider.getAppointment().getConsultantRole());
            eventProperties.put(AnalyticsEvent.PROP_CODE_USED.getValue(), PreferencesManager.getInstance().getPromoCodeName());
            eventProperties.put(AnalyticsEvent.PROP_STATE.getValue(), dataProvider.getAppointment().getState());
            eventProperties.put(AnalyticsEvent.CONSULTATION_GP.getValue(), PreferencesManager.getInstance().getConsultationOutcomeSent());
            if (dataProvider.getAppointment().getIsSpecialist()) {
                eventProperties.put(AnalyticsEvent.PROP_SPECIALISM.getValue(), dataProvider.getAppointment().getConsultantSpecialism());
            }

            if (dataProvider.getAppointment().getVideoSessionId() != null) {
                eventProperties.put(AnalyticsEvent.PROP_MEDIUM.getValue(), AnalyticsEvent.PROP_MEDIUM_VIDEO.getValue());
            } else {
                eventProperties.put(AnalyticsEvent.PROP_MEDIUM.getValue(), AnalyticsEvent.PROP_MEDIUM_VOICE.getValue());
            }

            if (dataProvider.getAppointment().getimage() != null) {
                eventProperties.put(AnalyticsEvent.CONSULTATION_BOOKED_PHOTO_ATTACHED.getValue(), AnalyticsEvent.PROP_YES.getValue());
            }
            if (dataProvider.getAppointment().getPatientNote() != null) {
                eventProperties.put(AnalyticsEvent.CONSULTATION_NOTES_ATTACHED.getValue(), AnalyticsEvent.PROP_YES.getValue());
            }

        } catch (JSONException e) {
            Log.d("AppointmentConfirmation", e.toString());
        }

        return eventProperties;
    }

    /**
     * Sets people properties for the booking. Booking date and booking time both get the same UTC
     * timestamp, and consultation date and time both get the raw start string. Notes are recorded
     * as yes or no. The platform is recorded as Phone when there is no video session id and Video
     * otherwise.
     */
    public void trackBookingDetails() {

        Analytics.setPeopleProperty(AnalyticsEvent.DATE_OF_APPT_BOOKING, ViewUtils.getUtcTimestamp());
        Analytics.setPeopleProperty(AnalyticsEvent.TIME_OF_APPT_BOOKING, ViewUtils.getUtcTimestamp());
        Analytics.setPeopleProperty(AnalyticsEvent.DATE_OF_CONSULTATION, dataProvider.getAppointment().getStartTime());
        Analytics.setPeopleProperty(AnalyticsEvent.TIME_OF_CONSULTATION, dataProvider.getAppointment().getStartTime());
        Analytics.setPeopleProperty(AnalyticsEvent.CONSULTATION_TYPE, dataProvider.getAppointment().getConsultantRole());

        // For each family account whose id matches the patient, increments the counter whose key
        // is the FA_APPOINTMENTS_NUMBER pattern formatted with that account's index. For example,
        // a match at index 2 formats the pattern with 2.
        for (int i = 0 ; i < FamilyAccountsFragment.familyAccounts.size(); i++) {

            // getPatientId() must be non-null here, because equals is called on it.
            if (dataProvider.getAppointment().getPatientId().equals(FamilyAccountsFragment.familyAccounts.get(i).getId())) {
                Analytics.increment(String.format(AnalyticsEvent.FA_APPOINTMENTS_NUMBER.getValue(), i));
            }
        }

        if (dataProvider.getAppointment().getimage() != null) {
            Analytics.trackName(AnalyticsEvent.CONSULTATION_PHOTO_ATTACH);
            Analytics.setPeopleProperty(AnalyticsEvent.PROP_CONSULTATION_PHOTO_EVER_ATTACHED, AnalyticsEvent.PROP_YES.getValue());
        }

        if (dataProvider.getAppointment().getPatientNote() != null) {
            Analytics.setPeopleProperty(AnalyticsEvent.CONSULTATION_NOTES, AnalyticsEvent.PROP_YES.getValue());
        } else {
            Analytics.setPeopleProperty(AnalyticsEvent.CONSULTATION_NOTES, "no");
        }

        if (dataProvider.getAppointment().getVideoSessionId() == null) {
            Analytics.setPeopleProperty(AnalyticsEvent.PROP_CONSULTATION_PLATFORM_LAST_USED, "Phone");
        } else {
            Analytics.setPeopleProperty(AnalyticsEvent.PROP_CONSULTATION_PLATFORM_LAST_USED, "Video");
        }
    }

}
