/*
 * Drives the app's account screens end to end under Robolectric and checks the results both on
 * screen and in the JSON records that the Store holds. Each test signs up a new user through
 * OnboardingJobsTest.signUp. It then clicks views and follows each started activity with Server's
 * next and awaitNext. The helpers bundle the repeated routes: clinicalPassword for the password
 * screen, settingsRow and tapRow for settings rows, and pageLoaded and webAppCalls for the records
 * web page. The page checks open real HTTP connections to the addresses the screens load.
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
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvevia.activity.FaqActivity;
import com.belvevia.activity.GPdeatailsActivity;
import com.belvevia.activity.ModernProfileActivity;
import com.belvevia.activity.PasswordConfirmActivity;
import com.belvevia.activity.PhoneNumberDialogActivity;
import com.belvevia.activity.family.FamilyAccountsActivity;
import com.belvevia.activity.appointment.GpDetailsMapActivity;
import com.belvevia.activity.settings.SettingsActivity;
import com.belvevia.adapter.PasswordScreenAccountSelectAdapter;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.HomePage;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.home.ui.HomeActivity;
import com.belvevia.v2.onboarding.view.getstarted.WelcomeActivity;
import com.belvevia.v2.profileEdit.ui.ProfileEditActivity;
import com.belvevia.v2.util.WebLinks;
import com.google.gson.JsonObject;
import com.lanrenix.babylon.HomePageBackboneActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import rw.babyl.R;
import server.Store;

/**
 * Account jobs from the app's start against the server stand-in: clinical records behind the
 * password, family accounts, profile and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Tests read patient records here and sometimes write to them directly, as
     * profileEditSavedAndShownAgain does before it opens its screen.
     */
    private Store store;

    /**
     * The reset comes before the store is fetched, so every test's password screen starts from the
     * same selection, whatever account an earlier test tapped.
     */
    @Before
    public void startServer() {
        // The password screen clears this static selection when it stops; a test's screens never stop.
        PasswordScreenAccountSelectAdapter.selectedPosition = -1;
        store = Server.store();
    }

    /** From home's Clinical records tile: picks the first listed account and enters a password. */
    private static Activity clinicalPassword(Activity home, String password) {
        // Row 0 is the signed-up user's own account; familyMemberAddedIsListedAndItsRecordsOpen
        // reaches a child through row 1.
        return clinicalPassword(home, 0, password);
    }

    /** From home's Clinical records tile: picks the listed account at row and enters a password. */
    private static Activity clinicalPassword(Activity home, int row, String password) {
        // Returns the confirm screen and not the one after it, because a wrong password keeps the
        // user there; callers that expect success pass the result to awaitNext.
        click(home, R.id.activity_home_clinical_records_image);
        Activity confirm = next(home);
        assertEquals(PasswordConfirmActivity.class, confirm.getClass());
        RecyclerView accounts = confirm.findViewById(R.id.activity_clinical_record_password_confirmation_users_list);
        // Rows bind after the screen opens, so the wait keeps getChildAt(row) from returning null;
        // row 1 needs at least two listed accounts.
        await(() -> accounts.getChildCount() > row);
        accounts.getChildAt(row).findViewById(R.id.password_select_patient_picture).performClick();
        // The password field appears only once an account is picked, so typing waits for it to
        // become visible.
        await(() -> confirm.findViewById(R.id.activity_clinical_record_password_confirmation_password)
                .getVisibility() == View.VISIBLE);
        type(confirm, R.id.activity_clinical_record_password_confirmation_password, password);
        click(confirm, R.id.activity_clinical_record_password_confirmation_submit);
        return confirm;
    }

    @Test
    public void clinicalRecordsOpenOnlyWithRightPassword() {
        Activity home = OnboardingJobsTest.signUp("records@example.com");

        // Every other test enters "Secret123" after signUp, so this value is refused.
        Activity refused = clinicalPassword(home, "Wrong1234");
        EditText password = refused.findViewById(R.id.activity_clinical_record_password_confirmation_password);
        await(() -> password.getError() != null);
        // getNextStartedActivity consumes the started intent, and null here shows the refusal
        // started no screen.
        assertNull(shadowOf(refused).getNextStartedActivity());

        // The account picked inside clinicalPassword stays selected, so only the password is typed
        // again.
        type(refused, R.id.activity_clinical_record_password_confirmation_password, "Secret123");
        click(refused, R.id.activity_clinical_record_password_confirmation_submit);
        Activity records = awaitNext(refused);
        assertEquals(HomePageBackboneActivity.class, records.getClass());
        // The records screen is a general page host; these two extras are what pick the clinical
        // records page inside it.
        assertEquals("CLINICAL", records.getIntent().getStringExtra("PAGE_NAME"));
        assertEquals(HomePage.CLINICAL_RECORDS, records.getIntent().getSerializableExtra("PAGE1"));
    }

    /** From home's Settings tile: taps the settings row with this tag and returns settings. */
    private static Activity settingsRow(Activity home, String tag) {
        // Returns settings so the caller can follow the tapped row's screen with next(settings) or
        // tap more rows.
        click(home, R.id.activity_home_settings);
        Activity settings = next(home);
        tapRow(settings, tag);
        return settings;
    }

    /** Taps the settings row with this tag, scrolling down to it when needed. */
    private static void tapRow(Activity settings, String tag) {
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        // Waits for the adapter to be set and non-empty, because getItemCount on a missing adapter
        // would throw.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // findViewWithTag only sees rows that are laid out, so the list jumps to its last item and
        // waits until the tagged row exists.
        if (rows.findViewWithTag(tag) == null) {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            await(() -> rows.findViewWithTag(tag) != null);
        }
        rows.findViewWithTag(tag).performClick();
        // Runs the click's posted work, so the row's screen or fragment is started before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void familyMemberAddedIsListedAndItsRecordsOpen() {
        Activity home = OnboardingJobsTest.signUp("family@example.com");
        Activity family = next(settingsRow(home, "My Family"));
        assertEquals(FamilyAccountsActivity.class, family.getClass());
        // The empty message shows once the screen has loaded with no members, which gives a known
        // starting count of zero.
        await(() -> family.findViewById(R.id.tvEmptyFamilyAccount).getVisibility() == View.VISIBLE);

        // The add button ignores taps in the screen's first second (on the device clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(family, R.id.topbar_right_text_button);
        // The top-bar button opens the member form as an AlertDialog, which is then the latest
        // dialog.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.family_account_first_name_edit_text)).setText("Tom");
        ((EditText) form.findViewById(R.id.family_account_last_name_edit_text)).setText("Doe");
        ((RadioGroup) form.findViewById(R.id.family_account_gender_radio_group))
                .check(R.id.family_account_gender_male_radio_button);
        form.findViewById(R.id.family_account_date_of_birth_text_view).performClick();
        // Tapping the birth date field opens a DatePickerDialog over the form, so the latest
        // dialog is now the picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2015, 4, 10) is 10 May 2015, which the stored
        // record shows as "2015-05-10" below.
        picker.updateDate(2015, 4, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's date reach the form before the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list is looked up inside the wait because it may not exist until members load;
        // exactly one row is expected.
        await(() -> {
            ListView list = family.findViewById(android.R.id.list);
            return list != null && list.getChildCount() == 1;
        });
        ListView list = family.findViewById(android.R.id.list);
        assertEquals("Tom Doe", ((TextView) list.getChildAt(0).findViewById(R.id.account_name_text_view)).getText().toString());
        // Looks up the new member by first name in the store, and this record is checked again
        // after the edit.
        JsonObject member = store.patientBy("first_name", "Tom");
        assertNotNull(member);
        assertEquals("2015-05-10", member.get("date_of_birth").getAsString());

        // An edited name reaches the server as typed, accents included.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.family_account_first_name_edit_text)).setText("Zoë");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Keeps checking until the stored first name reads "Zoë", which shows the accented letter
        // was kept.
        await(() -> "Zoë".equals(member.get("first_name").getAsString()));

        // The child's records open with the parent's password.
        Activity records = awaitNext(clinicalPassword(home, 1, "Secret123"));
        // The ACCOUNT extra is JSON text; for a member id of 7 the searched substring is "id":7.
        assertTrue(records.getIntent().getStringExtra("ACCOUNT").contains("\"id\":" + member.get("id")));
    }

    @Test
    public void languageChangeKeptOnServerAndApplied() {
        Activity home = OnboardingJobsTest.signUp("polski@example.com");
        Activity settings = settingsRow(home, "Language");
        RecyclerView languages = settings.findViewById(R.id.language_settings_recycler_view);
        // Waits for more than two language rows, which marks the list as bound.
        await(() -> languages != null && languages.getChildCount() > 2);
        ArrayList<View> polski = new ArrayList<>();
        // Collects the view that shows "Polski"; the tap goes to its parent, the row that handles
        // clicks.
        languages.findViewsWithText(polski, "Polski", View.FIND_VIEWS_WITH_TEXT);
        ((View) polski.get(0).getParent()).performClick();

        // Choosing a language finishes settings and starts a new SettingsActivity, which
        // next(settings) picks up below.
        await(() -> settings.isFinishing());
        // The test expects the server record's language_id to be 2 once Polski is chosen.
        assertEquals(2, store.patientBy("email", "polski@example.com").get("language_id").getAsInt());
        assertEquals("pl", LocaleUtils.getAppLocale().getLanguage());
        assertEquals(SettingsActivity.class, next(settings).getClass());
    }

    @Test
    public void logOutRemovesAccountAndNextStartWelcomes() {
        Activity home = OnboardingJobsTest.signUp("leaving@example.com");
        Activity settings = settingsRow(home, "Logout");

        // The account is already gone when the Logout row's click has run.
        assertFalse(AccountHelper.hasAccount(settings));
        // Logout starts one screen, and that screen starts WelcomeActivity; a fresh app start also
        // lands on welcome because no account is left.
        Activity after = next(settings);
        assertEquals(WelcomeActivity.class, next(after).getClass());
        assertEquals(WelcomeActivity.class, OnboardingJobsTest.start().getClass());
    }

    @Test
    public void profileFormStopsBadPhoneAndKeepsEditOnServer() {
        Activity home = OnboardingJobsTest.signUp("profile@example.com");
        click(home, R.id.activity_home_ask_image);
        // The Ask tile may start other screens before the profile form; non-matching intents are
        // consumed here, and the match is only peeked so that next(home) can still take it.
        await(() -> {
            android.content.Intent intent = shadowOf(home).peekNextStartedActivity();
            if (intent != null && !intent.getComponent().getClassName().equals(ModernProfileActivity.class.getName())) {
                shadowOf(home).getNextStartedActivity();
            }
            return intent != null && intent.getComponent().getClassName().equals(ModernProfileActivity.class.getName());
        });
        Activity profile = next(home);
        EditText phone = profile.findViewById(R.id.edit_text_phone_number);
        // The phone field starts with just the country code.
        assertEquals("+44", phone.getText().toString());

        profile.findViewById(R.id.askProfileDateOfBirth).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.datePicker)).updateDate(1980, 4, 10);
        dateDialog.findViewById(R.id.okButton).performClick();
        profile.findViewById(R.id.chButtonFemale).performClick();
        click(profile, R.id.button_modern_profile_continue);
        // With only "+44" in the field, continue sets an error on the phone field.
        assertNotNull(phone.getError());

        // append keeps the prefix, so the field reads "+447700900123", and the server stores the
        // code and the number separately.
        phone.append("7700900123");
        click(profile, R.id.button_modern_profile_continue);
        JsonObject patient = store.patientBy("email", "profile@example.com");
        await(() -> patient.has("phone_number"));
        assertEquals("7700900123", patient.get("phone_number").getAsString());
        assertEquals("+44", patient.get("phone_country_code").getAsString());
        assertEquals("female", patient.get("gender").getAsString().toLowerCase());
        // getYear here counts years from 1900, as java.util.Date does, so a stored year of 1980
        // reads as 80 and 1900 + 80 gives 1980.
        assertEquals(1980, 1900 + DateTimeUtils.parseDate(patient.get("date_of_birth").getAsString()).getYear());
    }

    /** The records page has loaded in the web view; the screen hands it the clinical key. */
    private static WebView pageLoaded(Activity records) {
        WebView web = records.findViewById(R.id.fragment_home_page_backbone_webview);
        // Robolectric's WebView loads nothing by itself, so the page-finished callback is called
        // by hand with the records path.
        shadowOf(web).getWebViewClient().onPageFinished(web, HomePage.CLINICAL_RECORDS.getPath());
        // One second of main-looper time runs the work the screen posts after the page finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric's WebView reports the last script run as its URL; a device, the page's.
        web.loadUrl(HomePage.CLINICAL_RECORDS.getPath());
        return web;
    }

    /** What the web app does for its "GP details" link: a native call from the loaded page. */
    private static void webAppCalls(Activity records, String method) throws Exception {
        WebView web = pageLoaded(records);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The query is the URL-encoded JSON {"method":null}; for goToGpDetails it becomes
        // %7B%22goToGpDetails%22%3Anull%7D.
        client.shouldOverrideUrlLoading(web, "babylon://native_call?"
                + URLEncoder.encode("{\"" + method + "\":null}", "UTF-8"));
    }

    /**
     * A patient without a GP gets the map screen, whose top-bar button leads to the typed form;
     * the GP saved there loads into the form the next time.
     */
    @Test
    public void gpSavedFromMapScreenLoadsWithClinicalKey() throws Exception {
        Activity home = OnboardingJobsTest.signUp("gp@example.com");
        JsonObject patient = store.patientBy("email", "gp@example.com");
        Activity confirm = clinicalPassword(home, "Secret123");
        Activity records = awaitNext(confirm);

        // The new patient has no GP yet, so this call opens the map screen.
        webAppCalls(records, "goToGpDetails");
        Activity map = awaitNext(records);
        assertEquals(GpDetailsMapActivity.class, map.getClass());
        click(map, R.id.topbar_right_button);
        Activity gp = next(map);
        assertEquals(GPdeatailsActivity.class, gp.getClass());
        // Waits for the form's layout to appear before typing into it.
        await(() -> gp.findViewById(R.id.gp_details_parent_layout).getVisibility() == View.VISIBLE);
        type(gp, R.id.surgeryEdt, "Park Surgery");
        type(gp, R.id.streetEdt, "1 Park Road");
        type(gp, R.id.townEdt, "London");
        type(gp, R.id.postcodeEdt, "NW1 4RY");
        click(gp, R.id.saveGpDetailsBtn);
        // Saving finishes the form, and the stored record then holds the typed surgery name and
        // postcode.
        await(gp::isFinishing);
        assertEquals("Park Surgery", patient.get("gp_surgery_name").getAsString());
        assertEquals("NW1 4RY", patient.get("gp_address_post_code").getAsString());

        // The same call made again now opens the typed form straight away, filled with the saved
        // surgery.
        webAppCalls(records, "goToGpDetails");
        Activity again = awaitNext(records);
        assertEquals(GPdeatailsActivity.class, again.getClass());
        EditText surgery = again.findViewById(R.id.surgeryEdt);
        await(() -> "Park Surgery".contentEquals(surgery.getText()));
    }

    @Test
    public void expiredClinicalKeyAsksForPasswordAgain() {
        Activity home = OnboardingJobsTest.signUp("expiry@example.com");
        Activity records = awaitNext(clinicalPassword(home, "Secret123"));
        pageLoaded(records);

        // The alarm scheduled while the records page loaded is the key's expiry.
        ShadowAlarmManager.ScheduledAlarm expiry =
                shadowOf(records.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Milliseconds until the alarm are divided down to whole minutes; a 15-minute alarm read a
        // few milliseconds later gives 899_990 / 60_000 = 14, so both 14 and 15 pass.
        long minutes = (expiry.triggerAtTime - SystemClock.elapsedRealtime()) / 60_000;
        assertTrue(minutes >= 14 && minutes <= 15);
        // Moves the main looper's clock past the trigger time, and the test then sends the alarm's
        // PendingIntent itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        try {
            expiry.operation.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            // CanceledException is checked, so it is wrapped to keep the test method free of a
            // throws clause.
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Expiry opens the password screen again with PWD_CONFIRM set and finishes the records
        // screen.
        Activity again = next(records);
        assertEquals(PasswordConfirmActivity.class, again.getClass());
        assertTrue(again.getIntent().getBooleanExtra("PWD_CONFIRM", false));
        assertTrue(records.isFinishing());
    }

    /** The v2 profile screen, which only the v2 home's Profile tab opens (not the legacy hub). */
    private static Activity profileEdit() {
        // setup takes the screen through create, start and resume with no launch intent.
        return Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
    }

    @Test
    public void profileEditSavedAndShownAgain() {
        OnboardingJobsTest.signUp("v2profile@example.com");
        JsonObject patient = store.patientBy("email", "v2profile@example.com");
        // These fields are written into the store before the screen opens, so the screen loads
        // them; the first name "Jane" comes from signUp.
        patient.addProperty("phone_number", "7700900123");
        patient.addProperty("gender", "female");
        patient.addProperty("date_of_birth", "1980-05-10");
        Activity edit = profileEdit();
        TextView firstName = edit.findViewById(R.id.text_input_edit_text_profile_edit_first_name);
        await(() -> "Jane".contentEquals(firstName.getText()));

        // A height that is no number is refused with its message, and nothing is sent.
        TextView height = edit.findViewById(R.id.text_input_edit_text_profile_edit_height);
        // "." is no number, so saving is refused with a dialog, the screen stays open and no
        // height is stored.
        height.setText(".");
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save_profile, 0);
        assertFalse(edit.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(patient.has("height"));

        // The height is cleared so the second save is not refused again.
        height.setText("");
        firstName.setText("Janet");
        ((TextView) edit.findViewById(R.id.text_input_edit_text_profile_edit_postcode)).setText("SW1A 2AA");
        ((Spinner) edit.findViewById(R.id.spinner_profile_smoke)).setSelection(1);
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save_profile, 0);
        await(edit::isFinishing);
        assertEquals("Janet", patient.get("first_name").getAsString());
        assertEquals("SW1A 2AA", patient.get("address_post_code").getAsString());
        assertEquals("ex_smoker", patient.get("smoking_status").getAsString());

        Activity again = profileEdit();
        await(() -> "Janet".contentEquals(((TextView) again.findViewById(
                R.id.text_input_edit_text_profile_edit_first_name)).getText()));
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner_profile_smoke)).getSelectedItemPosition());

        // The v2 home's Profile tab, opened anew, shows the saved name.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Janet Doe", ((TextView) home.findViewById(R.id.profile_name)).getText().toString());
    }

    @Test
    public void settingsOpenFaqTermsShareRateAndAbout() throws IOException {
        Activity home = OnboardingJobsTest.signUp("about@example.com");
        Activity settings = settingsRow(home, "FAQ");
        Activity faq = next(settings);
        assertEquals(FaqActivity.class, faq.getClass());
        // getLastLoadedUrl gives the address the FAQ WebView was asked to load; it must equal
        // WebLinks' FAQ address and answer with an HTML page.
        String faqUrl = shadowOf((WebView) faq.findViewById(R.id.faq_activity_webview)).getLastLoadedUrl();
        assertEquals(WebLinks.getFaqUrl(), faqUrl);
        assertPage(faqUrl);

        tapRow(settings, "Terms and Conditions");
        Activity terms = next(settings);
        assertPage(shadowOf((WebView) terms.findViewById(R.id.terms_and_conditions_webview)).getLastLoadedUrl());

        tapRow(settings, "Share Babylon");
        // Share starts a chooser, so the ACTION_SEND intent sits inside its EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(WebLinks.getWebsiteUrl()));
        assertPage(WebLinks.getWebsiteUrl());

        tapRow(settings, "Rate Babylon");
        assertEquals("market://details?id=rw.babyl", shadowOf(settings).getNextStartedActivity().getDataString());

        tapRow(settings, "App Info");
        // App Info opens inside settings, so the version text is looked up there; the wait ends
        // once it contains "3.1.0".
        await(() -> {
            TextView version = settings.findViewById(R.id.fragment_about_app_version_text);
            return version != null && version.getText().toString().contains("3.1.0");
        });
    }

    /** The address answers an HTML page, as a WebView would fetch it. */
    private static void assertPage(String url) throws IOException {
        // Opens a real connection from the test's JVM; getResponseCode is what sends the request.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // A response without a Content-Type header gives null here, which fails with an exception
        // instead of an assertion message.
        assertTrue(page.getContentType().startsWith("text/html"));
    }

    @Test
    public void webAppPhoneDialogNeedsNumberAndSavesWithRegionCode() throws Exception {
        Activity home = OnboardingJobsTest.signUp("phone@example.com");
        Activity records = awaitNext(clinicalPassword(home, "Secret123"));
        webAppCalls(records, "nativeRequestPhoneNumberDialog");
        Activity dialog = next(records);
        assertEquals(PhoneNumberDialogActivity.class, dialog.getClass());
        // The country field's hint shows the default code "+44".
        assertEquals("+44", ((EditText) dialog.findViewById(R.id.phone_number_dlg_country_edit_field)).getHint().toString());

        // OK pressed with no number shows a dialog and leaves the screen open.
        click(dialog, R.id.phone_number_dlg_ok);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dialog.isFinishing());

        type(dialog, R.id.phone_number_dlg_phone_edit_field, "7700900456");
        click(dialog, R.id.phone_number_dlg_ok);
        // Saving finishes the screen and stores the number and the code as separate fields.
        await(dialog::isFinishing);
        JsonObject patient = store.patientBy("email", "phone@example.com");
        assertEquals("7700900456", patient.get("phone_number").getAsString());
        assertEquals("+44", patient.get("phone_country_code").getAsString());
    }
}
