/*
 * Robolectric tests that drive the Monitor screens end to end: each one signs a patient up through
 * OnboardingJobsTest, opens Monitor, fills forms and then calls sync() so the SyncAdapter pushes
 * local data to the Store obtained from Server, whose records the asserts read. Server's static
 * helpers click, next, awaitNext and await drive the UI and poll until a condition holds, while
 * find, first, topFragment and dialogOf locate views, fragments and dialogs. The order matters:
 * the profile must be filled and synced before the monitor screen opens. Each entry is saved
 * locally first and reaches the store only after a later sync. The database singleton is reset
 * before every test, and pending loads are finished after it.
 */
package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.awaitNext;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvevia.activity.MonitorComingSoonActivity;
import com.belvevia.activity.MonitorMeActivity;
import com.belvevia.activity.MonitorMeProfileActivity;
import com.belvevia.activity.deeplinks.DeepLinkMonitorActivity;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.dialog.PulseInputTypeDialog;
import com.belvevia.dialog.PulseManualInputDialog;
import com.belvevia.enums.FeatureType;
import com.belvevia.fragment.MonitorLauncherActivity;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.service.TrackingService;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.WalkingActivityHelper;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.ui.base.App;
import com.belvevia.view.CustomEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.List;

import rw.babyl.R;
import server.Store;

