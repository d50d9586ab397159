/*
 * Checks where the launcher sends the user by building it with Robolectric, running only create
 * and reading the intent it started. With no account it opens the welcome screen. With an account
 * it opens home and passes the consultation extra on. When the queued flag is also set, it opens
 * the queue screen instead.
 */
package com.belvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.onboarding.view.getstarted.WelcomeActivity;
import com.belvevia.v2.preferences.AppPreferences;
import com.lanrenix.babylon.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start path: the launcher routes to registration, home or the queue, then finishes. */
@RunWith(RobolectricTestRunner.class)
public class PublicLauncherActivityTest {

    /** The preferences instance lives as long as the process, so each test starts it empty. */
    @Before
    public void clearPreferences() {
        // Without this, a flag set by one test, such as the queued flag, would change the route
        // taken in later tests.
        AppPreferences.getInstance().clear();
    }

    private Intent launch(Intent intent) {
        // Only create is run, so the finishing check shows that the launcher decides, starts the
        // next screen and finishes within onCreate.
        ActivityController<PublicLauncherActivity> controller =
                Robolectric.buildActivity(PublicLauncherActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        // Returns null if nothing was started, and the callers' getComponent then throws.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void withoutAccountOpensRegistration() {
        Intent next = launch(new Intent());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withAccountOpensHomeAndPassesConsultationFlag() {
        // Creates a device account for this email so the launcher takes the signed-in branch.
        AccountHelper.getOrCreateAccount(RuntimeEnvironment.getApplication(), "ann@example.com");

        Intent next = launch(new Intent().putExtra("SHOULD_OPEN_CONSULTATION", true));

        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The extra set on the launcher's own intent must be copied onto the intent for home.
        assertTrue(next.getBooleanExtra("SHOULD_OPEN_CONSULTATION", false));
    }

    @Test
    public void queuedUserOpensQueue() {
        AccountHelper.getOrCreateAccount(RuntimeEnvironment.getApplication(), "ann@example.com");
        // With an account present, this flag makes the launcher open the queue rather than home.
        AppPreferences.getInstance().putBoolean("isUserQueued", true);

        Intent next = launch(new Intent());

        assertEquals(QueueActivity.class.getName(), next.getComponent().getClassName());
    }
}
