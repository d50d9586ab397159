package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.awaitNext;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belvevia.activity.FirstConsultMembershipCodeActivity;
import com.belvevia.activity.appointment.AppointmentBookingConfirmationActivity;
import com.belvevia.activity.payments.ConsultationTransactionActivity;
import com.belvevia.fragment.payments.AppointmentConfirmationFragment;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrenix.babylon.HomePageBackboneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.Consumer;

import rw.babyl.R;
import server.Store;

/**
 * Consultation jobs (J10 book, pay and cancel; J11 video; J12 rating) from the hub against the
 * server stand-in. A WebView runs no script under Robolectric, so the tests do the web app's part:
 * they finish its page load, make its API calls and hand its babylon://native_call URLs to the
 * activity's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationJobsTest {

    private static final String PAGE = "file:///android_asset/dist/index.html";

    private Store store;

    @Before
    public void startServer() {
        store = Server.store();
    }

    /** The hub's Book consultation tile, with the web app's page loaded. */
    private static HomePageBackboneActivity openBooking(Activity home) {
        click(home, R.id.activity_home_consultation_image);
        HomePageBackboneActivity web = (HomePageBackboneActivity) next(home);
        WebView view = web.findViewById(R.id.fragment_home_page_backbone_webview);
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return web;
    }

    /** What the page does to call the activity: a babylon://native_call URL with one method. */
    private static void nativeCall(HomePageBackboneActivity web, String method, Object argument) {
        JsonObject call = new JsonObject();
        call.add(method, argument instanceof JsonElement ? (JsonElement) argument
                : JsonParser.parseString(String.valueOf(argument)));
        WebView view = web.findViewById(R.id.fragment_home_page_backbone_webview);
        // A real WebView keeps the page's URL while it runs javascript: URLs; the shadow takes
        // the last URL loaded, so the page's own is put back first.
        view.loadUrl(PAGE);
        try {
            String url = "babylon://native_call?" + URLEncoder.encode(call.toString(), "UTF-8");
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the screen that the activity started for a result, lets the user act on it until it
     * closes, and hands its result back.
     */
    private static void respond(Activity from, Consumer<Activity> user) {
        Intent request = shadowOf(from).peekNextStartedActivity();
        Activity opened = next(from);
        user.accept(opened);
        await(opened::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(),
                shadowOf(opened).getResultIntent());
    }

    /** A call on the Ruby API as the page makes it, with the signed-in patient's token. */
    private static JsonElement pageApi(String method, String path, JsonObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(
                    com.belvevia.api.request.base.Urls.getRuby(path)).openConnection();
            http.setRequestMethod(method);
            http.setRequestProperty("Authorization",
                    AccountHelper.getWsseToken(RuntimeEnvironment.getApplication()));
            if (body != null) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            assertTrue(path + " answered " + http.getResponseCode(), http.getResponseCode() < 300);
            try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(text.useDelimiter("\\A").next());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Books a consultant's first free time through the web booking screen: the membership-code
     * modal skipped, the consultant picked in the native picker, the booking confirmed in the
     * native dialog, the appointment created as the page does. Returns the payment screen opened.
     */
    private Activity book(Activity home, String profession, String picker) {
        HomePageBackboneActivity web = openBooking(home);
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        respond(web, modal -> {
            assertEquals(FirstConsultMembershipCodeActivity.class, modal.getClass());
            click(modal, R.id.btnContinue);
        });
        JsonObject patient = store.patient(AccountHelper.getWsseId(web));

        JsonObject options = pageApi("GET", "/api/v2/patients/" + patient.get("id").getAsString()
                + "/appointments/new", null).getAsJsonObject();
        JsonObject option = null;
        for (JsonElement each : options.getAsJsonArray("booking_options")) {
            if (profession.equals(each.getAsJsonObject().get("profession").getAsString())) {
                option = each.getAsJsonObject();
            }
        }
        nativeCall(web, picker, option.getAsJsonArray("consultants"));
        AlertDialog consultants = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(consultants).clickOnItem(0);
        JsonObject consultant = option.getAsJsonArray("consultants").get(0).getAsJsonObject();
        String time = consultant.getAsJsonArray("times").get(0).getAsString();

        JsonObject confirmation = new JsonObject();
        confirmation.addProperty("medium", "video");
        confirmation.addProperty("profession", profession);
        confirmation.addProperty("when", time.replace("+00:00", "+0000"));
        nativeCall(web, "appointmentConfirmPopup", confirmation);
        respond(web, confirm -> {
            assertEquals(AppointmentBookingConfirmationActivity.class, confirm.getClass());
            click(confirm, R.id.activity_confirm_appointment_action_confirm);
        });

        JsonObject form = new JsonObject();
        form.add("consultant_id", consultant.get("id"));
        form.addProperty("start_time", time);
        form.addProperty("medium", "video");
        JsonObject request = new JsonObject();
        request.add("appointment", form);
        JsonObject appointment = pageApi("POST", "/api/v1/appointments", request).getAsJsonObject();
        nativeCall(web, "confirmAppointment", appointment.get("id"));
        return awaitNext(awaitNext(web));
    }

    /** A card the patient stored earlier, last used: the payment screen offers it. */
    private JsonObject storedCard(JsonObject patient) {
        JsonObject card = new JsonObject();
        card.addProperty("id", store.nextId());
        card.add("patient_id", patient.get("id"));
        card.addProperty("card_type", "Visa");
        card.addProperty("masked_number", "XXXX1111");
        synchronized (store.table("credit_cards")) {
            store.table("credit_cards").add(card);
        }
        patient.add("last_used_credit_card", card);
        return card;
    }

    @Test
    public void specialistPaymentDeclinedUntilBillingAccepts() {
        Activity home = OnboardingJobsTest.signUp("pay@example.com");
        storedCard(store.patient(AccountHelper.getWsseId(home)));
        Activity payment = book(home, "Specialist", "specialistSelect");

        click(payment, R.id.topbar_right_text_button);
        await(() -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject appointment = store.owned("appointments", store.patientBy("email", "pay@example.com"))
                .get(0).getAsJsonObject();
        assertFalse(appointment.get("is_paid").getAsBoolean());
        assertFalse(shownConfirmation(payment));

        store.acceptPayments = true;
        click(payment, R.id.topbar_right_text_button);
        await(() -> shownConfirmation(payment));
        assertTrue(pageApi("GET", "/api/v1/appointments", null).getAsJsonArray().get(0)
                .getAsJsonObject().get("is_paid").getAsBoolean());
        assertEquals(60.0, store.table("transactions").get(0).get("price").getAsDouble(), 0);
    }

    private static boolean shownConfirmation(Activity payment) {
        return ((android.support.v4.app.FragmentActivity) payment).getSupportFragmentManager()
                .findFragmentByTag(AppointmentConfirmationFragment.TAG) != null;
    }

    @Test
    public void bookSpecialistThenCancelWithReasonRemovesIt() {
        Activity home = OnboardingJobsTest.signUp("book@example.com");
        Activity payment = book(home, "Specialist", "specialistSelect");

        assertEquals(ConsultationTransactionActivity.class, payment.getClass());
        assertEquals(1, pageApi("GET", "/api/v1/appointments", null).getAsJsonArray().size());
        JsonObject appointment = pageApi("GET", "/api/v1/appointments", null).getAsJsonArray()
                .get(0).getAsJsonObject();
        assertEquals("Dr Tom Reed", appointment.get("consultant_name").getAsString());

        HomePageBackboneActivity web = openBooking(home);
        nativeCall(web, "cancelAppointmentReasons", appointment);
        await(() -> web.findViewById(R.id.membership_recycler) != null
                && ((android.support.v7.widget.RecyclerView) web.findViewById(R.id.membership_recycler))
                .getAdapter() != null);
        android.support.v7.widget.RecyclerView reasons = web.findViewById(R.id.membership_recycler);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        reasons.getChildAt(1).findViewById(R.id.reason_view).performClick();
        JsonObject stored = store.owned("appointments", store.patientBy("email", "book@example.com"))
                .get(0).getAsJsonObject();
        await(() -> "cancelled".equals(stored.get("state").getAsString()));
        assertEquals("The time no longer suits me", stored.get("cancel_reason").getAsString());
        assertEquals(0, pageApi("GET", "/api/v1/appointments", null).getAsJsonArray().size());
    }
}
