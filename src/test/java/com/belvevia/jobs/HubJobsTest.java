/*
 * Checks where the home hub sends the user under Robolectric: from each tile, from each deep-link
 * activity signed in or out, from the v2 home tabs, notification banners and push messages. Tests
 * sign up through OnboardingJobsTest, add notifications to the store through NotificationsApi, and
 * start activities with Robolectric.buildActivity. They then read which screen was started from
 * the started-activity list that every shadow reads. drain empties that list, so a following
 * started or next call sees only what the next action starts. Notification records are live store
 * objects, and tests await their stage turning read.
 */
package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.awaitNext;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.FaqActivity;
import com.belvevia.activity.ModernProfileActivity;
import com.belvevia.activity.PasswordConfirmActivity;
import com.belvevia.activity.ProgressActivity;
import com.belvevia.activity.deeplinks.DeepLinkAskActivity;
import com.belvevia.activity.deeplinks.DeepLinkClinicalActivity;
import com.belvevia.activity.deeplinks.DeepLinkConsultActivity;
import com.belvevia.activity.deeplinks.DeepLinkFamilyAccountsActivity;
import com.belvevia.activity.deeplinks.DeepLinkHomeActivity;
import com.belvevia.activity.deeplinks.DeepLinkMonitorActivity;
import com.belvevia.activity.deeplinks.DeepLinkSettingsActivity;
import com.belvevia.activity.deeplinks.DeepLinkSubscriptionActivity;
import com.belvevia.activity.deeplinks.DeepLinkTestKitActivity;
import com.belvevia.activity.family.FamilyAccountsActivity;
import com.belvevia.activity.payments.RecordTransactionActivity;
import com.belvevia.activity.settings.SettingsActivity;
import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.fragment.MonitorLauncherActivity;
import com.belvevia.triage.activity.CheckActivity;
import com.belvevia.triage.activity.CheckDeepLinkActivity;
import com.belvevia.v2.chat.ui.ChatActivity;
import com.belvevia.v2.home.ui.AppointmentsFragment;
import com.belvevia.v2.home.ui.HomeActivity;
import com.belvevia.v2.home.ui.HomeFragment;
import com.belvevia.v2.home.ui.NotificationsFragment;
import com.belvevia.v2.home.ui.ProfileFragment;
import com.belvevia.v2.onboarding.view.getstarted.WelcomeActivity;
import com.google.gson.JsonObject;
import com.lanrenix.babylon.HomePageActivity;
import com.lanrenix.babylon.HomePageBackboneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import rw.babyl.R;
import server.NotificationsApi;
import server.Store;

