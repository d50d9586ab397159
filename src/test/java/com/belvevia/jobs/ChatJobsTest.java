/*
 * Exercises the v2 triage chat bot end to end. Each test signs up, reaches the chat through the
 * hub and the v2 home, sends messages and taps option buttons, then checks the screens started and
 * the rows the Store holds. Views are found by their visible text through Server.withText, so
 * shown and option are polled with await while bot messages render. Each later screen comes from
 * Server.next on the screen that started it, so the order of next calls follows the order in which
 * screens open.
 */
package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.ui.ChatActivity;
import com.belvevia.v2.chat.ui.ReportingActivity;
import com.belvevia.v2.chat.ui.WebActivity;
import com.belvevia.v2.history.ui.ChatHistoryActivity;
import com.belvevia.v2.home.ui.HomeActivity;
import com.belvevia.v2.home.ui.HomeFragment;
import com.belvevia.v2.maps.ui.MapsActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import rw.babyl.R;
import server.Store;

/**
 * The triage chat bot against the server stand-in's chat script, entered from the hub's Chat
 * tile and the v2 home's question field.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Taken from Server before each test. The first test reads chat feedback and conversations
     * from it.
     */
    private Store store;

    @Before
    public void startServer() {
        store = Server.store();
    }

    /** Signs a patient up, opens the v2 home from the hub and its chat; waits for the bot's greeting. */
    private static Activity openChat(String email) {
        Activity hub = OnboardingJobsTest.signUp(email);
        click(hub, R.id.activity_home_chat_image);
        // next yields the v2 home that the hub's Chat tile started.
        HomeActivity home = (HomeActivity) next(hub);
        await(() -> home.findViewById(R.id.home_screen_edit_text) != null);
        // The home tab starts the conversation; the chat continues it once its id has come back.
        HomeFragment tab = (HomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HomeFragment).findFirst().get();
        // The home tab saves a conversation id in its state only once one exists, so polling
        // onSaveInstanceState keeps the chat from opening before the conversation has started.
        await(() -> {
            Bundle state = new Bundle();
            tab.onSaveInstanceState(state);
            return state.getString(ReplyRepository.CONVERSATION_ID) != null;
        });
        // The keyboard's search key opens the chat, as a tap on the field does.
        ((TextView) home.findViewById(R.id.home_screen_edit_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This call removes the search key's chat intent from the queue. The tap below starts a
        // second one, which next then picks up.
        assertEquals(ChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.home_screen_edit_text);
        Activity chat = next(home);
        assertEquals(ChatActivity.class, chat.getClass());
        // The bot's greeting shows that the chat has joined the conversation.
        await(() -> shown(chat, "What can I help you with today?") != null);
        return chat;
    }

    private static void say(Activity chat, String text) {
        // The input field can be missing while the bot waits for an option tap, so sending waits
        // for it to return.
        await(() -> chat.findViewById(R.id.edit_text_question) != null);
        Server.type(chat, R.id.edit_text_question, text);
        click(chat, R.id.button_send);
    }

    @Test
    public void symptomQuestionBranchesOnTheChosenOptionAndAMessageCanBeReported() {
        Activity chat = openChat("chat@example.com");
        // The chat needs the access token stored at sign-up.
        assertNotNull(AccountHelper.getKongAccessToken(chat));

        say(chat, "I have had a headache since Monday");
        await(() -> option(chat, "Less than a week") != null);
        // The option chosen decides which reply the bot sends next.
        option(chat, "Less than a week").performClick();
        await(() -> shown(chat, "This usually gets better on its own.") != null);

        // A long press on a bot message opens a dialog of actions, and its item 0 starts the
        // report screen.
        shown(chat, "How long have you had this?").performLongClick();
        // The dialog is shown through posted work, so the looper runs before the dialog is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Activity report = next(chat);
        assertEquals(ReportingActivity.class, report.getClass());
        click(report, R.id.radio_one);
        Server.type(report, R.id.comment_edit_text, "The question was unclear");
        click(report, R.id.send_button);
        await(report::isFinishing);

        // Feedback names the message only by element id. element looks that id up in the server's
        // conversations to show the reported message was the question.
        JsonObject feedback = store.owned("chat_feedback", store.patientBy("email", "chat@example.com"))
                .get(0).getAsJsonObject();
        assertEquals("How long have you had this?", element(feedback.get("element_id").getAsString())
                .get("value").getAsString());
        assertEquals("The question was unclear", feedback.get("comment").getAsString());

        // A second symptom in the same chat takes the other branch, which ends in a booking
        // option.
        say(chat, "I have had a cough for weeks");
        await(() -> option(chat, "More than a week") != null);
        option(chat, "More than a week").performClick();
        await(() -> option(chat, "Book a consultation") != null);
        option(chat, "Book a consultation").performClick();
        // Booking starts an intent identified by its action, not a screen class, so it is peeked
        // for and checked by action.
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals("book_consultation", shadowOf(chat).getNextStartedActivity().getAction());
        // After booking, the bot asks again and the input field comes back.
        await(() -> shown(chat, "Is there anything else I can help with?") != null
                && chat.findViewById(R.id.edit_text_question) != null);
    }

    @Test
    public void historyListsConversationsAndReopensOneWithItsLeaflet() {
        Activity chat = openChat("history@example.com");
        say(chat, "Tell me about asthma");
        await(() -> shown(chat, "What asthma is, its triggers") != null);

        chat.findViewById(R.id.action_chat_history).performClick();
        // Lets the click's started screen be queued before next takes it.
        shadowOf(Looper.getMainLooper()).idle();
        Activity history = next(chat);
        assertEquals(ChatHistoryActivity.class, history.getClass());
        await(() -> shown(history, "Asthma") != null);
        // tap climbs from the title text to the clickable row.
        tap(shown(history, "Asthma"));
        Activity reopened = next(history);
        // The reopened chat shows the earlier conversation, starting with the patient's message.
        await(() -> shown(reopened, "Tell me about asthma") != null);

        tap(shown(reopened, "What asthma is, its triggers"));
        Activity leaflet = next(reopened);
        assertEquals(WebActivity.class, leaflet.getClass());
        // The leaflet screen receives the full address to load as an extra.
        assertEquals("http://leaflets.example/v1/nhsChoice/html?url=https://www.nhs.uk/conditions/asthma/",
                leaflet.getIntent().getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void emergencyWordsOfferTheCallAndPlaceWordsTheMap() {
        Activity chat = openChat("places@example.com");
        // Without a resolver for this dial intent the package manager reports nothing that can
        // dial. Registering one lets the intent resolve.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:999"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(dial, dialer);

        say(chat, "My father has chest pain");
        await(() -> option(chat, "Call 999") != null);
        option(chat, "Call 999").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dial option starts the dialler intent, which the test inspects.
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:999", call.getDataString());

        // The bot asks again before the next message is sent.
        await(() -> shown(chat, "Is there anything else I can help with?") != null);
        say(chat, "Where is the nearest pharmacy?");
        await(() -> option(chat, "Find a pharmacy") != null);
        option(chat, "Find a pharmacy").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity map = next(chat);
        assertEquals(MapsActivity.class, map.getClass());
        // The map screen is told by its action which kind of place to find.
        assertEquals("com.belvevia.v2.maps.ui.FIND_PHARMACY", map.getIntent().getAction());
    }

    /** The element of the server's conversations with the id. */
    private JsonObject element(String id) {
        // Searches every conversation's elements in table order. The first match wins, and the
        // result is null if no conversation holds the id.
        for (JsonObject conversation : store.table("conversations")) {
            JsonObject found = store.find(conversation.getAsJsonArray("elements"), "element_id", id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row or card that holds the view. */
    private static void tap(View view) {
        // Walks up the parents to the nearest view with a click listener, such as the row or card
        // around a text.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the click's posted work so the started screen is queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text contains the given text, or null. */
    static View shown(Activity screen, String text) {
        // withText can return views that are not on screen. isShown requires the view and all its
        // ancestors to be visible and attached.
        for (View view : Server.withText(screen, text)) {
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The chat's option button with the text, or null. */
    private static View option(Activity chat, String text) {
        for (View view : Server.withText(chat, text)) {
            // Options differ from bot messages by their parent, the option row layout, since a
            // message may repeat an option's words.
            if (view.isShown() && ((View) view.getParent()).getId() == R.id.non_scrolling_view_linear_layout) {
                return view;
            }
        }
        return null;
    }
}
