/*
 * Runs the symptom checker end to end with native graphics. Each test signs up, opens the check
 * from the hub, runs TriageSyncService by hand to fill the device database, and then answers
 * questions, rates the outcome and answers a follow-up. State is checked in three places: the
 * fragment in the check's container, the check's content provider and preferences, and the rows
 * the Store keeps for the patient. Server.finishLoads runs after every test to complete loads
 * still pending.
 */
package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvevia.triage.activity.CheckActivity;
import com.belvevia.triage.activity.FollowUpActivity;
import com.belvevia.triage.database.SymptomSchema;
import com.belvevia.triage.fragment.OutcomeFragment;
import com.belvevia.triage.fragment.QuestionsFragment;
import com.belvevia.triage.service.TriageSyncService;
import com.belvevia.triage.util.PreferenceStore;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import rw.babyl.R;
import server.CheckApi;
import server.Store;

/**
 * The symptom checker and its rating against the server stand-in. Native graphics, so
 * that a tap on the body picture reads the real colour of the body part mask under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckJobsTest {

    /**
     * Taken from Server before each test. The tests read check results and follow-ups from it.
     */
    private Store store;

    @Before
    public void startServer() {
        store = Server.store();
    }

    @After
    public void finishLoads() throws ReflectiveOperationException {
        // Runs after every test, so loads one test started don't carry over into the next.
        Server.finishLoads();
    }

    /** Taps the hub's Check tile and opens the check it starts. */
    private static FragmentActivity openCheck(Activity home) {
        click(home, R.id.activity_home_check_image);
        FragmentActivity check = (FragmentActivity) next(home);
        assertEquals(CheckActivity.class, check.getClass());
        return check;
    }

    private static Fragment shown(FragmentActivity check) {
        // The fragment in the container tells which step of the check is on screen.
        return check.getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container);
    }

    /**
     * A new patient opens the check from the hub's Check tile, says she is female and taps her
     * chest on the body picture.
     */
    private static FragmentActivity checkChest(String email) {
        FragmentActivity check = openCheck(OnboardingJobsTest.signUp(email));
        // Robolectric does not run started services by itself. Without this call the sync never
        // happens and the welcome button never appears.
        Server.runStartedService(TriageSyncService.class);
        await(() -> check.findViewById(R.id.activity_triage_loading_welcome_continue_btn) != null);
        click(check, R.id.activity_triage_loading_welcome_continue_btn);
        click(check, R.id.activity_user_gender_female_btn);
        await(() -> check.findViewById(R.id.fragment_body_image_view) != null);
        // Coordinates are in the body picture's own pixels, and tapBody maps them to screen
        // points.
        tapBody(check, 150, 180);
        // Waits until both the question step and its first answer option have rendered.
        await(() -> shown(check) instanceof QuestionsFragment && answer(check, "Yes") != null);
        return check;
    }

    @Test
    public void checkFromBodyPartToOutcomeThenRatingAndFollowUp() throws Exception {
        FragmentActivity check = checkChest("check@example.com");
        JsonObject patient = store.patientBy("email", "check@example.com");
        assertEquals("female", patient.get("gender").getAsString());
        assertEquals("Do you have chest pain?", question(check));
        answer(check, "Yes").performClick();
        // Each answer loads the next question. Waiting on both the text and an option keeps clicks
        // off the previous step's views.
        await(() -> "Does the pain spread to your arm or jaw?".equals(question(check)) && answer(check, "No") != null);
        answer(check, "No").performClick();
        await(() -> "Do you have a cough?".equals(question(check)) && answer(check, "Yes") != null);
        answer(check, "Yes").performClick();
        // The description is shown after the outcome fragment appears, so its visibility is
        // awaited too.
        await(() -> shown(check) instanceof OutcomeFragment
                && check.findViewById(R.id.activity_outcome_description).getVisibility() == View.VISIBLE);
        assertEquals("Speak to a doctor about this.",
                ((TextView) check.findViewById(R.id.activity_outcome_description)).getText().toString());
        assertEquals(View.VISIBLE, check.findViewById(R.id.activity_outcome_consultation_btn).getVisibility());
        // The server stores the check's result with its outcome code.
        JsonObject result = store.owned("check_results", patient).get(0).getAsJsonObject();
        assertEquals("REDIRECT ALL", result.get("outcome").getAsString());

        // Exiting from the outcome leads to the rating form within the same activity.
        click(check, R.id.activity_check_exit_btn);
        await(() -> check.findViewById(R.id.activity_triage_rating_bar) != null);
        ((RatingBar) check.findViewById(R.id.activity_triage_rating_bar)).setRating(4);
        Server.type(check, R.id.activity_triage_rating_user_comment, "Clear advice");
        click(check, R.id.activity_triage_rating_confirm_btn);
        await(check::isFinishing);
        // The rating and comment are written onto the stored result and read from the result
        // object fetched earlier.
        assertEquals(4, result.get("rating").getAsInt());
        assertEquals("Clear advice", result.get("comment").getAsString());

        // A day later the reminder set at the outcome fires; its notification opens the follow-up.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(check.getSystemService(AlarmManager.class))
                .getNextScheduledAlarm();
        // Sends the alarm's PendingIntent as the alarm manager would. idle then lets its receiver
        // post the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(check.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        // The follow-up is built from the intent saved in the notification's content
        // PendingIntent, the one a tap would start.
        ActivityController<FollowUpActivity> followUp = Robolectric.buildActivity(FollowUpActivity.class,
                shadowOf(reminder.contentIntent).getSavedIntent()).setup();
        answerFollowUp(followUp.get(), "Better");
        followUp.pause().stop();
        // The await expects the answer to reach the server once the follow-up has paused and
        // stopped.
        await(() -> store.owned("check_follow_ups", patient).size() == 1);
        JsonObject feeling = store.owned("check_follow_ups", patient).get(0).getAsJsonObject();
        // Better is stored as feeling 1 and linked to the check's result by id.
        assertEquals(1, feeling.get("feeling").getAsInt());
        assertEquals(result.get("id"), feeling.get("result_id"));
    }

    private static void answerFollowUp(Activity followUp, String answer) {
        // Clicks the first view with the answer's text, then runs the posted work.
        Server.withText(followUp, answer).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAnswerWithAnInstantOutcomeEndsTheQuestionsAtOnce() {
        FragmentActivity check = checkChest("instant@example.com");
        answer(check, "Yes").performClick();
        await(() -> "Does the pain spread to your arm or jaw?".equals(question(check)) && answer(check, "Yes") != null);
        // Yes to the spreading pain question ends the check at once and skips the cough question,
        // so only two answers are stored.
        answer(check, "Yes").performClick();
        await(() -> shown(check) instanceof OutcomeFragment
                && check.findViewById(R.id.activity_outcome_description).getVisibility() == View.VISIBLE);
        assertEquals("Go to the emergency department now or call 999.",
                ((TextView) check.findViewById(R.id.activity_outcome_description)).getText().toString());
        assertEquals(View.VISIBLE, check.findViewById(R.id.activity_outcome_call_emergency_btn).getVisibility());
        JsonObject result = store.owned("check_results", store.patientBy("email", "instant@example.com"))
                .get(0).getAsJsonObject();
        assertEquals("HOSPITAL ALL", result.get("outcome").getAsString());
        assertEquals(2, result.getAsJsonArray("answers").size());
    }

    @Test
    public void laterSyncGetsOnlyWhatChangedSinceLastUpdatedDate() {
        Activity home = OnboardingJobsTest.signUp("resync@example.com");
        FragmentActivity check = openCheck(home);
        Server.runStartedService(TriageSyncService.class);
        await(() -> check.findViewById(R.id.activity_triage_loading_welcome_continue_btn) != null);
        // Question 101 is on the device after the first sync.
        assertEquals("Do you have a headache?", storedQuestion(check, 101));
        // The date the first sync saved. The test expects a later sync to fetch only what changed
        // since then.
        String firstDate = PreferenceStore.getInstance(check).getSurveyLastUpdatedDate();
        check.finish();

        // One question is changed and another removed on the server between the two syncs.
        CheckApi.changeQuestion(store, 101, "Does your head hurt?");
        CheckApi.removeQuestion(store, 302);
        FragmentActivity again = openCheck(home);
        Server.runStartedService(TriageSyncService.class);
        // A new saved date shows that the second sync has finished.
        await(() -> !firstDate.equals(PreferenceStore.getInstance(again).getSurveyLastUpdatedDate()));
        assertEquals("Does your head hurt?", storedQuestion(again, 101));
        assertNull(storedQuestion(again, 302));
        // An untouched question is still there, so the second sync applied changes rather than
        // replacing everything.
        assertEquals("Do you have chest pain?", storedQuestion(again, 201));
    }

    /** The title of the question as the check keeps it on the device, or null. */
    private static String storedQuestion(Context context, int id) {
        // Queries the check's content provider by id. try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(SymptomSchema.CONTENT_URI, null,
                "id=?", new String[]{String.valueOf(id)}, null)) {
            // Null when no row has the id, as for a removed question.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("title")) : null;
        }
    }

    private static String question(FragmentActivity check) {
        TextView text = check.findViewById(R.id.questions_fragment_question_text);
        // Null while the question step isn't on screen, which is why the waits call equals on the
        // expected text.
        return text == null ? null : text.getText().toString();
    }

    /** The shown answer option with the title, or null. */
    private static View answer(FragmentActivity check, String title) {
        for (View view : Server.withText(check, title)) {
            // Only answer option views count, not other text that happens to match.
            if (view.getId() == R.id.answer_text && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Taps the body image at a point of its picture, as a finger would. */
    private static void tapBody(FragmentActivity check, float x, float y) {
        View body = check.findViewById(R.id.fragment_body_image_view);
        // mapPoints turns picture coordinates into view coordinates. With the picture scaled by 2
        // and offset by 10, x 150 lands at 310.
        float[] point = {x, y};
        ((android.widget.ImageView) body).getImageMatrix().mapPoints(point);
        // Down and up share the current down time and are 50 ms apart, so the view sees a short
        // tap.
        long now = SystemClock.uptimeMillis();
        body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        body.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        // Gives the tap's handling and the next step a second of main-looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
