/*
 * Builds one banner page per notification for a ViewPager and routes a tap on a banner to the
 * matching screen. instantiateItem inflates the banner, loads its icon from the injected base URL
 * plus the notification's image path, and fills its text, substituting a countdown for "{{time}}"
 * when a date parses. A NotificationClickListener checks connectivity, fetches the patient, stores
 * it in the shared patient field and then dispatches on the item type, which may start activities,
 * send analytics, patch the notification or run network requests. Several routes cast the context
 * to HomePageActivity, so they need the adapter to be built with that activity.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvevia.activity.RatingScreenActivity;
import com.belvevia.activity.payments.AppointmentTransactionActivity;
import com.belvevia.activity.payments.RecordTransactionActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.AppointmentGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.fragment.MonitorLauncherActivity;
import com.belvevia.model.Notification;
import com.belvevia.model.Patient;
import com.belvevia.model.appointment.NewAppointment;
import com.belvevia.model.payments.Appointment;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.HomePage;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.NotificationPatcher;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.ui.base.App;
import com.lanrenix.babylon.HomePageActivity;
import com.lanrenix.babylon.HomePageBackboneActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

import rw.babyl.R;

public class NotificationPagerAdapter extends PagerAdapter {

    private static final String TAG = NotificationPagerAdapter.class.getSimpleName();

    private final Context context;
    private final List<Notification> notifications;
    /**
     * The pattern expects ISO-like timestamps with milliseconds and a numeric zone offset such as
     * +0000. Parsing always uses US locale so digits are read the same on every device.
     */
    private final SimpleDateFormat dateFormat;
    private final LayoutInflater inflater;
    /**
     * Reassigned for each page built, so it only holds the date parsed for the most recently
     * instantiated page.
     */
    private Date appointmentDate;

    @Inject
    EnvironmentConfig urlProvider;

    /**
     * Set only after a successful patient fetch in a click. Routes that need it read the value
     * left by the latest successful fetch.
     */
    private Patient patient;

    public NotificationPagerAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Injection runs after the other fields are set, so it sees a fully built adapter.
        App.getComponent().inject(this);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return notifications != null ? notifications.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final Notification notification = notifications.get(position);

        final View notificationViewContainer = inflater.inflate(R.layout.activity_home_page_notification_banner, container, false);
        final ImageView icon = (ImageView) notificationViewContainer.findViewById(R.id.image_view_home_page_notification_icon);
        final TextView text = (TextView) notificationViewContainer.findViewById(R.id.text_view_home_page_notification_content);
        final Button action = (Button) notificationViewContainer.findViewById(R.id.button_home_page_notification_action);
        final ProgressBar loader = (ProgressBar) notificationViewContainer.findViewById(R.id.progress_bar_home_page_notification_loader);
        // One listener per page, tied to that page's notification, button and loader, so a tap
        // always acts on the banner that was tapped.
        final NotificationClickListener clickListener = new NotificationClickListener(notification, action, loader);

        // A failed or pending image load shows the same fallback drawable.
        com.squareup.picasso.Picasso.with(context).load((urlProvider.getBaseUrl() + "/" + notification.getImagePath())).error(R.drawable.heart_logo).placeholder(R.drawable.heart_logo).into(icon);
        notificationViewContainer.setOnClickListener(clickListener);

        final String itemType = notification.getItemType();
        // Cleared first so a value from a previously built page cannot leak into this one.
        appointmentDate = null;
        if ("UPCOMING_APPOINTMENT".equalsIgnoreCase(itemType)) {
            // the "{{time}}" here will be replaced below
            try {
                // On a parse failure appointmentDate stays null.
                appointmentDate = dateFormat.parse(notification.getItemDetails().getDate());
            } catch (ParseException pe) {
                Log.e(TAG, pe.getMessage(), pe);
            }
            // A parsed date replaces the raw message with the countdown text; otherwise the
            // message is shown unchanged, placeholder included.
            text.setText(appointmentDate != null ? formatTimeUntil(appointmentDate, notification) : notification.getMessage());
        } else if ("POST_PAYMENT_PENDING".equalsIgnoreCase(itemType)) {
            // the "{{time}}" here will be replaced below
            try {
                // Payment-pending banners count down to the payment deadline rather than to the
                // appointment date.
                appointmentDate = dateFormat.parse(
                        notification.getItemDetails().getBookingPaymentDeadlineDateTime());
            } catch (ParseException pe) {
                Log.e(TAG, pe.getMessage(), pe);
            }
            text.setText(appointmentDate != null ? formatTimeUntil(appointmentDate, notification) : notification.getMessage());
        } else {
            text.setText(notification.getMessage());
        }
        // Membership reminders lose both the button and the banner tap, so they cannot be opened.
        if ("MEMBERSHIP_REMINDER".equalsIgnoreCase(itemType)) {
            action.setVisibility(View.GONE);
            notificationViewContainer.setOnClickListener(null);
        } else {
            action.setText(notification.getButtonTitle());
            action.setOnClickListener(clickListener);
        }

        // Button visibility ends up depending only on whether a title exists, checked after the
        // listener is set up.
        if (TextUtils.isEmpty(notification.getButtonTitle())) {
            action.setVisibility(View.GONE);
        } else {
            action.setVisibility(View.VISIBLE);
        }

        // The pager expects the page to be added to the container here; the returned view is also
        // the page key used by isViewFromObject.
        container.addView(notificationViewContainer);
        return notificationViewContainer;
    }

    public String formatTimeUntil(Date date, Notification notification) {

        // Get msec from each, and subtract.
        long diff = date.getTime() - new Date().getTime();
        // The difference is split into whole days, leftover hours and leftover minutes. For
        // example 1 day 3 hours 15 minutes gives 1, 3 and 15; seconds are dropped.
        long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
        diff %= TimeUnit.DAYS.toMillis(1);
        long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
        diff %= TimeUnit.HOURS.toMillis(1);
        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        String formattedTime;
        // Whenever at least one full day remains, only the day count is shown and hours and
        // minutes are ignored; 1 uses the singular format.
        if (diffDays > 0) {
            final String daysFormat;
            if (diffDays == 1) {
                daysFormat = context.getString(R.string.general_interval_day);
            } else {
                daysFormat = context.getString(R.string.general_interval_days);
            }
            formattedTime = String.format(LocaleUtils.getAppLocale(), daysFormat, diffDays);
            formattedTime = notification.getMessage().replace("{{time}}", formattedTime);
        } else if (diffHours >= 1) {
            final String hoursFormat;
            // An exact hour count uses the hours-only format; for example 90 minutes gives "1"
            // hour and "30" minutes through the combined format.
            if (diffMinutes == 0) {
                hoursFormat = context.getString(R.string.general_interval_hours);
                formattedTime = String.format(LocaleUtils.getAppLocale(), hoursFormat, diffHours);
            } else {
                hoursFormat = context.getString(R.string.general_interval_hours_and_minutes);
                formattedTime = String.format(LocaleUtils.getAppLocale(), hoursFormat, diffHours, diffMinutes);
            }
            formattedTime = notification.getMessage().replace("{{time}}", formattedTime);
        } else if (diffMinutes == 0) {
            formattedTime = context.getString(R.string.general_interval_less_than_1_minute);
            formattedTime = notification.getMessage().replace("{{time}}", formattedTime);
        } else if (diffMinutes == 1) {
            formattedTime = String.format(LocaleUtils.getAppLocale(),
                    context.getString(R.string.general_interval_minute),
                    diffMinutes);
            formattedTime = notification.getMessage().replace("{{time}}", formattedTime);
        } else if (diffMinutes < 0) {
            formattedTime = context.getString(R.string.general_interval_appointment_now);
        } else {
            formattedTime = String.format(LocaleUtils.getAppLocale(),
                    context.getString(R.string.general_interval_minutes),
                    diffMinutes);
            formattedTime = notification.getMessage().replace("{{time}}", formattedTime);
        }

        return formattedTime;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are removed, not cached, so swiping back rebuilds them through instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view == object;
    }

    private final class NotificationClickListener implements View.OnClickListener {
        private final Notification notification;
        private final Button actionButton;
        private final ProgressBar loader;

        private NotificationClickListener(Notification notification, Button actionButton, ProgressBar loader) {
            this.notification = notification;
            this.actionButton = actionButton;
            this.loader = loader;
        }

        @Override
        public void onClick(View v) {
            // Offline taps only show a toast; nothing is fetched or routed.
            if (App.getInstance().isOnline()) {
                openNotification();
            } else {
                Toast.makeText(context, R.string.general_offline_error, Toast.LENGTH_LONG).show();
            }
        }

        private void openNotification() {
            // The patient is fetched again on every tap before routing, so routes that pass it on
            // get a current copy. On error no routing happens.
            new PatientApiClient(new PatientCallback() {
                @Override
                public void onSuccess(Patient loadedPatient) {
                    patient = loadedPatient;
                    routeByItemType();
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(context, R.string.general_unknown_error, Toast.LENGTH_LONG).show();
                }
            }).fetch();
        }

        private void openRatingScreen(final String appointmentId) {
            // The appointment is loaded first so the rating screen can receive the consultant role
            // along with the id.
            new AppointmentGet(appointmentId).execute((HomePageActivity) context, new RequestListener<Appointment>() {
                @Override
                public void onRequestComplete(Response<Appointment> response) {
                    // A failed response or missing data stops here with a toast, so the rating
                    // screen never opens without a role.
                    if (!response.isSuccess() || response.getData() == null) {
                        Toast.makeText(context, R.string.general_unknown_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String consultantRole = response.getData().getConsultantRole();
                    Intent intent = new Intent(context, RatingScreenActivity.class);
                    intent.putExtra("ITEM_ID", appointmentId);
                    intent.putExtra("CONSULTATION_TYPE", consultantRole);
                    ((HomePageActivity) context).startActivityForResult(intent, 108);
                }
            });
        }

        private void routeByItemType() {

            final String itemType = notification.getItemType();
            // A notification with no type does nothing, not even the dismiss patch below.
            if (itemType == null) {
                return;
            }

            // Types are matched in upper case, so the comparison ignores case like the checks in
            // instantiateItem. Unknown types start nothing but still reach the dismiss check.
            switch (itemType.toUpperCase()) {
                case "UPCOMING_APPOINTMENT":
                    Intent intent = new Intent(context, HomePageBackboneActivity.class);
                    intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                    intent.putExtra("PAGE2", HomePage.SHOW_APPOINTMENT);
                    intent.putExtra("TOPBAR", context.getString(R.string.consultation_appointment_title));
                    intent.putExtra("URL_FORMAT_NEEDED", notification.getAppointmentId());
                    context.startActivity(intent);
                    break;
                case "REJECT_QUESTION":
                    ((HomePageActivity) context).startAskFlowFor(patient, notification.getNotificationId());
                    break;
                case "ADD_COMMENT":
                    Analytics.track(AnalyticsEvent.USER_READ_REPLY);
                    Analytics.increment(AnalyticsEvent.PROP_NUMBER_OF_ANSWER_READ);
                    Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_OF_LAST_ANSWER_READ, ViewUtils.getUtcTimestamp());
                    ((HomePageActivity) context).startAskFlowFor(patient, notification.getNotificationId());
                    break;
                case "SUGGEST_CONSULTATION":
                    ((HomePageActivity) context).startAskFlowFor(patient, notification.getNotificationId());
                    break;
                case "RATE_APPOINTMENT":
                    openRatingScreen(notification.getAppointmentId());
                    // The counter is incremented right away, before the appointment request
                    // finishes and whether or not the rating screen opens.
                    Analytics.increment(AnalyticsEvent.CONSULTATION_NUMBER.getValue());
                    break;
                case "SUBSCRIPTION":
                    intent = new Intent(context, RecordTransactionActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_TYPE", "SUBSCRIPTIONS_FRAGMENT_TAG");
                    context.startActivity(intent);
                    break;
                case "BLOOD_ANALYSIS.HEALTHY":
                    // The notification is patched before the monitor screen starts.
                    NotificationPatcher.getInstance().sendPatchRequest(notification.getNotificationId());
                    final Intent monitorIntent = new Intent(context, MonitorLauncherActivity.class);
                    context.startActivity(monitorIntent);
                    break;
                case "BLOOD_ANALYSIS.APPOINTMENT":
                    NotificationPatcher.getInstance().sendPatchRequest(notification.getNotificationId());
                    // Connectivity is checked again here because the patient fetch is asynchronous
                    // and the device may have gone offline since the tap.
                    if (App.getInstance().isOnline()) {
                        startBloodAnalysisBooking();
                    }
                    break;

                case "NEW_PRESCRIPTION":
                    Analytics.track(AnalyticsEvent.PHARMACY_PRESCRIPTION_NOTIFICATION_OPENED);
                    Intent newPrescriptionIntent = new Intent(context, HomePageBackboneActivity.class);
                    newPrescriptionIntent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                    newPrescriptionIntent.putExtra("PAGE2", HomePage.SHOW_PRESCRIPTIONS);
                    newPrescriptionIntent.putExtra("TOPBAR", context.getString(R.string.home_your_prescription));
                    newPrescriptionIntent.putExtra("URL_FORMAT_NEEDED", notification.getAppointmentId());
                    // The appointment id is also stored in preferences as the notification id
                    // before the prescriptions screen starts.
                    PreferencesManager.getInstance().setNotificationId(notification.getAppointmentId());
                    context.startActivity(newPrescriptionIntent);
                    break;
                case "PHARMACY_UNAVAILABLE":
                    Intent showPrescriptionIntent = new Intent(context, HomePageBackboneActivity.class);
                    showPrescriptionIntent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                    showPrescriptionIntent.putExtra("PAGE2", HomePage.SHOW_PRESCRIPTIONS);
                    showPrescriptionIntent.putExtra("URL_FORMAT_NEEDED", notification.getAppointmentId());
                    Analytics.track(AnalyticsEvent.PHARMACY_PRESCRIPTION_NOTIFICATION_OPENED);
                    context.startActivity(showPrescriptionIntent);
                    break;
                case "POST_PAYMENT_PENDING":
                    // This route hands control to an asynchronous request and does not start an
                    // activity directly.
                    openPaymentScreen();
                    break;
                case "ACCEPT_UNVERIFIED_PATIENT":
                    Intent unverifiedPatientIntent = new Intent(context, HomePageBackboneActivity.class);
                    unverifiedPatientIntent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                    unverifiedPatientIntent.putExtra("PAGE2", HomePage.SHOW_APPOINTMENT);
                    unverifiedPatientIntent.putExtra("URL_FORMAT_NEEDED", notification.getAppointmentId());
                    context.startActivity(unverifiedPatientIntent);
                    break;
                case "PATHOLOGY_TEST":
                    Intent pathologyIntent = new Intent(context, HomePageBackboneActivity.class);
                    pathologyIntent.putExtra("TOPBAR", "Pathology");
                    pathologyIntent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                    pathologyIntent.putExtra("PAGE2", HomePage.PATHOLOGY_SHOW);
                    pathologyIntent.putExtra("URL_FORMAT_NEEDED", notification.getAppointmentId());
                    context.startActivity(pathologyIntent);
                    break;
            }

            // A button titled "Dismiss", in any case, also patches the notification after routing.
            if (notification.getButtonTitle() != null &&
                    "Dismiss".equalsIgnoreCase(notification.getButtonTitle())) {

                NotificationPatcher.getInstance().sendPatchRequest(notification.getNotificationId());
            }
        }

        private void openPaymentScreen() {
            // The button is hidden and the loader shown while the request runs, which blocks
            // repeat taps on this banner.
            actionButton.setVisibility(View.INVISIBLE);
            loader.setVisibility(View.VISIBLE);

            new AppointmentGet(notification.getAppointmentId()).execute(
                    (HomePageActivity) context, new RequestListener<Appointment>() {
                        @Override
                        public void onRequestComplete(Response<Appointment> response) {
                            if (response.isSuccess()) {
                                final Appointment appointment = response.getData();

                                // The order is labelled with the consultation title and priced
                                // from the appointment, converted to float.
                                final OrderDetail orderDetail = new OrderDetail(context.getString(R.string.consultation_appointment_title), appointment.getPrice().floatValue());

                                AppointmentTransactionActivity.start((HomePageActivity) context, orderDetail, appointment);
                            } else {
                                // On failure the loader and button are swapped back so the user
                                // can retry.
                                loader.setVisibility(View.INVISIBLE);
                                actionButton.setVisibility(View.VISIBLE);
                                Toast.makeText(context, R.string.general_unknown_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }

        private void startBloodAnalysisBooking() {

            // The patient's WSSE id is formatted into the path to request a new appointment
            // template.
            String checkForUpdate = String.format(Urls.getRuby("/api/v2/patients/%s/appointments/new"), AccountHelper.getWsseId(App.getInstance()));

            App.getInstance().getRequestQueue().add(new ForceUpdateJsonObjectRequest(Request.Method.GET, checkForUpdate, null, new com.belvevia.api.request.base.Response.Listener() {
                @Override
                public void onResponse(Object magicBoxObject) {
                    parseAppointment((JSONObject) magicBoxObject);
                }

                public void parseAppointment(JSONObject json_data) {
                    // Both Gson instances keep only @Expose fields, so the extra carries just the
                    // exposed fields of the parsed appointment.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    NewAppointment newAppointment = gson.fromJson(json_data.toString(), NewAppointment.class);
                    Gson gsonA = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String appointmentJson = gsonA.toJson(newAppointment);

                    Intent intent = new Intent(context, HomePageBackboneActivity.class);
                    Gson gsonP = new Gson();
                    // Without a loaded patient the booking screen is not started. The patient is
                    // serialized with a plain Gson, so all of its fields are included.
                    if (patient != null) {
                        String patientJson = gsonP.toJson(patient, Patient.class);
                        intent.putExtra("PATIENT", patientJson);
                        intent.putExtra("APPOINTMENT_JSON", appointmentJson);
                        intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                        intent.putExtra("PAGE2", HomePage.BLOOD_ANALYSIS_BOOK_APPOINTMENT);
                        context.startActivity(intent);
                    }
                }
            }, new com.belvevia.api.request.base.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged; the user gets no feedback.
                    Log.e(TAG, "Fetching the appointment details failed.", error);
                }
            }));

        }
    }
}
