/*
 * Robolectric tests that drive each onboarding flow from the app's launcher: sign-up, promo codes,
 * Facebook sign-up and sign-in, password login, password reset, the waiting queue and a rejected
 * session. Small helpers tap buttons and fill fields, then hand each activity to Server's next or
 * awaitNext to reach the screen it started, so a flow is a chain of these calls. Each test then
 * checks the screen it landed on and the records the flow left in the store. start and signUp are
 * static and package-visible, so other tests can begin from the launcher or from a signed-up
 * patient.
 */
package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.awaitNext;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.next;
import static com.belvevia.jobs.Server.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.belvevia.activity.PublicLauncherActivity;
import com.belvevia.activity.payments.PromotionTransactionActivity;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.onboarding.view.facebook.FacebookRegistrationActivity;
import com.belvevia.v2.onboarding.view.getstarted.WelcomeActivity;
import com.belvevia.v2.onboarding.view.resetpassword.ResetPasswordActivity;
import com.belvevia.v2.preferences.AppPreferences;
import com.facebook.AccessToken;
import com.google.gson.JsonObject;
import com.lanrenix.babylon.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import rw.babyl.R;
import server.Store;

/** Onboarding jobs from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    /**
     * Fetched from Server before each test, so assertions can read the patients and tables that
     * the flows in that test wrote.
     */
    private Store store;

    @Before
    public void startServer() {
        store = Server.store();
    }

    /** Starts the app from its launcher and opens the screen the launcher chose. */
    static Activity start() {
        // setup() takes the launcher through create, start and resume, so whatever screen it
        // launches has already been started when next looks for it.
        return next(Robolectric.buildActivity(PublicLauncherActivity.class).setup().get());
    }

    /** Starts the app as a new user and opens registration from the welcome screen. */
    private static Activity openRegistration() {
        Activity welcome = start();
        click(welcome, R.id.button_onboarding_action_get_started);
        return next(welcome);
    }

    /**
     * Returns the form itself, not the screen that follows. signUp waits on it for the next
     * screen, while the malformed-email test inspects the form where validation stopped it.
     */
    Activity registration(String email, int region) {
        Activity registration = openRegistration();
        register(registration, email, region);
        return registration;
    }

    /** Fills the registration form once the regions have loaded and sends it. */
    private static void register(Activity registration, String email, int region) {
        Spinner regions = registration.findViewById(R.id.spinner_regions);
        // Regions load after the screen opens; selecting position 1 needs at least two entries,
        // which this wait ensures before setSelection.
        await(() -> regions.getCount() > 1);
        regions.setSelection(region);
        type(registration, R.id.text_input_edit_text_registration_first_name, "Jane");
        type(registration, R.id.text_input_edit_text_registration_last_name, "Doe");
        type(registration, R.id.text_input_edit_text_registration_email, email);
        // This password is the one that signs in successfully in the login test, while a different
        // one is refused.
        type(registration, R.id.text_input_edit_text_password, "Secret123");
        click(registration, R.id.button_registration_register);
    }

    /** Signs up a new patient through the registration screen and returns the opened screen. */
    static Activity signUp(String email) {
        // Uses a throwaway instance because registration is an instance method. awaitNext waits
        // for the screen that registration starts once the form is sent.
        return awaitNext(new OnboardingJobsTest().registration(email, 0));
    }

    private Activity login(String email, String password) {
        Activity welcome = start();
        click(welcome, R.id.button_onboarding_action_login);
        Activity login = next(welcome);
        type(login, R.id.text_input_edit_text_login_email, email);
        type(login, R.id.text_input_edit_text_password, password);
        click(login, R.id.button_login);
        return login;
    }

    /** What Facebook hands back after its login: the token and the granted permissions. */
    private static Intent facebookResult(String token) {
        // Expiry is one hour ahead (3,600,000 ms), so the token is not already expired when the
        // login screen receives it.
        AccessToken accessToken = new AccessToken(token, "app", "1001", null, null, null,
                new Date(System.currentTimeMillis() + 3_600_000L), new Date(), new Date());
        // The Facebook tests deliver these extras as the result data through receiveResult, with
        // request code 1001.
        return new Intent().putExtra("facebook_access_token", accessToken)
                .putStringArrayListExtra("facebook_permissions_granted",
                        new ArrayList<>(Arrays.asList("public_profile", "email")));
    }

    @Test
    public void signUpCreatesPatientAndOpensHome() {
        Activity home = signUp("jane@example.com");

        assertEquals(HomePageActivity.class, home.getClass());
        JsonObject patient = store.patientBy("email", "jane@example.com");
        assertEquals("Jane", patient.get("first_name").getAsString());
        // signUp selects spinner position 0, and the stored patient ends up with region_id 1.
        assertEquals(1, patient.get("region_id").getAsInt());
        assertEquals(1, patient.get("language_id").getAsInt());
        // A second launch goes straight to home, so the new account persists across launches.
        assertEquals(HomePageActivity.class, start().getClass());
    }

    /** Opens the promo code screen from registration and applies the code. */
    private static Activity promoCode(Activity registration, String code) {
        click(registration, R.id.button_registration_code);
        Activity promo = next(registration);
        type(promo, R.id.text_input_edit_text_promo_code, code);
        click(promo, R.id.button_promo_code_apply);
        // Applying the code is asynchronous; the continue button appearing marks that the code was
        // accepted and the birth date step is ready.
        await(() -> promo.findViewById(R.id.button_promo_code_continue) != null);
        return promo;
    }

    /** Picks 1 January of the year as the birth date on the promo code's screen and continues. */
    private static void continueBornIn(Activity promo, int year) {
        click(promo, R.id.text_input_edit_text_promo_code_info);
        // The birth date picker opened by tapping the info field is a dialog fragment, found by
        // this tag.
        DialogFragment picker = (DialogFragment) ((FragmentActivity) promo).getSupportFragmentManager()
                .findFragmentByTag("PromoCodeInfoFragment");
        ((DatePicker) picker.getView().findViewById(R.id.date_picker_simple)).updateDate(year, 0, 1);
        picker.getView().findViewById(R.id.button_date_picker_accept).performClick();
        // Runs the work posted by the accept click, so the date is set before continue is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        click(promo, R.id.button_promo_code_continue);
    }

    /** Hands the finished promo code screen's code back to registration. */
    private static void returnCode(Activity registration, Activity promo) {
        assertTrue(promo.isFinishing());
        // Robolectric does not carry a finished activity's result back on its own, so the promo
        // screen's result code and intent are delivered to registration by hand.
        shadowOf(registration).receiveResult(promo.getIntent(), shadowOf(promo).getResultCode(),
                shadowOf(promo).getResultIntent());
    }

    @Test
    public void promoCodeEnteredAtSignUpIsRedeemed() {
        Activity registration = openRegistration();
        Activity promo = promoCode(registration, "WELCOME");
        continueBornIn(promo, 1990);
        returnCode(registration, promo);

        // Registration happens only after the code is returned, so the sign-up request carries it.
        register(registration, "pat@example.com", 0);

        // The code's promotion opens its screen over home.
        assertEquals(PromotionTransactionActivity.class, awaitNext(registration).getClass());
        // The promotion screen is started first and home after it; the applied code leaves the
        // patient on plan 2.
        assertEquals(HomePageActivity.class, next(registration).getClass());
        JsonObject patient = store.patientBy("email", "pat@example.com");
        assertEquals(2, patient.getAsJsonObject("plan").get("id").getAsInt());
    }

    @Test
    public void promoCodeRefusesTooYoungAndIsRedeemedBeforeTheQueue() {
        Activity registration = openRegistration();
        Activity promo = promoCode(registration, "HEALTHCO");
        // A birth year too recent for the age check shows the error on the birth date field and
        // keeps the screen open. The later call with an older year passes the check.
        continueBornIn(promo, 2021);
        TextInputLayout birthDate = promo.findViewById(R.id.text_input_layout_promo_code_info);
        assertEquals("You must be at least 16 years old to use this code", String.valueOf(birthDate.getError()));
        assertFalse(promo.isFinishing());
        continueBornIn(promo, 1990);
        returnCode(registration, promo);

        register(registration, "wait@example.com", 1);
        // With this code and region position 1, sign-up leads to the queue, and the patient
        // records consumer network 2.
        assertEquals(QueueActivity.class, awaitNext(registration).getClass());
        assertEquals(2, store.patientBy("email", "wait@example.com").get("preferred_consumer_network_id").getAsInt());
    }

    @Test
    public void malformedEmailStopsAtFormAndCreatesNothing() {
        Activity registration = new OnboardingJobsTest().registration("jane.example.com", 0);

        TextInputLayout email = registration.findViewById(R.id.text_input_layout_registration_email);
        assertNotNull(email.getError());
        // No started activity and no stored patient show that the email check stopped the flow
        // before anything was sent.
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertNull(store.patientBy("email", "jane.example.com"));
    }

    @Test
    public void facebookSignUpThenSignInFindsSamePatient() {
        Activity registration = openRegistration();
        click(registration, R.id.button_registration_facebook);
        // The Facebook button starts an activity for a result; answering that intent with 1001 and
        // a token stands for a completed Facebook login.
        Intent tokenRequest = shadowOf(registration).getNextStartedActivity();
        shadowOf(registration).receiveResult(tokenRequest, 1001, facebookResult("fb-token-ann"));
        Activity facebook = next(registration);
        assertEquals(FacebookRegistrationActivity.class, facebook.getClass());
        // The Facebook form also loads regions; it is submitted only once more than one has
        // arrived.
        await(() -> ((Spinner) facebook.findViewById(R.id.spinner_regions)).getCount() > 1);
        click(facebook, R.id.button_facebook_registration);

        assertEquals(HomePageActivity.class, awaitNext(facebook).getClass());
        JsonObject patient = store.patientBy("email", "ann.facebook@example.com");
        assertNotNull(patient);

        Application app = RuntimeEnvironment.getApplication();
        // Removing the local account makes the next launch show the welcome screen instead of
        // home.
        com.belvevia.v2.accountmanager.AccountHelper.removeAccount(app);
        Activity again = start();
        click(again, R.id.button_onboarding_action_login);
        Activity login = next(again);
        // Offline, Facebook's answer shows the offline error and leaves no progress dialog up.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored; setting null makes the device
        // report no active network.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // The latest dialog is recorded before the tap, so a dialog opened by the offline attempt
        // can be told apart from an older one.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(login, R.id.button_login_facebook);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), 1001,
                facebookResult("fb-token-ann"));
        // Passes if no new dialog appeared, or if the newest one has already been dismissed.
        assertTrue(shown == ShadowDialog.getLatestDialog() || !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(online);

        click(login, R.id.button_login_facebook);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), 1001,
                facebookResult("fb-token-ann"));
        assertEquals(HomePageActivity.class, awaitNext(login).getClass());
        // The WSSE id stored with the new account equals the id of the patient created at sign-up,
        // proving that sign-in found the same patient.
        assertEquals(patient.get("id").getAsString(),
                com.belvevia.v2.accountmanager.AccountHelper.getWsseId(app));
    }

    @Test
    public void signInOpensHomeAndWrongPasswordStaysOnForm() {
        signUp("sam@example.com");
        com.belvevia.v2.accountmanager.AccountHelper.removeAccount(RuntimeEnvironment.getApplication());

        Activity refused = login("sam@example.com", "Wrong1234");
        // A refused password is signalled by a showing dialog. No started screen and no account
        // confirm that the user stays on the form.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertFalse(com.belvevia.v2.accountmanager.AccountHelper.hasAccount(refused));

        Activity login = login("sam@example.com", "Secret123");
        assertEquals(HomePageActivity.class, awaitNext(login).getClass());
    }

    @Test
    public void resetPasswordRecordsResetForKnownEmailOnly() {
        signUp("reset@example.com");
        com.belvevia.v2.accountmanager.AccountHelper.removeAccount(RuntimeEnvironment.getApplication());
        Activity welcome = start();
        click(welcome, R.id.button_onboarding_action_login);
        Activity login = next(welcome);
        click(login, R.id.button_login_forgot_password);
        Activity reset = next(login);
        assertEquals(ResetPasswordActivity.class, reset.getClass());

        type(reset, R.id.text_input_edit_text_reset_password_email, "nobody@example.com");
        click(reset, R.id.button_reset_password_send);
        // For an unknown email the flow ends with an AlertDialog and writes no reset row.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(store.table("password_resets").isEmpty());
        // Dismissed before the retry with the known email.
        ShadowDialog.getLatestDialog().dismiss();

        type(reset, R.id.text_input_edit_text_reset_password_email, "reset@example.com");
        click(reset, R.id.button_reset_password_send);
        // The reset row is written asynchronously, so the test waits for it before reading the
        // first entry.
        await(() -> !store.table("password_resets").isEmpty());
        assertEquals("reset@example.com",
                store.table("password_resets").get(0).get("email").getAsString());
    }

    @Test
    public void queuedPatientWaitsUntilServerLetsIn() {
        Activity queue = awaitNext(registration("queued@example.com", 1));
        assertEquals(QueueActivity.class, queue.getClass());
        // The queued flag is saved asynchronously. Waiting for it ensures the restart below reads
        // the queued state.
        await(() -> AppPreferences.getInstance().getBoolean("isUserQueued", false));
        Activity restarted = start();
        assertEquals(QueueActivity.class, restarted.getClass());
        await(() -> restarted.findViewById(R.id.text_view_queue_message).getVisibility() == View.VISIBLE);

        // Clearing the patient's queued property in the store lets the next launch leave the
        // queue.
        store.patientBy("email", "queued@example.com").addProperty("queued", false);
        Activity again = start();
        // The screen opened by this launch is followed by home, which awaitNext waits for. The
        // launch after that goes straight home.
        assertEquals(HomePageActivity.class, awaitNext(again).getClass());
        assertEquals(HomePageActivity.class, start().getClass());
    }

    @Test
    public void rejectedSessionSignsOutAndNextStartShowsWelcome() {
        signUp("gone@example.com");
        // Ends the patient's session in the store while the app still holds its local account.
        store.signOut(store.patientBy("email", "gone@example.com").get("id").getAsString());

        start();
        // The launch meets the rejected session and removes the local account. The test waits for
        // that before starting again, which then lands on welcome.
        await(() -> !com.belvevia.v2.accountmanager.AccountHelper.hasAccount(
                RuntimeEnvironment.getApplication()));
        assertEquals(WelcomeActivity.class, start().getClass());
    }
}