/** Monitor me and background sync against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

    /**
     * Set before each test from Server; the tests read patients and the measures, activities and
     * foods they own from it, to check what a sync sent.
     */
    private Store store;

    @Before
    public void startServer() throws ReflectiveOperationException {
        store = Server.store();
        // The Monitor database made in an earlier test holds that test's application: it starts anew.
        MonitorMeDatabase.getInstance().close();
        // Setting the private static field named instance to null makes the next getInstance call
        // build a new database for this test's application.
        Field instance = MonitorMeDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void finishLoads() throws ReflectiveOperationException {
        // Runs after each test, including failing ones, so loads a test left running are finished
        // by Server before the next test's setup.
        Server.finishLoads();
    }

    /**
     * Runs the sync last requested, as the sync framework would with the signed-in account; then
     * no sync is active any more.
     */
    static void sync() {
        // The shadow status keeps the extras of the latest sync request for this account and
        // authority, so passing them on runs the kind of sync the app last asked for.
        Account account = AccountHelper.findAccount(RuntimeEnvironment.getApplication());
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, "rw.babyl");
        sync(status.syncExtras);
        // Zeroing the request count marks that request as handled, as the sync framework would
        // once it had run it.
        status.syncRequests = 0;
    }

    private static void sync(Bundle extras) {
        // Runs the adapter on the test thread with a fresh SyncResult and no provider client, so
        // the sync has finished by the time this returns.
        new SyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(
                AccountHelper.findAccount(RuntimeEnvironment.getApplication()), extras, "rw.babyl",
                null, new SyncResult());
        // Idling the main looper runs the callbacks and UI updates the sync posted before the
        // caller asserts on screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs a UK patient up, opens Monitor from the hub, skips the guide and fills the monitor
     * profile; returns the monitor screen opened once the profile's measures are synced.
     */
    private Activity openMonitorWithProfile(String email, String weight) {
        // signUp leaves the patient on the home screen, from which the Monitor image opens the
        // launcher.
        Activity home = OnboardingJobsTest.signUp(email);
        click(home, R.id.activity_home_monitor_image);
        Activity launcher = next(home);
        // The sync runs before awaitNext, which then polls until the launcher starts the monitor
        // screen.
        sync();
        Activity monitor = awaitNext(launcher);
        // The monitor screen starts a guide for a result; its intent is kept before next() takes
        // the guide, which is left with back. The cancelled result is delivered by hand, because
        // Robolectric does not pass results between activities itself, and the monitor screen then
        // opens the profile.
        Intent guideIntent = shadowOf(monitor).peekNextStartedActivityForResult().intent;
        next(monitor).onBackPressed();
        shadowOf(monitor).receiveResult(guideIntent, Activity.RESULT_CANCELED, null);
        Activity profile = next(monitor);
        assertEquals(MonitorMeProfileActivity.class, profile.getClass());
        await(() -> profile.findViewById(R.id.layout_weight).getVisibility() == View.VISIBLE);
        ((CustomEditText) profile.findViewById(R.id.edit_text_height)).setText("180");
        ((CheckBox) profile.findViewById(R.id.chButtonFemale)).setChecked(true);
        // The birth date field opens a picker dialog, so the date is set on its DatePicker and
        // confirmed with the dialog's OK button rather than typed.
        click(profile, R.id.dateofBirthEdt);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1990, 0, 15);
        picker.findViewById(R.id.okButton).performClick();
        // The continue button is reached as the last child of the form layout.
        ViewGroup form = profile.findViewById(R.id.linearLayoutParent);
        // Continue without a weight is stopped by the form's message.
        form.getChildAt(form.getChildCount() - 1).performClick();
        CustomEditText weightField = profile.findViewById(R.id.edit_text_weight);
        // String.valueOf turns a missing error into the text null, so a form that let the empty
        // weight through fails this assert with a readable message.
        assertEquals(profile.getString(R.string.general_fill_in_mandatory_field),
                String.valueOf(weightField.getEditText().getError()));
        weightField.setText(weight);
        form.getChildAt(form.getChildCount() - 1).performClick();
        // Continuing writes the profile to the store; polling for height makes sure that save
        // landed before the sync that lets the monitor screen open.
        await(() -> store.patientBy("email", email).has("height"));
        sync();
        Activity opened = awaitNext(profile);
        assertEquals(MonitorMeActivity.class, opened.getClass());
        return opened;
    }

    @Test
    public void weightEnteredIsSyncedAndShownOnItsDayAndChart() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity monitor = openMonitorWithProfile("mon@example.com", "72.5");
        JsonObject patient = store.patientBy("email", "mon@example.com");
        assertEquals("female", patient.get("gender").getAsString());
        // The profile alone gives the patient two measures on the store; the weight entry later in
        // this test brings the count to four.
        assertEquals(2, store.owned("measures", patient).size());
        sync();
        View day = monitor.getWindow().getDecorView();
        await(() -> find(day, "72.5 kg") != null);

        ((View) find(day, "72.5 kg").getParent()).performClick();
        // Clicking the row that holds the weight text opens its detail; idling commits the
        // fragment change so the chart view exists.
        shadowOf(Looper.getMainLooper()).idle();
        // The chart is the first WebView inside chartView. Its page is a local file, and finding
        // ",72.5]" in it shows the entered weight closes one of the page's data points.
        WebView chart = first(monitor.findViewById(R.id.chartView), WebView.class);
        await(() -> shadowOf(chart).getLastLoadedUrl() != null);
        String page = new String(Files.readAllBytes(Paths.get(
                shadowOf(chart).getLastLoadedUrl().substring("file://".length()))), StandardCharsets.UTF_8);
        assertTrue(page.contains(",72.5]"));

        // The right button in the top bar of the newest fragment opens the weight entry form.
        topFragment(monitor).getView().findViewById(R.id.topbar_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = topFragment(monitor);
        // Typing starts only when the form's loader is registered and no loader is running, so the
        // form has loaded before the new values are set.
        await(() -> form.getLoaderManager().getLoader(3460) != null
                && !form.getLoaderManager().hasRunningLoaders());
        ((CustomEditText) monitor.findViewById(R.id.fragment_weight_edit_text)).setText("71");
        ((CustomEditText) monitor.findViewById(R.id.fragment_weight_goal_edit_text)).setText("65");
        // Accepting only saves locally; the sync after it sends the weight and the goal, which
        // with the profile's two makes the four measures asserted below.
        click(monitor, R.id.acceptButton);
        sync();
        monitor.onBackPressed();
        await(() -> find(monitor.getWindow().getDecorView(), "71 kg") != null);
        assertEquals(4, store.owned("measures", patient).size());
    }

    @Test
    public void periodicSyncOfSignInUploadsPendingData() {
        // Sign-in registers exactly one periodic sync, with a period of 86400 seconds (one day),
        // and turns automatic sync on for the account.
        OnboardingJobsTest.signUp("sync@example.com");
        Account account = AccountHelper.findAccount(RuntimeEnvironment.getApplication());
        List<PeriodicSync> periodic = ContentResolver.getPeriodicSyncs(account, "rw.babyl");
        assertEquals(1, periodic.size());
        assertEquals(86400, periodic.get(0).period);
        assertTrue(ContentResolver.getSyncAutomatically(account, "rw.babyl"));
        // The resting pulse is written straight into the local database with the current time in
        // milliseconds, without the UI, so only the sync can upload it.
        long now = System.currentTimeMillis();
        MonitorMeDatabase.getInstance().saveFeatures(Collections.singletonList(
                new MonitorMeFeatures.Feature(FeatureType.RESTING_PULSE_ID.getKey(), "64", now)));

        // Uses the extras the periodic sync was registered with, as the framework would pass them
        // when that sync fires.
        sync(periodic.get(0).extras);
        JsonObject patient = store.patientBy("email", "sync@example.com");
        // The store gains the installation id during this sync; polling for it waits for the
        // upload to end.
        await(() -> patient.has("installation_id"));
        assertEquals(App.getInstance().getInstallationId(), patient.get("installation_id").getAsString());
        JsonArray measures = store.owned("measures", patient);
        assertEquals(1, measures.size());
        assertEquals("13", measures.get(0).getAsJsonObject().get("feature_id").getAsString());
        // The store keeps seconds, so the milliseconds are cut down by integer division: a time of
        // 64999 ms would be stored as 64.
        assertEquals(now / 1000, measures.get(0).getAsJsonObject().get("timestamp").getAsLong());
        // A second sync with the same extras must leave the count at one, so a pulse already
        // uploaded is not sent again.
        sync(periodic.get(0).extras);
        assertEquals(1, store.owned("measures", patient).size());
    }

    @Test
    public void regionWithoutMonitorHidesTileAndLinkSaysComingSoon() {
        // This registration ends on the queue screen; the test then waits until the queued flag is
        // saved in the preferences.
        assertEquals(QueueActivity.class,
                awaitNext(new OnboardingJobsTest().registration("eire@example.com", 1)).getClass());
        await(() -> AppPreferences.getInstance().getBoolean("isUserQueued", false));
        // Clearing the queued flag on the store lets the next start reach the home screen instead
        // of the queue.
        store.patientBy("email", "eire@example.com").addProperty("queued", false);
        Activity home = awaitNext(OnboardingJobsTest.start());
        // For this patient's region the home screen hides the whole Monitor tile.
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_monitor_layout).getVisibility());

        // The deep link screen can start more than one activity; the loop skips intents until the
        // launcher's. A null from getNextStartedActivity ends the test with an exception, which is
        // how a missing launcher start shows.
        Activity link = Robolectric.buildActivity(DeepLinkMonitorActivity.class).setup().get();
        Intent opened = shadowOf(link).getNextStartedActivity();
        while (!opened.getComponent().getClassName().equals(MonitorLauncherActivity.class.getName())) {
            opened = shadowOf(link).getNextStartedActivity();
        }
        // The launcher is built from the captured intent so it sees what the link passed; for this
        // region it opens the coming-soon screen and finishes itself.
        Activity launcher = Robolectric.buildActivity(MonitorLauncherActivity.class, opened).setup().get();
        assertEquals(MonitorComingSoonActivity.class, next(launcher).getClass());
        assertTrue(launcher.isFinishing());
    }

    /** The shown view under the view whose text reads the text, or null. */
    static View find(View view, String text) {
        // A match needs the full text to be equal and isShown to be true, and isShown is false
        // when the view or any ancestor is not visible, so hidden copies of the text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        // Depth-first search in child order; the first match wins, so with duplicate texts the
        // earliest in layout order is returned.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under the view, or null. */
    static <T extends View> T first(View view, Class<T> type) {
        // The root itself is checked first, and isInstance accepts subclasses, so asking for View
        // always returns the root.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens Monitor for a new patient, syncs, and opens the feature from today's list. */
    private FragmentActivity openFeature(String email, String feature) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The profile's weight is always 80 here; the feature name given is the text of its row on
        // today's list.
        FragmentActivity monitor = (FragmentActivity) openMonitorWithProfile(email, "80");
        sync();
        View day = monitor.getWindow().getDecorView();
        await(() -> find(day, feature) != null);
        ((View) find(day, feature).getParent()).performClick();
        // Clicking the label's parent row opens the feature; idling commits the fragment change
        // before the caller looks for the feature's views.
        shadowOf(Looper.getMainLooper()).idle();
        return monitor;
    }

    @Test
    public void bloodPressureIsSyncedAndShownOnItsDay() {
        FragmentActivity monitor = openFeature("heart@example.com", "Blood pressure");
        View day = monitor.getWindow().getDecorView();
        // The add button on the feature screen opens the entry form as a new fragment, which
        // topFragment then returns.
        click(monitor, R.id.feature_action_add_image_button);
        Fragment form = topFragment(monitor);
        await(() -> form.getLoaderManager().getLoader(1000) != null
                && !form.getLoaderManager().hasRunningLoaders());
        // Only the diastolic value is filled first, so accept is refused and the systolic field
        // shows its required message; accepting again with both values then succeeds.
        CustomEditText systolic = monitor.findViewById(R.id.edit_text_systolic_bp);
        ((CustomEditText) monitor.findViewById(R.id.edit_text_diastolic_bp)).setText("80");
        click(monitor, R.id.acceptButton);
        assertEquals(monitor.getString(R.string.mm_blood_pressure_systolic_bp_is_required),
                String.valueOf(systolic.getEditText().getError()));
        systolic.setText("120");
        click(monitor, R.id.acceptButton);
        sync();
        monitor.onBackPressed();
        await(() -> find(day, "120/80 mmHg") != null);
        // The reading adds two measures to the profile's two.
        assertEquals(4, store.owned("measures", store.patientBy("email", "heart@example.com")).size());
    }

    @Test
    public void manualPulseIsSyncedAndShownOnItsDay() {
        FragmentActivity monitor = openFeature("pulse@example.com", "Resting pulse");
        View day = monitor.getWindow().getDecorView();
        click(monitor, R.id.feature_action_add_image_button);
        // The add button shows a dialog fragment asking how to enter the pulse; its manual button
        // opens a second dialog fragment, found after the looper has idled.
        dialogOf(monitor, PulseInputTypeDialog.class).findViewById(R.id.btn_manually).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pulse = dialogOf(monitor, PulseManualInputDialog.class);
        ((CustomEditText) pulse.findViewById(R.id.edit_text_pulse)).setText("64");
        pulse.findViewById(R.id.btn_ok).performClick();
        sync();
        monitor.onBackPressed();
        await(() -> find(day, "64") != null);
        // The pulse adds one measure to the profile's two.
        assertEquals(3, store.owned("measures", store.patientBy("email", "pulse@example.com")).size());
    }

    @Test
    public void cholesterolEnteredIsSyncedAndShownOnItsDay() {
        FragmentActivity monitor = openFeature("lipid@example.com", "Cholesterol");
        View day = monitor.getWindow().getDecorView();
        click(monitor, R.id.feature_action_add_image_button);
        Fragment form = topFragment(monitor);
        await(() -> form.getLoaderManager().getLoader(1000) != null
                && !form.getLoaderManager().hasRunningLoaders());
        ((CustomEditText) monitor.findViewById(R.id.edit_text_cholesterol)).setText("5.2");
        ((CustomEditText) monitor.findViewById(R.id.edit_text_hdl_cholesterol)).setText("1.4");
        ((CustomEditText) monitor.findViewById(R.id.edit_text_triglyceride)).setText("1.1");
        click(monitor, R.id.acceptButton);
        sync();
        monitor.onBackPressed();
        await(() -> find(day, "5.2") != null);
        // The three values entered add three measures to the profile's two.
        assertEquals(5, store.owned("measures", store.patientBy("email", "lipid@example.com")).size());
    }

    @Test
    public void sleepEnteredIsSyncedAndShownOnItsDay() {
        FragmentActivity monitor = openFeature("sleep@example.com", "Sleep");
        View day = monitor.getWindow().getDecorView();
        click(monitor, R.id.feature_action_add_image_button);
        Fragment form = topFragment(monitor);
        await(() -> form.getLoaderManager().getLoader(7850) != null
                && !form.getLoaderManager().hasRunningLoaders());
        // To bed at 22:00 and up at 0:00 spans two hours, which the day list shows as "2 h".
        pickTime(monitor, R.id.edit_text_went_to_bed_time, 22);
        pickTime(monitor, R.id.edit_text_got_up_time, 0);
        click(monitor, R.id.acceptButton);
        sync();
        // Sleep is stored on the store as an activity rather than a measure; the test expects type
        // 4 on that record.
        JsonArray sleeps = store.owned("activities", store.patientBy("email", "sleep@example.com"));
        assertEquals(1, sleeps.size());
        assertEquals(4, sleeps.get(0).getAsJsonObject().get("type").getAsInt());
        monitor.onBackPressed();
        await(() -> find(day, "2 h") != null);
    }

    @Test
    public void activityAddedIsKeptOnTheServerAndItsCaloriesShownOnItsDay() {
        FragmentActivity monitor = openFeature("walk@example.com", "Calories out");
        View day = monitor.getWindow().getDecorView();
        // The second right button of the feature's top bar opens the form for adding an activity.
        topFragment(monitor).getView().findViewById(R.id.topbar_second_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(monitor, R.id.walkButton);
        click(monitor, R.id.easyButton);
        click(monitor, R.id.timeButton);
        // The duration dialog's first NumberPicker is set to 1 and confirmed; the stored start and
        // end differ by 3600 seconds, so that choice gives one hour.
        AlertDialog duration = (AlertDialog) ShadowDialog.getLatestDialog();
        first(duration.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(monitor, R.id.acceptButton);
        JsonObject patient = store.patientBy("email", "walk@example.com");
        // The sync runs inside the poll, so each poll syncs again until the one activity is on the
        // store, even if it was not saved locally before the first sync.
        await(() -> {
            sync();
            return store.owned("activities", patient).size() == 1;
        });
        JsonObject walk = store.owned("activities", patient).get(0).getAsJsonObject();
        assertEquals("Walking", walk.get("title").getAsString());
        assertEquals(3600, seconds(walk, "end_date") - seconds(walk, "start_date"));
        // The calories are worked out by the app, so the test only requires a positive number and
        // then looks for that same number followed by " kcal" on the day list.
        int calories = walk.get("calories").getAsInt();
        assertTrue(calories > 0);
        monitor.onBackPressed();
        await(() -> find(day, calories + " kcal") != null);
    }

    @Test
    public void phonePedometerSwitchedOnCountsStepsOfTheAccelerometer() {
        // The accelerometer is added to the shadow sensor manager before the service starts, so
        // the service finds a sensor to listen to.
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Activity monitor = openMonitorWithProfile("steps@example.com", "80");
        click(monitor, R.id.topbar_right_button);
        click(monitor, R.id.phoneCheckBox);
        // Server.runStartedService runs the service that the checkbox started; waiting for a
        // listener confirms it has registered on the sensor.
        TrackingService service = Server.runStartedService(TrackingService.class);
        await(() -> !shadowOf(sensors).getListeners().isEmpty());

        // Each step sends four readings 0.1 s apart on the z axis: three at 9.8, about gravity,
        // then one peak of 14. Timestamps are in nanoseconds, so 100000000 is 0.1 s, and twelve
        // such cycles are expected to count twelve steps.
        long time = 0;
        for (int step = 0; step < 12; step++) {
            for (float value : new float[] {9.8f, 9.8f, 9.8f, 14f}) {
                time += 100000000L;
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[] {0f, 0f, value}).setTimestamp(time).build());
            }
        }
        assertEquals(12, WalkingActivityHelper.getWalkingActivity().getSteps().intValue());
        // The service is stopped by hand, since nothing else in the test destroys it.
        service.onDestroy();
    }

    private static long seconds(JsonObject record, String field) {
        // Parses a date with its offset and returns epoch seconds, so two stored dates can be
        // subtracted whatever offsets they carry.
        return OffsetDateTime.parse(record.get(field).getAsString()).toEpochSecond();
    }

    /** Opens the time field's picker and sets the hour, on the minute. */
    private static void pickTime(Activity screen, int field, int hour) {
        // The field opens a picker dialog; the hour is set with a zero minute and confirmed, and
        // idling lets the form take the time.
        click(screen, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.time_picker);
        time.setHour(hour);
        time.setMinute(0);
        picker.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stressQuizScoreIsSyncedAndShownOnItsDay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity monitor = (FragmentActivity) openMonitorWithProfile("calm@example.com", "80");
        // Runs the periodic sync's extras rather than sync(), which would rerun the latest
        // request; the Stress row is awaited only after it.
        Account account = AccountHelper.findAccount(RuntimeEnvironment.getApplication());
        sync(ContentResolver.getPeriodicSyncs(account, "rw.babyl").get(0).extras);
        View day = monitor.getWindow().getDecorView();
        await(() -> find(day, "Stress") != null);
        ((View) find(day, "Stress").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(monitor, R.id.feature_action_add_image_button);
        ListView questions = monitor.findViewById(android.R.id.list);
        // The quiz shows three items; two of them are chosen, and the test expects the stored
        // score to be 2.
        await(() -> questions.getCount() == 3);
        questions.performItemClick(questions.getChildAt(0), 0, questions.getItemIdAtPosition(0));
        questions.performItemClick(questions.getChildAt(2), 2, questions.getItemIdAtPosition(2));
        click(monitor, R.id.btn_stress_analyse);
        sync();

        JsonArray measures = store.owned("measures", store.patientBy("email", "calm@example.com"));
        // The score is taken as the newest measure, the last element of the patient's measures.
        JsonObject score = measures.get(measures.size() - 1).getAsJsonObject();
        assertEquals("3", score.get("feature_id").getAsString());
        assertEquals(2, score.get("value").getAsInt());
        monitor.onBackPressed();
        await(() -> find(day, "2") != null);
    }

    @Test
    public void validicAppsOpenTheSubscribePageTheServerGives() {
        Activity monitor = openMonitorWithProfile("apps@example.com", "80");
        click(monitor, R.id.topbar_right_button);
        click(monitor, R.id.appsButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = monitor.findViewById(R.id.webView);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);

        JsonObject patient = store.patientBy("email", "apps@example.com");
        assertTrue(patient.has("validic_subscribed"));
        assertEquals("http://validic.example/connect?user=" + patient.get("id").getAsString(),
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void foodFoundBySearchOrTypedBarcodeIsSyncedToTheServer() {
        FragmentActivity monitor = openFeature("food@example.com", "Calories in");
        // The first meal in the list opens the food entry form for that meal.
        ListView meals = first(topFragment(monitor).getView(), ListView.class);
        meals.performItemClick(meals.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ((CustomEditText) monitor.findViewById(R.id.edit_text_nutrient_name)).setText("appl");
        // A partial name is searched; choosing the first result fills both the name and the
        // calories fields.
        click(monitor, R.id.btn_search);
        chooseFirstFood(monitor);
        assertEquals("Apple", ((CustomEditText) monitor.findViewById(R.id.edit_text_nutrient_name)).getText());
        assertEquals("52", ((CustomEditText) monitor.findViewById(R.id.edit_text_calories)).getText());

        click(monitor, R.id.btn_scan_barcode);
        // The scanner is started for a result; its intent is kept, a code is typed into its manual
        // field, and the scanner's result is handed back by hand.
        Intent scan = shadowOf(monitor).peekNextStartedActivityForResult().intent;
        Activity scanner = next(monitor);
        ((TextView) scanner.findViewById(R.id.barcode_scanner_code_edit_text)).setText("5000000000024");
        click(scanner, R.id.barcode_scanner_done_button);
        shadowOf(monitor).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        chooseFirstFood(monitor);
        // The scanned food replaces the one found by search, and only this second choice is added,
        // so the single food synced is the scanned one.
        assertEquals("89", ((CustomEditText) monitor.findViewById(R.id.edit_text_calories)).getText());
        click(monitor, R.id.btn_add_nutrient);
        JsonObject patient = store.patientBy("email", "food@example.com");
        // Sync runs inside the poll, repeating until the one food is on the store.
        await(() -> {
            sync();
            return store.owned("foods", patient).size() == 1;
        });
        JsonObject food = store.owned("foods", patient).get(0).getAsJsonObject();
        assertEquals("Banana", food.get("title").getAsString());
        assertEquals(89, food.get("calories").getAsInt());
    }

    /** Waits for the food search results and picks the first. */
    private static void chooseFirstFood(FragmentActivity monitor) {
        // The results list is present only once results are shown, so its presence marks the
        // search as done.
        await(() -> monitor.findViewById(R.id.fragment_choose_meal_list_view) != null);
        ListView found = monitor.findViewById(R.id.fragment_choose_meal_list_view);
        found.performItemClick(found.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment added last to the screen. */
    private static Fragment topFragment(Activity screen) {
        // Relies on the last entry of getFragments being the newest fragment; an empty list makes
        // get throw.
        List<Fragment> shown = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /** The dialog of the shown dialog fragment of the type. */
    private static Dialog dialogOf(FragmentActivity screen, Class<? extends DialogFragment> type) {
        // The first fragment of the type wins, and its dialog is returned as the fragment holds
        // it.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((DialogFragment) fragment).getDialog();
            }
        }
        // A missing dialog fragment fails the test with a message naming the type that was
        // expected.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
