/*
 * Every method returns a new Intent with no flags and starts nothing, so the caller starts it.
 * Methods that take a Context make explicit intents for one screen class, while createDialIntent
 * and createShareTextIntent make implicit intents that the system resolves. Extras and actions are
 * written with literal strings, and the receiving screens look these up, so both sides must match.
 */
package com.belvevia.v2.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvevia.activity.FaqActivity;
import com.belvevia.activity.PasswordConfirmActivity;
import com.belvevia.activity.family.FamilyAccountsActivity;
import com.belvevia.activity.payments.RecordTransactionActivity;
import com.belvevia.fragment.MonitorLauncherActivity;
import com.belvevia.model.Patient;
import com.belvevia.v1.onboarding.TermsAndConditionsActivity;
import com.belvevia.v2.chat.ui.ReportingActivity;
import com.belvevia.v2.maps.ui.MapsActivity;
import com.belvevia.v2.onboarding.view.getstarted.WelcomeActivity;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.profileEdit.ui.ProfileEditActivity;
import com.lanrenix.babylon.HomePageActivity;

/**
 * Builds the intents that open the app's screens, so callers do not name the screen classes:
 * home is the legacy hub, registration starts at the onboarding welcome screen.
 */
public class IntentFactory {

    private final AppPreferences appPreferences;

    public IntentFactory(AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }

    public Intent createHomeIntent(Context context) {
        // Starting an explicit intent from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which the caller must add.
        return new Intent(context, HomePageActivity.class);
    }

    public Intent createRegistrationIntent(Context context) {
        return new Intent(context, WelcomeActivity.class);
    }

    /**
     * Booking is reached through home with the same action the consultation deep link uses.
     */
    public Intent createConsultationIntent(Context context) {
        Intent intent = createHomeIntent(context);
        // The action string must match the one the home screen checks, or home opens without
        // booking.
        intent.setAction("book_consultation");
        return intent;
    }

    public Intent createMapsIntent(Context context, String action) {
        Intent intent = new Intent(context, MapsActivity.class);
        // action tells MapsActivity what to show; a null action gives an intent with no action.
        intent.setAction(action);
        return intent;
    }

    public Intent createDialIntent(Uri number) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so it
        // needs no call permission; number is a tel: Uri.
        return new Intent(Intent.ACTION_DIAL, number);
    }

    public Intent createReportingIntent(Context context) {
        return new Intent(context, ReportingActivity.class);
    }

    public Intent createProfileEditIntent(Context context) {
        return new Intent(context, ProfileEditActivity.class);
    }

    public Intent createFamilyAccountsIntent(Context context) {
        return new Intent(context, FamilyAccountsActivity.class);
    }

    public Intent createFaqIntent(Context context) {
        return new Intent(context, FaqActivity.class);
    }

    public Intent createTermsIntent(Context context) {
        return new Intent(context, TermsAndConditionsActivity.class);
    }

    public Intent createMonitorIntent(Context context) {
        return new Intent(context, MonitorLauncherActivity.class);
    }

    public Intent createSubscriptionsIntent(Context context) {
        Intent intent = new Intent(context, RecordTransactionActivity.class);
        // Selects the subscriptions fragment by a string key and value, which must stay in step
        // with the receiving screen.
        intent.putExtra("EXTRA_FRAGMENT_TYPE", "SUBSCRIPTIONS_FRAGMENT_TAG");
        return intent;
    }

    /**
     * Asks the given patient for their password again before clinical records open.
     */
    public Intent createPasswordConfirmIntent(Context context, Patient patient) {
        // patient must not be null, because getId is called on it.
        Intent intent = new Intent(context, PasswordConfirmActivity.class);
        intent.putExtra("PWD_CONFIRM", true);
        // The receiving screen matches these key strings literally, so they must stay exactly as
        // written.
        intent.putExtra("SELCTED_USER_ID", patient.getId());
        return intent;
    }

    public Intent createShareTextIntent(String text) {
        // ACTION_SEND with type text/plain lets any app that accepts shared text handle it; the
        // text goes in EXTRA_TEXT.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
