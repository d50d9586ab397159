/*
 * Shared steps for the Robolectric job tests. store() readies each test: it points the app's
 * preference singletons at this test's preferences and clears them, stops the queue of the test
 * before, resets PageLogin, then starts StubServer and returns its Store. The other methods drive
 * screens from the test thread. await idles the main looper in a polling loop, so every wait also
 * delivers the app's posted callbacks; next and awaitNext build the activity that an intent names.
 * lastQueue is the only state kept between tests, so store() must run first in each test, as
 * ShopJobsTest's @Before does.
 */
package com.belvevia.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.belvevia.triage.util.PreferenceStore;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.ui.base.App;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import rw.babyl.R;

import server.Store;
import server.StubServer;

/**
 * The tests' shared helper: starts the server stand-in in this process once, waits for the app's
 * background calls, and follows the screens that an activity opens.
 */
public final class Server {

    /** The app's request queue in the test before, stopped when the next test starts. */
    private static RequestQueue lastQueue;

    private Server() {
    }

    /**
     * The running server's state, declining payments; the app's preferences and the pages' login
     * start empty for each test.
     */
    public static Store store() {
        // The preference singletons outlive a test's Application; pointed at this test's
        // preferences, they read and write the same store as the app's screens.
        for (Object singleton : new Object[] {PreferencesManager.getInstance(), AppPreferences.getInstance(),
                PreferenceStore.getInstance(RuntimeEnvironment.getApplication())}) {
            try {
                // getDeclaredField looks only at the singleton's own class, so each of the three
                // must declare a field named preferences itself; if one lacks it,
                // NoSuchFieldException is rethrown below.
                Field preferences = singleton.getClass().getDeclaredField("preferences");
                preferences.setAccessible(true);
                preferences.set(singleton, PreferenceManager.getDefaultSharedPreferences(
                        RuntimeEnvironment.getApplication()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs after the loop, once AppPreferences reads the default preferences of this test's
        // Application.
        AppPreferences.getInstance().clear();
        // A request that the test before left in flight would be answered here, with this test's
        // empty session: its screen's handler would run, and a 401 would sign this test's user out.
        if (lastQueue != null) {
            // Cancelled requests get no response delivered; stop then ends the queue's dispatcher
            // threads.
            lastQueue.cancelAll(request -> true);
            lastQueue.stop();
        }
        // Kept so that the next call can stop it; the first test finds lastQueue null and skips
        // the stop.
        lastQueue = App.getInstance().getRequestQueue();
        PageLogin.patient = null;
        PageLogin.token = null;
        try {
            StubServer server = StubServer.start();
            assertNotNull("another process holds the server's port", server);
            // Set false on every call, so each test declines payments until it sets the flag
            // itself, as orderFromCategoryToConfirmationIsPaidOnServer does.
            server.store.acceptPayments = false;
            return server.store;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void await(BooleanSupplier condition) {
        // 30_000_000_000 ns is 30 s; nanoTime does not jump when the wall clock is changed.
        long end = System.nanoTime() + 30_000_000_000L;
        while (true) {
            // Idling first runs the main thread's queued work, so a condition made true by posted
            // callbacks returns without sleeping; await(() -> true) is thus a single idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still passes; fail
            // throws AssertionError, which ends the loop.
            if (System.nanoTime() > end) {
                fail("condition not met in time");
            }
            try {
                // The pause lets background threads, such as Volley's dispatchers and the loaders'
                // pool, make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next screen the activity opened, created, started and resumed. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's list, so each started screen
        // is returned once; awaitNext only peeks, leaving the intent for this call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        try {
            // The class comes from the intent's component, so an intent without one gives a
            // NullPointerException here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the returned screen
            // has its views attached.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the activity to open a screen, then opens it. */
    public static Activity awaitNext(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /**
     * Any TextView subclass, such as EditText, works; a missing id gives a NullPointerException,
     * not the assertion that click uses.
     */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id + " on " + screen.getClass().getSimpleName(), view);
        view.performClick();
        // Idling after the click delivers what the click posted to the main thread, such as
        // fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service of the type that the app last asked to start, as the system would. */
    public static <T extends Service> T runStartedService(Class<T> type) {
        Intent started = null;
        // The loop keeps the last matching intent, so a service started several times runs with
        // its newest intent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                started = intent;
            }
        }
        assertNotNull("no " + type.getSimpleName() + " started", started);
        // create runs before startCommand, as the system would; 0 passes no flags and 1 is the
        // start id.
        return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
    }

    /** Sets the date in the app's month and year dialog shown last and taps its OK. */
    public static void pickDate(int year, int month, int day) {
        // Takes the latest dialog of any kind and expects the app's layout with datePicker and
        // okButton; DatePicker months count from zero, so pickDate(1980, 3, 30) sets 30 April
        // 1980.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, month, day);
        picker.findViewById(R.id.okButton).performClick();
    }

    /** The screen's views whose text contains the text, shown or not. */
    public static List<View> withText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // TextView matches when its text contains the string, ignoring case; FIND_VIEWS_WITH_TEXT
        // leaves content descriptions out.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The fragment over the screen's content, or null. */
    public static Fragment fragment(Activity screen) {
        // android.R.id.content is the window's content container, so this finds a fragment that
        // fills the screen; the cast fails on a screen that is not a FragmentActivity.
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The fragment over the screen's content once it is of the type. */
    public static <T extends Fragment> T awaitFragment(Activity screen, Class<T> type) {
        // isInstance is false on null, so a screen with no fragment yet keeps the wait going; the
        // fragment is looked up again for the cast.
        await(() -> type.isInstance(fragment(screen)));
        return type.cast(fragment(screen));
    }

    /**
     * Waits for the screens' loads in flight (the support loaders' pool) and delivers them: a load
     * that ends after its test queries the next test's application, finds no provider and hands
     * its screen a null cursor.
     */
    public static void finishLoads() throws ReflectiveOperationException {
        // The class is named by a string, and setAccessible lets get(null) read the static field
        // even though the class is not accessible from this package.
        Field pool = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
        pool.setAccessible(true);
        ThreadPoolExecutor loads = (ThreadPoolExecutor) pool.get(null);
        // Both must hold: a task still waiting in the queue is not counted as active.
        await(() -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        // A last idle delivers the results that the loader threads posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the alert dialog shown last. */
    public static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
