/*
 * onCreate publishes the instance and the component in static fields, injects the fields, sets the
 * analytics token, makes the request queue, starts counting screens and refreshes the patient when
 * an account exists. The patient is kept in memory and as JSON in the default shared preferences.
 * getPatient loads it lazily and drops a copy that belongs to another account, setPatient writes
 * both copies, and onPatientUpdated replaces it from the server. The region, address and
 * installation id are looked up on demand from preferences and system services. The static getters
 * return null until onCreate has run.
 */
package com.belvevia.v2.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belvevia.analytics.Analytics;
import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.triage.app.AppConfig;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.RootChecker;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.chat.di.AppComponent;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.NetworkUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

/**
 * The application. On start it builds the application graph, whose server configuration
 * (assets/production.properties) sets the server addresses in Urls before any request, and the
 * Volley request queue. It keeps the signed-in patient, tells the legacy screens about the
 * network, the region and whether screens are showing, and gives the symptom checker its server
 * addresses (AppConfig).
 */
public class App extends Application implements AppConfig {

    /**
     * Preference key for the patient's Gson JSON; setPatient(null) removes it.
     */
    private static final String KEY_PATIENT = "APP_PATIENT_JSON";
    /**
     * Preference key for the generated installation id; it is never removed here.
     */
    private static final String KEY_INSTALLATION_ID = "APP_INSTALLATION_ID";

    /**
     * Set by the language settings when the user picks another language.
     */
    public static boolean languageChanged;

    /**
     * Set at the start of onCreate; getInstance, getApp, getContext and getAppContext all return
     * this one object.
     */
    private static App instance;
    /**
     * Built once in onCreate; getComponent and getAppComponent return this same object.
     */
    private static AppComponent component;

    /**
     * Filled by component.inject in onCreate; it supplies the analytics token and the server
     * addresses returned by getHeaders and getQueryParams.
     */
    @Inject
    EnvironmentConfig environmentConfig;
    @Inject
    IntentFactory intentFactory;

    /**
     * Made in onCreate; getRequestQueue and clearCache rely on onCreate having run.
     */
    private RequestQueue requestQueue;
    /**
     * In-memory copy of the stored patient. While it is null, every getPatient call reads the
     * preferences again.
     */
    private Patient patient;
    /**
     * Counts kept by ScreenCounter. Going from screen A to screen B: A pauses (resumed 1→0), B
     * starts and resumes (started 2, resumed 1), then A stops (started 1). isActive stays true
     * throughout, while isInForeground is briefly false.
     */
    private int startedActivities;
    private int resumedActivities;
    /**
     * One notifier for the whole process, so a ringtone started by onAppointmentStart can be
     * stopped later through onAppointmentStarting.
     */
    private final AppointmentNotifier appointmentNotifier = new RingingAppointmentNotifier();

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static AppComponent getComponent() {
        return component;
    }

