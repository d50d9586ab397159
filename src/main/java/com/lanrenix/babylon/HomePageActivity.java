/*
 * Runs the legacy home screen. onCreate injects members, binds views and wires every tile, then
 * either leaves for registration when there is no account or routes the launching intent;
 * onNewIntent routes later intents the same way. Routing goes through handleRequest, which picks
 * exactly one source in priority order and passes screen names to openScreen. onResume refreshes
 * the tile visibility set by the region and starts a fresh notifications request, whose response
 * builds the banner pager; onStop cancels that request. Booking and pushes into the web app both
 * start HomePageBackboneActivity, with the patient serialised as JSON.
 */
package com.lanrenix.babylon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.PasswordConfirmActivity;
import com.belvevia.activity.settings.SettingsActivity;
import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.adapter.NotificationPagerAdapter;
import com.belvevia.api.request.base.Urls;
import com.belvevia.controllers.ask.MessageRouter;
import com.belvevia.model.Notification;
import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.triage.activity.CheckActivity;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.HomePage;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.PushNotificationHandler;
import com.belvevia.utils.network.AuthJsonArrayRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.home.ui.HomeActivity;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import rw.babyl.R;

/**
 * The legacy home hub. Its tiles open Ask, booking a consultation, Monitor, clinical records,
 * tests and kits, the symptom check, settings and the FAQ; the region decides which of the Ask,
 * Monitor, kits and Check tiles show. Above them a pager shows the user's notification banners.
 * It also finishes what brought the user here: a push (extra "com.parse.Data"), the launcher's
 * "SHOULD_OPEN_CONSULTATION", or the screen a deep link asked for (the intent action, or the one
 * stored before sign-up). The Chat tile opens the chat bot's home (the v2 HomeActivity).
 */
public class HomePageActivity extends BaseActivity implements PushNotificationHandler.PageNavigator {

    private static final String TAG = HomePageActivity.class.getSimpleName();

    /**
     * Containers that showRegionFeatures hides or shows as a whole.
     */
    ViewGroup askButtonLayout;
    ViewGroup monitorButtonLayout;
    ViewGroup testsAndKitsButtonLayout;
    ImageView checkImageView;
    LinearLayout checkButtonLayout;
    /**
     * Tile images that setupTiles gives click listeners, so they must be bound before it runs.
     */
    ImageView mBtnAskAQuestion;
    ImageView mBtnBookConsultation;
    ImageView mBtnMonitorHealth;
    ImageView mBtnClinicalRecords;
    ImageView mBtnTestsAndKits;
    ImageView mBtnSettings;
    ImageView mBtnFaqs;
    /**
     * The banner pager, its dot indicator and the block around them, all filled and shown by
     * showNotifications.
     */
    ViewPager notificationsViewPager;
    RelativeLayout notificationsRelativeLayout;
    CirclePageIndicator indicator;

    /**
     * Package-private so HomePageActivityMembersInjector can assign them directly; they stay null
     * until injection has run.
     */
    EnvironmentConfig environmentConfig;
    IntentFactory intentFactory;