/** Home hub and notifications from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HubJobsTest {

    /**
     * Taken before each test; tests add notifications to it and look patients up in it.
     */
    private Store store;

    @Before
    public void startServer() {
        store = Server.store();
    }

    /** Forgets the screens started so far (all activities share the list, newest first). */
    private static void drain(Activity any) {
        // Idles first so screens posted to start have reached the list before it is emptied.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one intent; the loop stops at the first null.
        while (shadowOf(any).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The class of the screen started last. */
    private static String started(Activity any) {
        // Removes the intent it returns and fails the test when nothing was started.
        Intent intent = shadowOf(any).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return intent.getComponent().getClassName();
    }

    /** Taps the tile and opens the screen it starts. */
    private static Activity tile(Activity home, int id) {
        // Drained first so next returns the screen this tap starts, not one left from an earlier
        // tap.
        drain(home);
        home.findViewById(id).performClick();
        return next(home);
    }

    @Test
    public void tilesOpenTheirScreens() {
        Activity home = OnboardingJobsTest.signUp("tiles@example.com");

        // After the ask tile a profile screen is started as well, later, so the test waits for it
        // before checking.
        assertEquals(ProgressActivity.class, tile(home, R.id.activity_home_ask_image).getClass());
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ModernProfileActivity.class.getName(), started(home));
        assertEquals(HomePageBackboneActivity.class,
                tile(home, R.id.activity_home_consultation_image).getClass());
        assertEquals(MonitorLauncherActivity.class,
                tile(home, R.id.activity_home_monitor_image).getClass());
        assertEquals(PasswordConfirmActivity.class,
                tile(home, R.id.activity_home_clinical_records_image).getClass());
        assertEquals(ShopCategoriesActivity.class,
                tile(home, R.id.activity_home_tests_and_kits_image).getClass());
        assertEquals(CheckActivity.class, tile(home, R.id.activity_home_check_image).getClass());
        assertEquals(HomeActivity.class, tile(home, R.id.activity_home_chat_image).getClass());
        assertEquals(FaqActivity.class, tile(home, R.id.activity_home_faq).getClass());
        assertEquals(SettingsActivity.class, tile(home, R.id.activity_home_settings).getClass());
    }

    /** Follows a deep link, signed in, through home to the screen it starts on top. */
    private static String follow(Class<? extends Activity> link) {
        // Starts the link activity with a VIEW intent; it starts either home or its target screen.
        Activity from = Robolectric.buildActivity(link,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rw.babyl://link"))).setup().get();
        Intent top = shadowOf(from).getNextStartedActivity();
        assertNotNull(link.getSimpleName() + " opened nothing", top);
        // Clears what else was started so the next step, or the next link, begins with an empty
        // list.
        drain(from);
        // A link that starts something other than HomePageActivity is judged by that screen.
        if (!top.getComponent().getClassName().equals(HomePageActivity.class.getName())) {
            return top.getComponent().getClassName();
        }
        // Otherwise home is built from the very intent the link passed; the screen home starts on
        // top is the answer, or home itself if it starts nothing.
        Activity home = Robolectric.buildActivity(HomePageActivity.class, top).setup().get();
        Intent screen = shadowOf(home).getNextStartedActivity();
        drain(home);
        return (screen == null ? top : screen).getComponent().getClassName();
    }

    @Test
    public void deepLinksSignedInOpenTheirScreens() {
        OnboardingJobsTest.signUp("links@example.com");
        // LinkedHashMap keeps the links in insertion order, and each assertion names the link that
        // failed.
        Map<Class<? extends Activity>, Class<? extends Activity>> links = new LinkedHashMap<>();
        links.put(DeepLinkConsultActivity.class, HomePageBackboneActivity.class);
        links.put(DeepLinkClinicalActivity.class, PasswordConfirmActivity.class);
        links.put(DeepLinkTestKitActivity.class, ShopCategoriesActivity.class);
        links.put(CheckDeepLinkActivity.class, CheckActivity.class);
        links.put(DeepLinkMonitorActivity.class, MonitorLauncherActivity.class);
        links.put(DeepLinkSettingsActivity.class, SettingsActivity.class);
        links.put(DeepLinkFamilyAccountsActivity.class, FamilyAccountsActivity.class);
        links.put(DeepLinkSubscriptionActivity.class, RecordTransactionActivity.class);
        links.put(DeepLinkHomeActivity.class, HomePageActivity.class);
        for (Map.Entry<Class<? extends Activity>, Class<? extends Activity>> link : links.entrySet()) {
            assertEquals(link.getKey().getSimpleName(), link.getValue().getName(), follow(link.getKey()));
        }
        // The ask link is checked on its own: the profile screen is started some time after home,
        // so it is waited for.
        Activity home = next(Robolectric.buildActivity(DeepLinkAskActivity.class).setup().get());
        await(() -> shadowOf(home).peekNextStartedActivity() != null && ModernProfileActivity.class
                .getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void deepLinkSignedOutOpensItsScreenAfterSignUp() {
        Activity link = Robolectric.buildActivity(DeepLinkTestKitActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rw.babyl://test_kits"))).setup().get();
        // Signed out, the link leads to Welcome first.
        assertEquals(WelcomeActivity.class, next(link).getClass());

        Activity home = OnboardingJobsTest.signUp("later@example.com");

        assertEquals(HomePageActivity.class, home.getClass());
        // Once signed up, home goes on to the link's shop screen.
        assertEquals(ShopCategoriesActivity.class.getName(), started(home));
        drain(home);
        // Starting the app again starts nothing, so the link was followed only once.
        Activity again = OnboardingJobsTest.start();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void v2HomeTabsOpenWithTheirContent() {
        OnboardingJobsTest.signUp("tabs@example.com");
        Activity link = Robolectric.buildActivity(DeepLinkFamilyAccountsActivity.class).setup().get();
        String bottom = null;
        // Reads every started intent and keeps the class of the last one, which must be
        // HomeActivity.
        for (Intent intent; (intent = shadowOf(link).getNextStartedActivity()) != null; ) {
            bottom = intent.getComponent().getClassName();
        }
        assertEquals(HomeActivity.class.getName(), bottom);

        // Builds HomeActivity directly and empties the list, so the chat check sees only the edit
        // text's tap.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drain(home);
        click(home, R.id.home_screen_edit_text);
        assertEquals(ChatActivity.class.getName(), started(home));
        ViewPager pager = home.findViewById(R.id.view_pager);
        Class<?>[] tabs = {HomeFragment.class, AppointmentsFragment.class,
                NotificationsFragment.class, ProfileFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Selecting the tab and idling lets the pager create its fragment before the adapter's
            // item at that position is checked for its class and a view.
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(tabs[i], tab.getClass());
            assertNotNull(tab.getView());
        }
        TextView name = home.findViewById(R.id.profile_name);
        // The profile tab shows the name given at sign-up.
        assertEquals("Jane Doe", name.getText().toString());
    }

    @Test
    public void notificationShownRoutedAndMarkedRead() {
        OnboardingJobsTest.signUp("banner@example.com");
        JsonObject patient = store.patientBy("email", "banner@example.com");
        // Creates an unread BLOOD_ANALYSIS.HEALTHY notification with a View action, which home
        // shows as its banner.
        JsonObject notification = NotificationsApi.create(store, patient, "BLOOD_ANALYSIS.HEALTHY",
                "7", "Your blood test results are healthy", "View");
        ActivityController<HomePageActivity> controller =
                Robolectric.buildActivity(HomePageActivity.class).setup();
        Activity home = controller.get();
        View banners = home.findViewById(R.id.activity_home_notifications_layout);
        await(() -> banners.getVisibility() == View.VISIBLE);
        TextView text = home.findViewById(R.id.text_view_home_page_notification_content);
        assertEquals("Your blood test results are healthy", text.getText().toString());

        click(home, R.id.button_home_page_notification_action);
        assertEquals(MonitorLauncherActivity.class, awaitNext(home).getClass());
        await(() -> "read".equals(notification.get("stage").getAsString()));
        // After the lifecycle round trip the banner must hide, the only notification now being
        // read.
        controller.pause().stop().restart().resume();
        await(() -> banners.getVisibility() == View.GONE);
    }

    @Test
    public void dismissBannerOpensItsScreenAndMarksRead() {
        OnboardingJobsTest.signUp("dismiss@example.com");
        JsonObject notification = NotificationsApi.create(store,
                store.patientBy("email", "dismiss@example.com"), "SUBSCRIPTION", "3",
                "Your plan renews soon", "Dismiss");
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        await(() -> home.findViewById(R.id.button_home_page_notification_action) != null);

        // A Dismiss action still starts its screen, here RecordTransactionActivity, and marks the
        // notification read.
        click(home, R.id.button_home_page_notification_action);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(RecordTransactionActivity.class.getName(), started(home));
        await(() -> "read".equals(notification.get("stage").getAsString()));
    }

    @Test
    public void upcomingAppointmentBannerCountsDown() {
        OnboardingJobsTest.signUp("soon@example.com");
        JsonObject details = new JsonObject();
        // A date 49 hours ahead, formatted with milliseconds and a numeric zone offset.
        details.addProperty("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
                .format(new Date(System.currentTimeMillis() + 49 * 3_600_000L)));
        NotificationsApi.create(store, store.patientBy("email", "soon@example.com"),
                "UPCOMING_APPOINTMENT", "12", "Your consultation is in {{time}}", "View")
                .add("item_details", details);

        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        await(() -> home.findViewById(R.id.text_view_home_page_notification_content) != null);
        // {{time}} is filled from that date, so 49 hours ahead reads as 2 days.
        assertEquals("Your consultation is in 2 days", ((TextView) home.findViewById(
                R.id.text_view_home_page_notification_content)).getText().toString());
    }

    @Test
    public void pushRoutesByTypeAndClearsItsGroup() {
        OnboardingJobsTest.signUp("push@example.com");
        JsonObject patient = store.patientBy("email", "push@example.com");
        JsonObject healthy = NotificationsApi.create(store, patient, "BLOOD_ANALYSIS.HEALTHY", "8",
                "Your blood test results are healthy", "View");
        JsonObject other = NotificationsApi.create(store, patient, "SUBSCRIPTION", "9",
                "Your plan renews soon", "Dismiss");

        // The push gives only the type; home routes it through a BaseActivity host that starts the
        // monitor screen.
        Intent push = new Intent().putExtra("com.parse.Data",
                "{\"action\": \"com.belvevia.BLOOD_ANALYSIS.HEALTHY\"}");
        Activity home = Robolectric.buildActivity(HomePageActivity.class, push).setup().get();

        Activity host = next(home);
        assertEquals(BaseActivity.class, host.getClass());
        assertEquals(MonitorLauncherActivity.class.getName(), started(host));
        // Only the pushed type's notification turns read; the SUBSCRIPTION one stays new.
        await(() -> "read".equals(healthy.get("stage").getAsString()));
        assertEquals("new", other.get("stage").getAsString());
    }

    @Test
    public void pushSignedOutOpensRegistration() {
        Intent push = new Intent().putExtra("com.parse.Data",
                "{\"action\": \"com.belvevia.BLOOD_ANALYSIS.HEALTHY\"}");
        Activity home = Robolectric.buildActivity(HomePageActivity.class, push).setup().get();

        // Without an account, home sends the push to Welcome and finishes itself.
        assertEquals(WelcomeActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }
}