    public static AppComponent getAppComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the graph is built, so anything the graph builds that calls getInstance gets
        // this object rather than null.
        instance = this;
        component = DependencyGraph.appComponent(this);
        // Injecting the config builds PropertiesServerConfig, which sets the server URLs in Urls,
        // so this must come before the first request.
        component.inject(this);
        // Reads environmentConfig, so it must follow inject.
        Analytics.setToken(environmentConfig.getMixpanelToken());
        requestQueue = Volley.newRequestQueue(this);
        // Callbacks count only from registration on, so both counters start at zero before any
        // screen is shown.
        registerActivityLifecycleCallbacks(new ScreenCounter());
        // Each start with an account refreshes the patient from the server; until that fetch
        // succeeds, getPatient returns the stored copy.
        if (isLoggedIn()) {
            onPatientUpdated();
        }
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Drops the cached responses, so the next requests read fresh data from the servers.
     */
    public void clearCache() {
        requestQueue.getCache().clear();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Alias of isNetworkAvailable, which checks the active network on every call and caches
     * nothing.
     */
    public boolean isOnline() {
        return isNetworkAvailable();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /**
     * No fixed timeout is put on the patient requests: they keep Volley's retry policy.
     */
    public boolean isRequestTimeoutEnabled() {
        return false;
    }

    public boolean isLoggedIn() {
        // Being signed in here means an account exists as AccountHelper finds it; the network is
        // not involved.
        return AccountHelper.hasAccount(this);
    }

    /**
     * Whether the signed-in patient's profile may be sent to the server now.
     */
    public boolean canUpdatePatient() {
        return isLoggedIn() && isNetworkAvailable();
    }

    /**
     * Whether the signed-in account syncs with the server (sign-in turns this on); the Monitor
     * input screens then fetch the day's values from the server before showing them.
     */
    public boolean isSyncing() {
        // With no account the method answers false without reading the sync setting.
        android.accounts.Account account = AccountHelper.findAccount(this);
        try {
            // Reads the automatic-sync flag of that account for the authority named here.
            return account != null && android.content.ContentResolver.getSyncAutomatically(account, "rw.babyl");
        } catch (SecurityException e) {
            // Reading the sync settings needs READ_SYNC_SETTINGS.
            return false;
        }
    }

    /**
     * The signed-in patient as last stored, or null.
     */
    public Patient getPatient() {
        // Loads on demand. When nothing valid is stored, patient stays null and each call reads
        // the preferences again.
        if (patient == null) {
            loadPatient();
        }
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
        // The memory copy is set first. apply writes to disk later, but SharedPreferences updates
        // its in-memory map at once, so a later loadPatient already sees the new value.
        SharedPreferences.Editor editor = preferences().edit();
        if (patient != null) {
            // Stores the whole patient as Gson JSON, which loadPatient parses back with a new
            // Gson.
            editor.putString(KEY_PATIENT, new Gson().toJson(patient));
        } else {
            editor.remove(KEY_PATIENT);
        }
        editor.apply();
    }

    /**
     * Reads the stored patient; one stored for another account than the signed-in one is dropped.
     */
    public void loadPatient() {
        String json = preferences().getString(KEY_PATIENT, null);
        // A missing key gives a null json, so the patient is null without any parsing.
        Patient stored = json != null ? new Gson().fromJson(json, Patient.class) : null;
        // Example: the stored patient has id "7" but getWsseId returns "9", so the copy is dropped
        // from memory while the preference entry stays. When nobody is signed in, the stored
        // patient is kept.
        if (stored != null && isLoggedIn()
                && !TextUtils.equals(stored.getId(), AccountHelper.getWsseId(this))) {
            stored = null;
        }
        patient = stored;
    }

    /**
     * Fetches the signed-in patient from the server and stores it.
     */
    public void onPatientUpdated() {
        // Without an account nothing is fetched and the stored patient is left as it is.
        if (!isLoggedIn()) {
            return;
        }
        new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient fetched) {
                // A successful but null response keeps the current patient rather than clearing
                // it.
                if (fetched != null) {
                    setPatient(fetched);
                }
            }

            // Errors are dropped: the stored patient stays and nothing retries here.
            @Override
            public void onError(String errorMessage) {
            }
        }).fetch();
    }

    /**
     * The region the user chose, from the stored regions list, or null when it is not known.
     */
    public Region getRegion() {
        Region[] regions = PreferencesManager.getInstance().getRegions();
        // Regions never stored give null.
        if (regions == null) {
            return null;
        }
        int regionId = PreferencesManager.getInstance().getRegionId();
        for (Region region : regions) {
            // getId is boxed, so it is null-checked first; == with the int regionId then unboxes
            // it. Example: with region ids [1, 3], chosen id 3 returns the second region and
            // chosen id 5 returns null.
            if (region.getId() != null && region.getId() == regionId) {
                return region;
            }
        }
        return null;
    }

    /**
     * The user's region, or the first stored region when the user's is not in the list; null
     * before the regions were loaded.
     */
    public Region getCurrentRegion() {
        Region region = getRegion();
        if (region == null) {
            Region[] regions = PreferencesManager.getInstance().getRegions();
            // Example: chosen id 5 with region ids [1, 3] gives the region with id 1; an empty
            // array leaves region null.
            if (regions != null && regions.length > 0) {
                region = regions[0];
            }
        }
        return region;
    }

    /**
     * The settings of the user's region: languages and the features shown.
     */
    public Region getAppConfig() {
        // Delegates to getCurrentRegion, so it falls back the same way and can return null.
        return getCurrentRegion();
    }

    /**
     * The address of the device's last known location, or null when there is none.
     */
    public Address getCurrentAddress() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Geocoder.isPresent is false when the device has no geocoding backend, so the method
        // stops early.
        if (locationManager == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            Location location = null;
            // Only enabled providers are read, and the newest fix wins. Example: a gps fix at time
            // 100 and a network fix at time 250 give the network fix.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location == null) {
                return null;
            }
            // Asks for at most one address. The lookup blocks until it finishes and may use the
            // network.
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // No matching address gives a null or empty list, and either case returns null.
            return addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
        } catch (SecurityException | IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * An id of this installation, made once and kept.
     */
    public String getInstallationId() {
        String installationId = preferences().getString(KEY_INSTALLATION_ID, null);
        // The first call makes a random UUID and stores it, and later calls return the stored
        // value.
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            preferences().edit().putString(KEY_INSTALLATION_ID, installationId).apply();
        }
        return installationId;
    }

    /**
     * No push service is linked into this build, so there is no push token.
     */
    public String getDeviceToken() {
        return null;
    }

    /**
     * Whether a screen of the app is showing.
     */
    public boolean isActive() {
        // True from the first onActivityStarted until the stop of the last started screen.
        return startedActivities > 0;
    }

    /**
     * Whether a screen of the app is in front and taking input.
     */
    public boolean isInForeground() {
        return resumedActivities > 0;
    }

    public void showMessage(String message) {
        // Toast.makeText needs a thread with a Looper; called from a plain background thread it
        // throws.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public AppointmentNotifier getAppointmentNotifier() {
        return appointmentNotifier;
    }

    /**
     * The user opened the consultation-starting notification: the alert stops.
     */
    public void onAppointmentStarting() {
        // The shared notifier stops a playing ringtone and forgets it.
        appointmentNotifier.onAppointmentStarting();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Keys are AppConfig's fixed names, and the values are the server addresses from the
        // loaded configuration, so they change with the environment.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(AppConfig.PHP_CHECK_URL, environmentConfig.getCheckServerUrl());
        headers.put(AppConfig.RUBY_URL, environmentConfig.getRubyServerUrl());
        return headers;
    }

    @Override
    public HashMap<String, String> getQueryParams() {
        // One entry: the analytics token under AppConfig's name for it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(AppConfig.MIXPANEL_TOKEN, environmentConfig.getMixpanelToken());
        return params;
    }

    /**
     * Opens the screen named by action the way the other deep links do: home for a signed-in
     * user, otherwise registration, which carries the action on.
     */
    @Override
    public void openTokenUrl(Activity activity, String action) {
        // When exitIfRooted returns true, nothing is stored or opened.
        if (RootChecker.exitIfRooted(activity)) {
            return;
        }
        // Saved before either screen opens, so whichever screen starts can read the action from
        // the preferences.
        PreferencesManager.getInstance().setDeeplinkScreen(action);
        Intent intent;
        if (isLoggedIn()) {
            intent = intentFactory.createHomeIntent(activity);
            // Marks the home start as a deep link. In this branch the action reaches home only
            // through the preferences.
            intent.putExtra("SOURCE", "DeepLink");
        } else {
            intent = intentFactory.createRegistrationIntent(activity);
            // Registration gets the action both as the intent action and through the preferences.
            intent.setAction(action);
        }
        activity.startActivity(intent);
    }

    private SharedPreferences preferences() {
        // The default shared preferences, which hold both the patient key and the installation id
        // key.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Alerts the user that a consultation is starting.
     */
    public interface AppointmentNotifier {
        /**
         * Called when a consultation begins; the ringing implementation starts the sound.
         */
        void onAppointmentStart();

        /**
         * Called when the user opens the notification; the alert stops.
         */
        void onAppointmentStarting();
    }

    /**
     * Plays the notification sound when a consultation starts, until the user opens it.
     */
    private final class RingingAppointmentNotifier implements AppointmentNotifier {
        /**
         * The ringtone last started, or null; kept so that onAppointmentStarting can stop it.
         */
        private Ringtone ringtone;

        @Override
        public void onAppointmentStart() {
            // Uses the default notification sound; getRingtone can return null, and then nothing
            // plays.
            ringtone = RingtoneManager.getRingtone(App.this,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }

        @Override
        public void onAppointmentStarting() {
            // With nothing playing, the method only clears the field.
            if (ringtone != null && ringtone.isPlaying()) {
                ringtone.stop();
            }
            ringtone = null;
        }
    }

    /**
     * Counts the started and resumed screens.
     */
    private final class ScreenCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Lifecycle callbacks run on the main thread, so these plain int counters are changed
            // from one thread only.
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivities++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedActivities--;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
