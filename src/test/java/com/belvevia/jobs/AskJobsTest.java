/*
 * Drives the ask-a-doctor flow under Robolectric and checks the Store's questions table after each
 * step. openAsk signs up, fills in the profile form that the Ask tile demands and reaches the
 * question form. From there the tests attach photos and voice notes, then send, edit, cancel,
 * read, rate and hide questions. AskApi.answer writes doctors' answers straight into the same
 * store. Robolectric does not launch started activities or deliver their results by itself. So
 * awaitScreen builds each screen from its started intent, and returnResult passes a finished
 * screen's result back to its opener.
 */
package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvevia.activity.AskQuestionActivity;
import com.belvevia.activity.ModernProfileActivity;
import com.belvevia.activity.ask.EditQuestionActivity;
import com.belvevia.activity.ask.QuestionActivity;
import com.belvevia.activity.ask.RateQuestionActivity;
import com.belvevia.model.FileEntry;
import com.belvevia.view.ask.AttachmentContainerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import rw.babyl.R;
import server.AskApi;
import server.Store;

/** Ask a doctor and rate the answer from the hub's Ask tile against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AskJobsTest {

    /**
     * Questions are looked up in its "questions" table, and AskApi.answer is handed it to write
     * answers.
     */
    private Store store;

    @Before
    public void startServer() {
        store = Server.store();
    }

    /** Waits for a started screen that matches, skipping the ones started before it. */
    private static Intent awaitStarted(Activity from, Predicate<Intent> wanted) {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent;
            // Each started intent is consumed as it is tested, so screens started before the match
            // are discarded and cannot be found later.
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (wanted.test(intent)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the screen of the given kind to be opened and opens it. */
    private static Activity awaitScreen(Activity from, Class<? extends Activity> type) {
        // Intents with no component, such as ACTION_GET_CONTENT, never match here.
        Intent intent = awaitStarted(from, started -> started.getComponent() != null
                && started.getComponent().getClassName().equals(type.getName()));
        // Builds a new instance of the screen from the matched intent, so the screen receives the
        // same extras it was started with.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The patient's questions on the server. */
    private List<JsonObject> questionsOf(String email) {
        // A question whose patientId is missing gives null, which id.equals rejects.
        JsonElement id = store.patientBy("email", email).get("id");
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject question : store.table("questions")) {
            if (id.equals(question.get("patientId"))) {
                own.add(question);
            }
        }
        return own;
    }

    /** Lets animations and delayed work of the main thread run. */
    private static void settle() {
        // Runs posted and delayed main-thread work that is due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Signs up, taps Ask on the hub and completes the profile the Ask flow asks for. */
    private Activity openAsk(String email) {
        Activity home = OnboardingJobsTest.signUp(email);
        click(home, R.id.activity_home_ask_image);
        // On a new account the Ask tile first opens the profile form.
        Activity profile = awaitScreen(home, ModernProfileActivity.class);
        click(profile, R.id.askProfileDateOfBirth);
        Server.pickDate(1990, 4, 17);
        // The number is typed with its +44 code; the first test expects the server to store only
        // "7700900123".
        type(profile, R.id.edit_text_phone_number, "+447700900123");
        click(profile, R.id.chButtonFemale);
        click(profile, R.id.button_modern_profile_continue);
        return awaitScreen(profile, AskQuestionActivity.class);
    }

    /** Opens the attachment panel, the permissions it asks for granted. */
    private static void openAttachments(Activity ask) {
        // Permissions are granted before the tap, so the panel opens without a permission request.
        shadowOf(ask.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((ViewGroup) ask.findViewById(R.id.layout_message)).getChildAt(0).performClick();
        settle();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.ask_question_attachment_frame).getVisibility());
    }

    /** Turns the attachment panel to a page: 1 the gallery, 2 the voice note. */
    private static void showPage(Activity ask, int page) {
        ((ViewPager) ask.findViewById(R.id.pager)).setCurrentItem(page, false);
        settle();
    }

    /** Picks a photo in the gallery, which hands back its content as a file Uri. */
    private static void pickPhoto(Activity ask) throws IOException {
        click(ask, R.id.attachment_gallery_image_view);
        Intent pick = awaitStarted(ask, started -> Intent.ACTION_GET_CONTENT.equals(started.getAction()));
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(ask.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 30 JPEG so the app has image data to decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the pick's result as if the gallery returned the file's Uri.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * Holds the record button while the microphone writes a short clip into the recorder's file,
     * then lets go; returns the clip.
     */
    private static byte[] recordVoice(Activity ask) throws IOException {
        View record = ask.findViewById(R.id.attachment_audio_btn);
        // The clip is written between press and release, so the file holds data when the button is
        // let go; the event times of 0 and 2000 ms make a two-second hold.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        byte[] clip = "voice note bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(ask.getCacheDir(), "voice_recording.m4a").toPath(), clip);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        return clip;
    }

    @Test
    public void askWithPhotoAndVoiceThenEditThenCancel() throws IOException {
        Activity ask = openAsk("ask@example.com");
        JsonObject patient = store.patientBy("email", "ask@example.com");
        // The profile sent by openAsk reached the server, and the phone number was stored without
        // its code.
        assertEquals("female", patient.get("gender").getAsString());
        assertEquals("7700900123", patient.get("phone_number").getAsString());

        openAttachments(ask);
        showPage(ask, 1);
        pickPhoto(ask);
        // The photo's delete control takes it off the question; picking again adds it back.
        ViewGroup attachments = ask.findViewById(R.id.ask_question_attachment_parent_layout);
        await(() -> attachments.getChildCount() == 1);
        // The delete control removes the view at once, which the count of zero checks without
        // waiting.
        attachments.getChildAt(0).findViewById(R.id.attachment_container_delete_image_btn).performClick();
        assertEquals(0, attachments.getChildCount());
        pickPhoto(ask);
        showPage(ask, 2);
        byte[] clip = recordVoice(ask);
        type(ask, R.id.edit_text_message, "I have had a headache for three days.");
        click(ask, R.id.btn_send_question);
        Activity question = awaitScreen(ask, QuestionActivity.class);

        // The first stored question is kept, and after the edit the same record is checked for the
        // changed text.
        JsonObject sent = questionsOf("ask@example.com").get(0);
        assertEquals("I have had a headache for three days.", sent.get("text").getAsString());
        assertEquals(2, sent.getAsJsonArray("files").size());
        assertEquals(View.VISIBLE, question.findViewById(R.id.question_state_in_progress).getVisibility());
        // downloaded waits for both attachments and returns the audio one, whose bytes must equal
        // the recorded clip.
        assertArrayEquals(clip, downloaded(question, "audio"));

        Activity edit = editMenu(question);
        click(edit, R.id.edit_question_edit_button);
        Activity change = awaitScreen(edit, AskQuestionActivity.class);
        assertNotNull(downloaded(change, "image"));
        type(change, R.id.edit_text_message, "A headache for four days now.");
        click(change, R.id.btn_send_question);
        // Results are passed back in turn, from the changed form to the menu and from the menu to
        // the question, as each opener expects them.
        returnResult(change, edit);
        returnResult(edit, question);
        assertEquals("A headache for four days now.", sent.get("text").getAsString());
        assertEquals(2, sent.getAsJsonArray("files").size());

        assertArrayEquals(clip, downloaded(question, "audio"));
        Activity cancel = editMenu(question);
        click(cancel, R.id.edit_question_delete_button);
        // The delete result finishes the question screen, and the question leaves the table.
        returnResult(cancel, question);
        assertTrue(question.isFinishing());
        assertTrue(questionsOf("ask@example.com").isEmpty());
    }

    @Test
    public void answerIsReadRatedAndHidden() {
        Activity ask = openAsk("answer@example.com");
        type(ask, R.id.edit_text_message, "Is a rash after a new soap normal?");
        click(ask, R.id.btn_send_question);
        // Backs out of the question screen so a later start reaches home.
        awaitScreen(ask, QuestionActivity.class).onBackPressed();
        JsonObject asked = questionsOf("answer@example.com").get(0);
        AskApi.answer(store, asked.get("id").getAsInt(), "Dr Grey", "Stop the soap; it should clear.");

        // A fresh start shows a notification action for the new answer.
        Activity home = OnboardingJobsTest.start();
        await(() -> home.findViewById(R.id.button_home_page_notification_action) != null);
        click(home, R.id.button_home_page_notification_action);
        Activity answer = awaitScreen(home, QuestionActivity.class);
        assertEquals(QuestionActivity.class, answer.getClass());
        assertTrue(texts(answer.findViewById(R.id.answer_linear_layout)).contains("Stop the soap; it should clear."));
        // Viewing the answer sets readAsInt to 1 in the stored question.
        await(() -> asked.get("readAsInt").getAsInt() == 1);
        answer.onBackPressed();

        click(home, R.id.activity_home_ask_image);
        // With an unrated answer, the Ask tile opens the rating screen; four stars are stored
        // before the top-bar button is pressed.
        Activity rate = awaitScreen(home, RateQuestionActivity.class);
        ((RatingBar) rate.findViewById(R.id.ask_rating_bar)).setRating(4);
        await(() -> asked.get("rating").getAsInt() == 4);
        click(rate, R.id.topbar_right_text_button);

        click(home, R.id.activity_home_ask_image);
        Activity next = awaitScreen(home, AskQuestionActivity.class);
        // The second top-bar button opens the history list.
        click(next, R.id.topbar_second_right_button);
        ListView history = next.findViewById(R.id.fragment_ask_history_list_view);
        await(() -> history.getChildCount() == 1);
        swipeAway(history);
        next.onBackPressed();
        // The swiped question is stored as hidden after leaving the screen.
        await(() -> asked.get("hidden").getAsBoolean());
    }

    /** Native graphics decode images as a device does, so a file that is no image gives none. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoHandedBackAsUriIsSentAndUnreadablePickAddsNothing() throws IOException {
        Activity ask = openAsk("camera@example.com");
        openAttachments(ask);
        // A camera app that hands its photo back as a Uri instead of writing the offered file.
        click(ask, R.id.attachment_camera_photo_btn);
        Intent capture = awaitStarted(ask, started -> MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        File taken = new File(ask.getCacheDir(), "taken.jpg");
        try (FileOutputStream out = new FileOutputStream(taken)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(ask).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(taken)));
        click(ask, R.id.attachment_camera_photo_accept);
        ViewGroup attachments = ask.findViewById(R.id.ask_question_attachment_parent_layout);
        await(() -> attachments.getChildCount() == 1);

        showPage(ask, 1);
        // A text file is picked next; native decoding reads no image from it, so the attachment
        // count stays at 1 and Send stays enabled.
        click(ask, R.id.attachment_gallery_image_view);
        Intent pick = awaitStarted(ask, started -> Intent.ACTION_GET_CONTENT.equals(started.getAction()));
        File notes = new File(ask.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "no image".getBytes(StandardCharsets.UTF_8));
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        settle();
        assertEquals(1, attachments.getChildCount());
        assertTrue(ask.findViewById(R.id.btn_send_question).isEnabled());

        type(ask, R.id.edit_text_message, "A photo of the rash on my arm.");
        click(ask, R.id.btn_send_question);
        awaitScreen(ask, QuestionActivity.class);
        // Only the camera photo is sent.
        assertEquals(1, questionsOf("camera@example.com").get(0).getAsJsonArray("files").size());
    }

    @Test
    public void emptyQuestionIsStoppedByTheForm() {
        Activity ask = openAsk("empty@example.com");
        // A message of only spaces counts as empty: a toast shows, no screen starts and no
        // question is stored.
        type(ask, R.id.edit_text_message, "   ");
        click(ask, R.id.btn_send_question);

        assertEquals(ask.getString(R.string.ask_question_message_is_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ask).getNextStartedActivity());
        assertTrue(questionsOf("empty@example.com").isEmpty());
    }

    @Test
    public void questionTakenByDoctorCanNoLongerBeEdited() {
        Activity ask = openAsk("late@example.com");
        type(ask, R.id.edit_text_message, "Can I take ibuprofen with my tablets?");
        click(ask, R.id.btn_send_question);
        Activity question = awaitScreen(ask, QuestionActivity.class);
        // The question is answered before the long press, so the press below shows an error dialog
        // instead of the edit menu.
        AskApi.answer(store, questionsOf("late@example.com").get(0).get("id").getAsInt(), "Dr Grey", "Yes.");

        question.findViewById(R.id.question_view).performLongClick();
        // String.valueOf turns the dialog's CharSequence message, or null, into a String before
        // comparing it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && question.getString(R.string.ask_edit_error)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(question).getNextStartedActivity());
    }

    /** Swipes the list's first row off to the right. */
    private static void swipeAway(ListView list) {
        View row = list.getChildAt(0);
        // Touches at the row's vertical centre, so every event lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag runs from x = 10 to 10 short of the right edge in two moves, over 150 ms of
        // event time.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, list.getWidth() - 10, y, 0));
        settle();
    }

    /** The texts shown inside a view, joined. */
    private static String texts(View view) {
        // Buttons are TextViews too, so their labels are included.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child's text is followed by '\n'; a layout holding "Dr Grey" and "Yes."
                // gives "Dr Grey\nYes.\n", and views that hold no text give "".
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    /** The bytes of the first attachment of that kind the screen shows, once downloaded. */
    private static byte[] downloaded(Activity screen, String kind) {
        ViewGroup attachments = screen.findViewById(R.id.ask_question_attachment_parent_layout);
        // Waits for exactly two attachments, so it suits only screens that show two.
        await(() -> attachments.getChildCount() == 2);
        for (int i = 0; i < attachments.getChildCount(); i++) {
            FileEntry entry = ((AttachmentContainerView) attachments.getChildAt(i)).getFileEntry();
            // Matches on the start of the MIME type; "audio" matches a type such as "audio/mp4";
            // if no attachment matches, the result is null.
            if (entry.getMimeType().startsWith(kind)) {
                return entry.getData();
            }
        }
        return null;
    }

    /** A long press on a waiting question opens its edit and delete menu. */
    private static Activity editMenu(Activity question) {
        question.findViewById(R.id.question_view).performLongClick();
        // Works only while no doctor has taken the question; otherwise the long press shows an
        // error and no menu screen starts.
        return awaitScreen(question, EditQuestionActivity.class);
    }

    /** Waits for the screen to close and hands its result to the screen that opened it. */
    private static void returnResult(Activity child, Activity parent) {
        await(() -> {
            // Main-thread work is settled before each check, so the screen's close can happen
            // while waiting.
            settle();
            return child.isFinishing();
        });
        // The child was built from the intent its parent started, so that intent is passed back
        // and the parent matches the result to its request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }
}
