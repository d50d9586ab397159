/*
 * Drives consultation journeys end to end under Robolectric. Each test signs up through
 * OnboardingJobsTest and opens the hub's booking screen, then plays the page's role: it finishes
 * the page load, calls the HTTP API with the login the activity handed the page, and feeds
 * native_call URLs to the WebViewClient. Screens started for a result are opened with next, acted
 * on through a callback, and their result code and intent are passed back with receiveResult, so
 * the flow goes on as on a device. Assertions read both the API's answers and the records in the
 * Store from Server.store(), which tests also change directly to set conditions.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvevia.activity.AudioPlaybackDialogActivity;
import com.belvevia.activity.FirstConsultMembershipCodeActivity;
import com.belvevia.activity.RatingScreenActivity;
import com.belvevia.activity.appointment.AppointmentBookingConfirmationActivity;
import com.belvevia.activity.payments.ConsultationTransactionActivity;
import com.belvevia.activity.payments.SelectSubscriptionTransactionActivity;
import com.belvevia.api.request.base.Urls;
import com.belvevia.fragment.payments.AppointmentConfirmationFragment;
import com.belvevia.fragment.payments.SubscriptionSelectFragment;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.chat.ui.rating.RatingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.lanrenix.babylon.HomePageActivity;
import com.lanrenix.babylon.HomePageBackboneActivity;
import com.lanrenix.babylon.VideoSessionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.Consumer;

import rw.babyl.R;
import server.AppointmentsApi;
import server.Store;

/**
 * Consultation jobs (book, pay and cancel; video; rating) from the hub against the
 * server stand-in. A WebView runs no script under Robolectric, so the tests do the web app's part:
 * they finish its page load, make its API calls and hand its babylon://native_call URLs to the
 * activity's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationJobsTest {

    /**
     * The bundled page's URL, loaded again before every native call so the view's current URL is
     * the page's own.
     */
    private static final String PAGE = "file:///android_asset/dist/index.html";

    /**
     * Records the server keeps, taken before each test; tests read them to check what the app sent
     * and write to them to set up cards, payment acceptance and so on.
     */
    private Store store;

    @Before
    public void startServer() {
        store = Server.store();
    }

    /** The hub's Book consultation tile, with the web app's page loaded. */
    private static HomePageBackboneActivity openBooking(Activity home) {
        // Tapping the tile starts HomePageBackboneActivity, and next brings it up as the screen
        // now in front.
        click(home, R.id.activity_home_consultation_image);
        HomePageBackboneActivity web = (HomePageBackboneActivity) next(home);
        WebView view = web.findViewById(R.id.fragment_home_page_backbone_webview);
        // The shadow WebView never finishes a load by itself, so the client's onPageFinished is
        // called by hand with the URL the view was given.
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        // Moves the main looper 500 ms on, so work posted with a delay after the load has run
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return web;
    }

    /** What the page does to call the activity: a babylon://native_call URL with one method. */
    private static void nativeCall(HomePageBackboneActivity web, String method, JsonElement argument) {
        // The call is a JSON object whose only key is the method and whose value is the argument,
        // e.g. {"confirmAppointment":42}.
        JsonObject call = new JsonObject();
        call.add(method, argument);
        WebView view = web.findViewById(R.id.fragment_home_page_backbone_webview);
        // A real WebView keeps the page's URL while it runs javascript: URLs; the shadow takes
        // the last URL loaded, so the page's own is put back first.
        view.loadUrl(PAGE);
        try {
            // The JSON is URL-encoded into the query after native_call?, so quotes and braces
            // travel as %22 and %7B.
            String url = "babylon://native_call?" + URLEncoder.encode(call.toString(), "UTF-8");
            // Checks that the client took the URL itself instead of letting the WebView navigate
            // to it.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        } catch (IOException e) {
            // encode declares UnsupportedEncodingException, an IOException, which UTF-8 never
            // raises, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // Runs what the client posted to the main looper, such as showing a dialog, before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the screen that the activity started for a result, lets the user act on it until it
     * closes, and hands its result back.
     */
    private static void respond(Activity from, Consumer<Activity> user) {
        // Peeked before next takes it, because receiveResult needs the very intent that was
        // started so the request code matches.
        Intent request = shadowOf(from).peekNextStartedActivity();
        Activity opened = next(from);
        // The callback plays the user and must make the screen finish, which the next line waits
        // for.
        user.accept(opened);
        await(opened::isFinishing);
        // Delivers the closed screen's result code and data to from's onActivityResult, as the
        // framework would.
        shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(),
                shadowOf(opened).getResultIntent());
    }

    /** A call on the Ruby API as the page makes it, with the token the activity handed it. */
    static JsonElement pageApi(String method, String path, JsonObject body) {
        // Fails with a plain message when no page has been handed a login, instead of sending a
        // request with a null token.
        assertNotNull("the page was handed no login", PageLogin.token);
        return api(PageLogin.token, method, path, body);
    }

    /** A call on the Ruby API with the signed-in account's token. */
    private static JsonElement accountApi(String method, String path, JsonObject body) {
        // Uses the WSSE token straight from AccountHelper, for tests that act as the page without
        // opening it.
        return api(AccountHelper.getWsseToken(RuntimeEnvironment.getApplication()), method, path, body);
    }

    private static JsonElement api(String token, String method, String path, JsonObject body) {
        try {
            // Urls.getRuby builds the full URL from the path, so these requests reach the same
            // server the app calls.
            HttpURLConnection http = (HttpURLConnection) new URL(
                    Urls.getRuby(path)).openConnection();
            http.setRequestMethod(method);
            // The token goes into Authorization exactly as given, with no scheme in front.
            http.setRequestProperty("Authorization", token);
            // A null body sends nothing, as for GET; otherwise setDoOutput lets the JSON be
            // written as UTF-8.
            if (body != null) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status of 300 or above fails with the path and status, e.g.
            // "/api/v1/appointments answered 422"; for 4xx and 5xx getInputStream would throw
            // instead.
            assertTrue(path + " answered " + http.getResponseCode(), http.getResponseCode() < 300);
            try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes Scanner return the whole body as one token for Gson to
                // parse; an empty body makes next() throw.
                return JsonParser.parseString(text.useDelimiter("\\A").next());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first consultation's membership-code modal: the user enters a code, or skips. */
    private static void membershipCode(HomePageBackboneActivity web, String code) {
        // The modal is started only after the page has loaded, so the test first waits until the
        // booking screen has started an activity.
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        respond(web, modal -> {
            assertEquals(FirstConsultMembershipCodeActivity.class, modal.getClass());
            // A null code taps Continue; any other code is typed into the field and sent.
            if (code == null) {
                click(modal, R.id.btnContinue);
            } else {
                type(modal, R.id.edtMembershipCode, code);
                click(modal, R.id.btnSendMemCode);
            }
        });
    }

    /**
     * Books a consultant's first free time through the web booking screen: the membership-code
     * modal skipped, the consultant picked in the native picker, the booking confirmed in the
     * native dialog, the appointment created as the page does. Returns the payment router opened.
     */
    private Activity book(Activity home, String profession, String picker, String code) {
        HomePageBackboneActivity web = openBooking(home);
        membershipCode(web, code);

        // Reads the options the page would show, using the patient id that came with the page's
        // login.
        JsonObject options = pageApi("GET", "/api/v2/patients/" + PageLogin.patient.get("id").getAsString()
                + "/appointments/new", null).getAsJsonObject();
        JsonObject option = null;
        // Keeps the last option whose profession matches exactly, so the profession must be one
        // the server offers or option stays null.
        for (JsonElement each : options.getAsJsonArray("booking_options")) {
            if (profession.equals(each.getAsJsonObject().get("profession").getAsString())) {
                option = each.getAsJsonObject();
            }
        }
        // The picker method gets the consultant list and shows an AlertDialog; tapping row 0 picks
        // the first consultant, which the next two lines mirror.
        nativeCall(web, picker, option.getAsJsonArray("consultants"));
        AlertDialog consultants = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(consultants).clickOnItem(0);
        JsonObject consultant = option.getAsJsonArray("consultants").get(0).getAsJsonObject();
        // That consultant's first free time as the server wrote it; the confirmation gets it with
        // +00:00 rewritten as +0000, while the form below keeps it as it was.
        String time = consultant.getAsJsonArray("times").get(0).getAsString();

        JsonObject confirmation = new JsonObject();
        confirmation.addProperty("medium", "video");
        confirmation.addProperty("profession", profession);
        confirmation.addProperty("when", time.replace("+00:00", "+0000"));
        // The popup call starts the native confirmation screen for a result; respond taps confirm
        // there and passes its result back to the booking screen.
        nativeCall(web, "appointmentConfirmPopup", confirmation);
        respond(web, confirm -> {
            assertEquals(AppointmentBookingConfirmationActivity.class, confirm.getClass());
            click(confirm, R.id.activity_confirm_appointment_action_confirm);
        });

        // Creates the appointment through the API as the page would, with the fields nested under
        // "appointment".
        JsonObject form = new JsonObject();
        form.add("consultant_id", consultant.get("id"));
        form.addProperty("start_time", time);
        form.addProperty("medium", "video");
        JsonObject request = new JsonObject();
        request.add("appointment", form);
        JsonObject appointment = pageApi("POST", "/api/v1/appointments", request).getAsJsonObject();
        // Handing the new appointment's id to the activity leads it to start the next screen, the
        // payment router that awaitNext returns.
        nativeCall(web, "confirmAppointment", appointment.get("id"));
        return awaitNext(web);
    }

    /** The server's record of a kind whose field has the value. */
    private JsonObject stored(String table, String field, JsonElement value) {
        // Returns the first record whose field equals value; tests then await later changes
        // through the returned object, such as its state turning cancelled.
        for (JsonObject record : store.table(table)) {
            // value.equals takes record.get as its argument, so a record without the field simply
            // doesn't match.
            if (value.equals(record.get(field))) {
                return record;
            }
        }
        // No match fails the test with the table, field and value named.
        throw new AssertionError("no " + table + " with " + field + " " + value);
    }

    /** A card the patient stored earlier, last used: the payment screen offers it. */
    private JsonObject storedCard(JsonObject patient) {
        JsonObject card = new JsonObject();
        // Builds a Visa card with a fresh store id and also sets it as the patient's
        // last_used_credit_card, which is what the payment screen offers.
        card.addProperty("id", store.nextId());
        card.add("patient_id", patient.get("id"));
        card.addProperty("card_type", "Visa");
        card.addProperty("masked_number", "XXXX1111");
        // Adds under the table list's own lock, the same lock other code holding this list can
        // take.
        synchronized (store.table("credit_cards")) {
            store.table("credit_cards").add(card);
        }
        patient.add("last_used_credit_card", card);
        return card;
    }

    @Test
    public void bookingPageRightAfterSignUpIsHandedTheLogin() {
        // Signs up and lands on home; the booking page opened straight after must get this
        // account's id and token.
        Activity home = OnboardingJobsTest.signUp("handed@example.com");
        openBooking(home);
        assertEquals(AccountHelper.getWsseId(home), PageLogin.patient.get("id").getAsString());
        assertEquals(AccountHelper.getWsseToken(home), PageLogin.token);
    }

    @Test
    public void specialistPaymentDeclinedUntilBillingAccepts() {
        Activity home = OnboardingJobsTest.signUp("pay@example.com");
        // Gives the new patient a stored card before booking, so there is a card for the payment
        // screen to charge.
        storedCard(store.patient(AccountHelper.getWsseId(home)));
        // book returns the router; awaitNext from it is the payment screen.
        Activity payment = awaitNext(book(home, "Specialist", "specialistSelect", null));

        // The top bar's right button pays; with acceptPayments not yet on, the charge is declined
        // and the decline toast appears.
        click(payment, R.id.topbar_right_text_button);
        await(() -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject appointment = pageApi("GET", "/api/v1/appointments", null).getAsJsonArray()
                .get(0).getAsJsonObject();
        // A declined charge leaves the appointment unpaid and no confirmation fragment added.
        assertFalse(appointment.get("is_paid").getAsBoolean());
        assertFalse(shownConfirmation(payment));

        // With acceptPayments on, the same button succeeds, the appointment turns paid and a
        // transaction for it is stored with price 60.
        store.acceptPayments = true;
        click(payment, R.id.topbar_right_text_button);
        await(() -> shownConfirmation(payment));
        assertTrue(pageApi("GET", "/api/v1/appointments", null).getAsJsonArray().get(0)
                .getAsJsonObject().get("is_paid").getAsBoolean());
        assertEquals(60.0, stored("transactions", "appointment_id", appointment.get("id"))
                .get("price").getAsDouble(), 0);
    }

    private static boolean shownConfirmation(Activity payment) {
        // True once the payment activity holds the fragment tagged
        // AppointmentConfirmationFragment.TAG.
        return ((FragmentActivity) payment).getSupportFragmentManager()
                .findFragmentByTag(AppointmentConfirmationFragment.TAG) != null;
    }

    /**
     * A video consultation at the GP's first free time, booked through the API as the web booking
     * screen books it, without opening that screen.
     */
    private static JsonObject pageBookGp() {
        // Takes the first option (GP, as secondBookingGetsItsOptions checks), its first consultant
        // and that consultant's first time, and posts with the account's own token.
        JsonObject options = accountApi("GET", "/api/v2/patients/" + AccountHelper.getWsseId(
                RuntimeEnvironment.getApplication()) + "/appointments/new", null).getAsJsonObject();
        JsonObject gp = options.getAsJsonArray("booking_options").get(0).getAsJsonObject()
                .getAsJsonArray("consultants").get(0).getAsJsonObject();
        JsonObject form = new JsonObject();
        form.add("consultant_id", gp.get("id"));
        // start_time is copied as the server sent it; unlike book, nothing is rewritten, since no
        // confirmation popup is shown.
        form.add("start_time", gp.getAsJsonArray("times").get(0));
        form.addProperty("medium", "video");
        JsonObject request = new JsonObject();
        request.add("appointment", form);
        return accountApi("POST", "/api/v1/appointments", request).getAsJsonObject();
    }

    @Test
    public void gpBookingOnFreePlanAsksForPlanAndCancellingEndsFlow() {
        Activity home = OnboardingJobsTest.signUp("gpplan@example.com");
        // On the free plan the router starts plan selection, not payment, which the next line
        // waits for.
        Activity router = book(home, "GP", "consultantSelect", null);
        await(() -> shadowOf(router).peekNextStartedActivity() != null);
        respond(router, plans -> {
            assertEquals(SelectSubscriptionTransactionActivity.class, plans.getClass());
            // Back cancels the booking once the plans are shown; before that it only leaves.
            Server.awaitFragment(plans, SubscriptionSelectFragment.class);
            // Back while the plans are shown asks to cancel; confirmDialog accepts, the screen
            // finishes and its result goes back to the router.
            plans.onBackPressed();
            Server.confirmDialog();
        });

        // The router closes with the flow, and the appointment, still priced 25, turns cancelled
        // in the store.
        assertTrue(router.isFinishing());
        JsonObject booked = store.owned("appointments", store.patientBy("email", "gpplan@example.com"))
                .get(0).getAsJsonObject();
        assertEquals(25.0, booked.get("price").getAsDouble(), 0);
        await(() -> "cancelled".equals(booked.get("state").getAsString()));
    }

    @Test
    public void membershipCodeInFirstConsultationModalCoversGpBooking() {
        Activity home = OnboardingJobsTest.signUp("modal@example.com");
        // With the code entered in the first modal the router opens the payment screen and the
        // booking needs no payment tap.
        Activity payment = awaitNext(book(home, "GP", "consultantSelect", "WELCOME"));

        assertEquals(ConsultationTransactionActivity.class, payment.getClass());
        await(() -> shownConfirmation(payment));
        JsonObject appointment = pageApi("GET", "/api/v1/appointments", null).getAsJsonArray()
                .get(0).getAsJsonObject();
        // The covered appointment costs 0, and the patient's subscription plan id becomes 2.
        assertEquals(0.0, appointment.get("price").getAsDouble(), 0);
        assertEquals(2, store.patient(AccountHelper.getWsseId(home)).getAsJsonObject("subscription")
                .getAsJsonObject("plan").get("id").getAsInt());
    }

    @Test
    public void coveredAppointmentStartPushOpensVideoSessionAndHangingUpClosesIt() {
        Activity home = OnboardingJobsTest.signUp("video@example.com");
        awaitNext(book(home, "GP", "consultantSelect", "WELCOME"));
        JsonObject appointment = pageApi("GET", "/api/v1/appointments", null).getAsJsonArray()
                .get(0).getAsJsonObject();
        // Grants the camera before the video screen is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // A push arrives as this JSON string extra on HomePageActivity; APPOINTMENT_START with the
        // appointment id is what makes the hub start the video session.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("com.parse.Data", "{\"action\": \"com.belvevia.APPOINTMENT_START\", "
                        + "\"appointment_id\": \"" + appointment.get("id").getAsString() + "\"}");
        Activity hub = Robolectric.buildActivity(HomePageActivity.class, push).setup().get();
        await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        // The video screen's status text blinks for ever: from here frames are drawn only as the
        // clock is moved on.
        ShadowChoreographer.setPaused(true);
        Activity video = next(hub);

        assertEquals(VideoSessionActivity.class, video.getClass());
        // The video screen must get the session token from the video_sessions record that the
        // appointment names by video_session_id.
        JsonObject session = stored("video_sessions", "id", appointment.get("video_session_id"));
        assertEquals(session.get("session").getAsString(), video.getIntent().getStringExtra("sessionId"));
        assertEquals("Dr Amy Patel",
                ((TextView) video.findViewById(R.id.consultantName)).getText().toString());
        // The end button is driven by a single touch-up event at 0,0 rather than by performClick.
        video.findViewById(R.id.endVideoButton).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // With frames paused, each idleFor moves the clock so the hang-up confirmation can appear
        // and, after it is accepted, the screen can finish with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Server.confirmDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
    }

    @Test
    public void secondBookingGetsItsOptions() {
        Activity home = OnboardingJobsTest.signUp("again@example.com");
        // Skipping the first modal is stored on the patient as registration_modal_viewed; the test
        // waits for it so the second page opens without the modal.
        membershipCode(openBooking(home), null);
        await(() -> store.patient(AccountHelper.getWsseId(home)).has("registration_modal_viewed"));

        HomePageBackboneActivity web = openBooking(home);
        WebView view = web.findViewById(R.id.fragment_home_page_backbone_webview);
        // The second page gets its options through a javascript: URL that triggers
        // load:appointment:data with a JSON object, which the shadow keeps as its last loaded URL.
        String handed = "Babylon.Vent.trigger('load:appointment:data', {";
        await(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).contains(handed));
        String script = shadowOf(view).getLastLoadedUrl();
        // indexOf(handed) + length - 1 points at the { that handed ends with; JsonReader reads one
        // object and ignores the script text after it.
        JsonObject data = JsonParser.parseReader(new JsonReader(new StringReader(
                script.substring(script.indexOf(handed) + handed.length() - 1)))).getAsJsonObject();
        assertEquals("GP", data.getAsJsonArray("booking_options").get(0).getAsJsonObject()
                .get("profession").getAsString());
    }

    @Test
    public void finishedConsultationReplaysServersRecording() {
        Activity home = OnboardingJobsTest.signUp("replay@example.com");
        String id = pageBookGp().get("id").getAsString();
        // After finishConsultation the server serves a recording at /recordings/ plus the id, the
        // URL the player must be given.
        AppointmentsApi.finishConsultation(store, Integer.parseInt(id));
        String audio = Urls.getRuby("/recordings/" + id);
        // The device's player streams nothing here; it is told the recording's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        HomePageBackboneActivity web = openBooking(home);
        membershipCode(web, null);
        // The page hands over the appointment's audio_recording API URL; the player is started
        // with the recording URL itself, as the audio_url_extra check shows.
        nativeCall(web, "requestAudioReplay",
                new JsonPrimitive(Urls.getRuby("/api/v1/appointments/" + id + "/audio_recording")));
        Activity player = awaitNext(web);

        assertEquals(AudioPlaybackDialogActivity.class, player.getClass());
        assertEquals(audio, player.getIntent().getStringExtra("audio_url_extra"));
        // Reads the first byte the server serves for the recording, expected to be 'R'.
        try (InputStream served = new URL(audio).openStream()) {
            assertEquals('R', served.read());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Waits until the status text shows the playing string, i.e. playback has started on the
        // registered entry.
        await(() -> player.getString(R.string.audio_playback_playing).equals(((TextView)
                player.findViewById(R.id.audio_playback_status_text_view)).getText().toString()));
    }

    @Test
    public void rateAppointmentNotificationKeepsReviewOnAppointment() {
        // Sign-up leaves the account signed in, so pageBookGp books with its token.
        OnboardingJobsTest.signUp("rate@example.com");
        int id = pageBookGp().get("id").getAsInt();
        AppointmentsApi.finishConsultation(store, id);

        // Home started after the consultation has finished shows a notification whose action
        // button opens the rating screen.
        Activity home = OnboardingJobsTest.start();
        View pager = home.findViewById(R.id.activity_home_notifications_view_pager);
        await(() -> pager.findViewById(R.id.button_home_page_notification_action) != null);
        pager.findViewById(R.id.button_home_page_notification_action).performClick();
        Activity rating = awaitNext(home);
        assertEquals(RatingScreenActivity.class, rating.getClass());
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        // The comment ends with a space; the review stored on the appointment has it trimmed.
        type(rating, R.id.edit_text_user_comment, "Clear and kind ");
        click(rating, R.id.btnSendRating);

        await(rating::isFinishing);
        JsonObject review = accountApi("GET", "/api/v1/appointments/" + id, null).getAsJsonObject()
                .getAsJsonObject("review");
        assertEquals(4.0, review.get("rating").getAsDouble(), 0);
        assertEquals("Clear and kind", review.get("comment").getAsString());
    }

    @Test
    public void ratingWithoutStarsIsStoppedAndWithStarsKept() {
        OnboardingJobsTest.signUp("stars@example.com");
        JsonObject appointment = pageBookGp();
        AppointmentsApi.finishConsultation(store, appointment.get("id").getAsInt());
        // Starts the v2 rating screen directly, with the appointment id as a string and the
        // consultant id as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class)
                .putExtra("appointment", appointment.get("id").getAsString())
                .putExtra("consultant", appointment.get("consultant_id").getAsInt());
        Activity rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        JsonObject kept = stored("appointments", "id", appointment.get("id"));

        // Done with no stars keeps the screen open and stores no review.
        click(rating, R.id.btnDone);
        assertFalse(rating.isFinishing());
        assertFalse(kept.has("review"));

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        // With five stars the same button finishes the screen and the review reaches the stored
        // appointment.
        click(rating, R.id.btnDone);
        await(rating::isFinishing);
        assertEquals(5.0, kept.getAsJsonObject("review").get("rating").getAsDouble(), 0);
    }

    @Test
    public void bookSpecialistThenCancelWithReasonRemovesIt() {
        Activity home = OnboardingJobsTest.signUp("book@example.com");
        Activity payment = awaitNext(book(home, "Specialist", "specialistSelect", null));

        assertEquals(ConsultationTransactionActivity.class, payment.getClass());
        // Exactly one appointment is listed after booking.
        assertEquals(1, pageApi("GET", "/api/v1/appointments", null).getAsJsonArray().size());
        JsonObject appointment = pageApi("GET", "/api/v1/appointments", null).getAsJsonArray()
                .get(0).getAsJsonObject();
        assertEquals("Dr Tom Reed", appointment.get("consultant_name").getAsString());

        HomePageBackboneActivity web = openBooking(home);
        // The page hands over the whole appointment object; the reasons then appear in
        // membership_recycler once its adapter is set, which is waited for.
        nativeCall(web, "cancelAppointmentReasons", appointment);
        await(() -> web.findViewById(R.id.membership_recycler) != null
                && ((RecyclerView) web.findViewById(R.id.membership_recycler)).getAdapter() != null);
        RecyclerView reasons = web.findViewById(R.id.membership_recycler);
        // Nothing draws the list here, so it is measured and laid out by hand to create its child
        // rows; child 1 is the second reason.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        reasons.getChildAt(1).findViewById(R.id.reason_view).performClick();
        JsonObject kept = stored("appointments", "id", appointment.get("id"));
        // Picking that reason cancels the appointment with it, and a cancelled appointment no
        // longer appears in the listing.
        await(() -> "cancelled".equals(kept.get("state").getAsString()));
        assertEquals("The time no longer suits me", kept.get("cancel_reason").getAsString());
        assertEquals(0, pageApi("GET", "/api/v1/appointments", null).getAsJsonArray().size());
    }
}