    /**
     * The in-flight banner request, kept so that a newer load or onStop can cancel it; null when
     * nothing is pending.
     */
    private AuthJsonArrayRequest notificationsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, so the members are set before any setup in the base
        // class runs.
        App.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        unbinder = ButterKnife.bind(this);
        // Runs before the account check, so the listeners are wired even on the redirect path; it
        // needs the bound views.
        setupTiles();
        if (!AccountHelper.hasAccount(this)) {
            // Nobody signed in (log out opens home): the welcome screen takes over.
            startActivity(intentFactory.createRegistrationIntent(this));
            // Returning here means handleRequest never runs, so no deep link is acted on without
            // an account, and a stored screen stays in preferences.
            finish();
            return;
        }
        // Only on a fresh start: after a recreation such as a rotation, the same intent would
        // otherwise open its target screen a second time.
        if (savedInstanceState == null) {
            handleRequest(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the intent
        // that first started the activity.
        setIntent(intent);
        handleRequest(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every return to the front, so a region change or new banners appear without
        // restarting the screen.
        showRegionFeatures();
        loadNotifications();
    }

    @Override
    protected void onStop() {
        if (notificationsRequest != null) {
            // Cancelling keeps a late response from building banners on a stopped screen; clearing
            // the field means the next loadNotifications has nothing to cancel.
            notificationsRequest.cancel();
            notificationsRequest = null;
        }
        super.onStop();
    }

    private void setupTiles() {
        mBtnAskAQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nulls make the router load the patient itself and mark no notification as
                // read.
                startAskFlowFor(null, null);
            }
        });
        mBtnBookConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBooking();
            }
        });
        mBtnMonitorHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intentFactory.createMonitorIntent(HomePageActivity.this));
            }
        });
        mBtnClinicalRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClinicalRecords();
            }
        });
        mBtnTestsAndKits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCategoriesActivity.start(HomePageActivity.this);
            }
        });
        findViewById(R.id.activity_home_chat_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the chat bot's home directly rather than through intentFactory.
                startActivity(new Intent(HomePageActivity.this, HomeActivity.class));
            }
        });
        mBtnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePageActivity.this, SettingsActivity.class));
            }
        });
        mBtnFaqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intentFactory.createFaqIntent(HomePageActivity.this));
            }
        });
    }

    /**
     * Region feature flags: Ask, Check and kits each have their own, Monitor shows when the region
     * enables it (the Monitor screens themselves say "coming soon" until it is live). Without a
     * known region every tile shows.
     */
    private void showRegionFeatures() {
        Region region = App.getInstance().getRegion();
        // Returning early leaves every container at whatever visibility it already had, from the
        // layout or from an earlier call.
        if (region == null) {
            return;
        }
        askButtonLayout.setVisibility(region.isShowAsk() ? View.VISIBLE : View.GONE);
        checkButtonLayout.setVisibility(region.isShowCheck() ? View.VISIBLE : View.GONE);
        testsAndKitsButtonLayout.setVisibility(region.isShowKit() ? View.VISIBLE : View.GONE);
        // Either flag is enough: enableMonitorMe false with showMonitor true still shows the tile;
        // only both false hides it.
        monitorButtonLayout.setVisibility(region.getEnableMonitorMe() || region.isShowMonitor()
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Check tile: the symptom checker opens with the signed-in user's token, id, gender and date of
     * birth. (Its deep link stores "check" and comes back here.)
     */
    public void StartCheck(View view) {
        Intent intent = new Intent(this, CheckActivity.class);
        intent.putExtra(CheckActivity.KEY_AUTH_CODE, AccountHelper.getWsseToken(this));
        intent.putExtra(CheckActivity.KEY_PATIENT_ID, AccountHelper.getWsseId(this));
        Patient patient = App.getInstance().getPatient();
        // Without a cached patient, the gender and birthday extras are left out and the checker
        // starts with the credentials only.
        if (patient != null) {
            intent.putExtra(CheckActivity.KEY_PATIENT_GENDER, patient.getGender());
            intent.putExtra(CheckActivity.KEY_PATIENT_DOB, patient.getBirthday());
        }
        startActivity(intent);
    }

    /**
     * Starts the Ask flow: a complete profile and no pending question open a new question, a
     * pending one opens that question. With no patient at hand it is fetched first. The
     * notification, if any, is marked read on the way.
     */
    public void startAskFlowFor(Patient patient, String notificationId) {
        // A new router is created for each call, so no state carries over between flows.
        MessageRouter router = new MessageRouter(this);
        // A patient already in hand skips the load; otherwise the router fetches the patient and
        // passes the notification id along.
        if (patient != null) {
            router.onPatientReady(patient, notificationId);
        } else {
            router.startPatientLoad(notificationId);
        }
    }

    private void openBooking() {
        // When offline, only a toast shows and nothing is started.
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(this, R.string.general_offline_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, HomePageBackboneActivity.class);
        // PAGE1 asks for the loading screen and PAGE2 adds the booking page; navigateToPage sends
        // only PAGE1.
        intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
        intent.putExtra("PAGE2", HomePage.BOOK_APPOINTMENT);
        Patient patient = App.getInstance().getPatient();
        if (patient != null) {
            // Uses full Gson serialisation, unlike the Expose-only Gson used for banners; with no
            // cached patient the extra is absent.
            intent.putExtra("PATIENT", new Gson().toJson(patient, Patient.class));
        }
        startActivity(intent);
    }

    /**
     * Clinical records need the password again; the user first picks whose records to open.
     */
    private void openClinicalRecords() {
        Intent intent = new Intent(this, PasswordConfirmActivity.class);
        intent.putExtra("PWD_CONFIRM", false);
        startActivity(intent);
    }

    private void handleRequest(Intent intent) {
        // getExtras() is null for an intent that has no extras, hence the check before the push
        // payload is read.
        Bundle extras = intent.getExtras();
        // TextUtils.isEmpty covers both a missing key, which gives null, and an empty payload.
        if (extras != null && !TextUtils.isEmpty(extras.getString("com.parse.Data"))) {
            new PushNotificationHandler(this, intentFactory)
                    .handlePushData(extras, App.getInstance().getPatient());
            // A push wins, and nothing else in the intent is looked at.
            return;
        }
        if (intent.getBooleanExtra("SHOULD_OPEN_CONSULTATION", false)) {
            openBooking();
            return;
        }
        // Read and cleared on every request, even when the intent action wins, so a stored screen
        // is used at most once. Example: action "settings" with stored "check" opens settings and
        // drops check.
        String storedScreen = PreferencesManager.getInstance().getDeeplinkScreen();
        if (storedScreen != null) {
            PreferencesManager.getInstance().setDeeplinkScreen(null);
        }
        // An action such as android.intent.action.MAIN matches no case, so openScreen returns
        // false and the stored screen gets its turn.
        if (!openScreen(intent.getAction())) {
            openScreen(storedScreen);
        }
    }

    /**
     * Opens the screen a deep link names; false for any other name, "home" included.
     */
    private boolean openScreen(String screen) {
        // Null is the common case: the intent has no action, or nothing was stored.
        if (screen == null) {
            return false;
        }
        switch (screen) {
            case "ask":
                startAskFlowFor(null, null);
                return true;
            case "book_consultation":
                openBooking();
                return true;
            case "clinical_records":
                openClinicalRecords();
                return true;
            case "test_kits":
                ShopCategoriesActivity.start(this);
                return true;
            case "check":
                StartCheck(null);
                return true;
            case "monitor":
                startActivity(intentFactory.createMonitorIntent(this));
                return true;
            case "settings":
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case "family_accounts":
                startActivity(intentFactory.createFamilyAccountsIntent(this));
                return true;
            case "subscription":
                startActivity(intentFactory.createSubscriptionsIntent(this));
                return true;
            default:
                return false;
        }
    }

    /**
     * Pushes that point into the web app. The subscriptions page has a native screen; any other
     * page opens the web app's start page.
     */
    @Override
    public void navigateToPage(HomePageBackboneActivity.HomePageSection section, String url) {
        // An exact string match; any other url, null included, goes to the web app.
        if ("#subscriptions".equals(url)) {
            startActivity(intentFactory.createSubscriptionsIntent(this));
            return;
        }
        // Only PAGE1 is sent, so the web app opens its start page without a second page.
        Intent intent = new Intent(this, HomePageBackboneActivity.class);
        intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
        Patient patient = App.getInstance().getPatient();
        if (patient != null) {
            intent.putExtra("PATIENT", new Gson().toJson(patient, Patient.class));
        }
        startActivity(intent);
    }

    /**
     * Loads the notification banners (GET /api/v2/notifications) each time home comes to the
     * front, since a screen opened from a banner may have changed them; the pager shows only when
     * there are some.
     */
    private void loadNotifications() {
        // When offline, nothing is requested and the banners from the last successful load stay as
        // they are.
        if (!App.getInstance().isNetworkAvailable()) {
            return;
        }
        if (notificationsRequest != null) {
            // A request that is still pending is cancelled, so two responses cannot overwrite each
            // other out of order.
            notificationsRequest.cancel();
        }
        notificationsRequest = new AuthJsonArrayRequest(Urls.getRuby(Urls.GET_NOTIFICATIONS),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Only the fields marked with Gson's Expose annotation are filled in each
                        // Notification.
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        Notification[] notifications =
                                gson.fromJson(response.toString(), Notification[].class);
                        // Gson returns null for empty input; that becomes an empty list, which
                        // hides the banners. The array is copied into an ArrayList, which, unlike
                        // the Arrays.asList view, can change size.
                        showNotifications(notifications == null ? new ArrayList<Notification>()
                                : new ArrayList<>(Arrays.asList(notifications)));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged, and the banners from the previous load stay.
                        AppLogger.logWarning(TAG, "Loading notifications failed: " + error);
                    }
                });
        // Volley retry policy: the app's timeout, zero retries and a backoff multiplier of 1.
        notificationsRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1f));
        App.getInstance().getRequestQueue().add(notificationsRequest);
    }

    private void showNotifications(List<Notification> notifications) {
        // The response may arrive after finish() was called; the views are left alone in that
        // case.
        if (isFinishing()) {
            return;
        }
        if (notifications.isEmpty()) {
            // The whole block, indicator included, is hidden when there is nothing to show.
            notificationsRelativeLayout.setVisibility(View.GONE);
            return;
        }
        // A new adapter is set on every load, and the indicator is bound again so its dots match
        // the new page count.
        notificationsViewPager.setAdapter(new NotificationPagerAdapter(this, notifications));
        indicator.setViewPager(notificationsViewPager);
        notificationsRelativeLayout.setVisibility(View.VISIBLE);
    }
}
