/*
 * Keeps app settings and session values in the default SharedPreferences through one shared
 * instance that is created lazily. Typed getters and setters pass a fixed key to a small set of
 * generic get and put helpers, and each put opens its own editor and applies it. The default given
 * on each read decides what a missing key means; for example, the "first launch" flags read as
 * true until a false value is stored. Regions and arbitrary objects are stored as JSON strings
 * built by GsonFactory. Every key shares one preferences file, so key strings must stay distinct.
 */
package com.belvevia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belvevia.model.Region;
import com.belvevia.v2.ui.base.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PreferencesManager {
    /**
     * Created on the first getInstance call; whichever overload runs first supplies the Context.
     */
    private static PreferencesManager instance = null;
    private SharedPreferences preferences;
    /**
     * The string values are the stored key names; changing one makes data saved under the old name
     * unreachable.
     */
    private static final String LANGUAGE_ID = "LANGUAGE_ID";

    private static final String REGIONS_JSON = "regions_json";

    private static final String TOKEN = "TOKEN";

    private static final String PATIENT_ID = "PATIENT_ID";

    private static final String REGION_ID = "REGION_ID";

    private static final String PATIENT_ADDRESS_ID = "PATIENT_ADDRESS_ID";

    private static final String PATIENT_ADDRESS = "PATIENT_ADDRESS";

    private static final String PREFERED_NETWORK = "PREFERED_NETWORK";

    private static final String FNAME = "FNAME";

    private static final String LNAME = "LNAME";

    private static final String PATIENT_EMAIL = "PATIENT_EMAIL";


    private static final String clinical_pwd_start = "clinical_pwd_start";

    private static final String is_clinical_pwd = "is_clinical_pwd";

    private static final String KEY_CURRENT_ACTIVITY_TYPE = "KEY_CURRENT_ACTIVITY_TYPE";

    private static final String KEY_IS_TRACKING_ACTIVITY = "KEY_IS_TRACKING_ACTIVITY";

    private static final String APP_LAUNCH_COUNT = "APP_LAUNCH_COUNT";

    private static final String IS_FIRST_LAUNCH_VALIDIC = "IS_FIRST_LAUNCH_VALIDIC";

    private static final String IS_FIRST_LAUNCH_MONITOR_ME = "IS_FIRST_LAUNCH_MONITOR_ME";

    private static final String IS_MANUAL_HANDLING_AUTO_SIGN_OUT = "IS_MANUAL_HANDLING_AUTO_SIGN_OUT";

    private static final String IS_SHOW_CONTACT_ALERT = "IS_SHOW_CONTACT_ALERT";

    private static final String IS_FIRST_SYNC = "IS_FIRST_SYNC";

    //!!!!!ALWAYS USE UNIQUE KEYS
    private static final String LAST_APP_LAUNCH_DATE = "LAST_APP_LAUNCH_DATE";

    private static final String CLININCAL_TOKEN = "CLININCAL_TOKEN";

    private static final String USER_RATED_APP = "USER_RATED_APP";

    private static final String USER_SHARED_APP = "USER_SHARED_APP";

    /**
     * The stored name is the lowercase literal, not the constant's name, and it must not collide
     * with any other key, including the literal keys used further down.
     */
    private static final String PROMO_CODE_IS_FIRST_LAUNCH = "is_first_launch";

    private static final String PROMO_CODE_IS_FIRST_ASK_LAUNCH = "is_first_ask_launch";

    private static final String PROMO_CODE_FIRST_LAUNCH_PROMO = "is_first_launch_promo";

    private static final String PROMO_CODE_NAME = "promo_code_name";

    private static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    /**
     * Public so callers can read or remove these entries through the generic helpers.
     */
    public static final String AUTHENTICATION_TOKEN = "authenticationToken";

    public static final String SCREEN_DEEPLINK = "DEEPLINK_SCREEN";

    /**
     * Get singleton instance of PreferencesManager
     */
    public static PreferencesManager getInstance(Context context) {
        // Later calls ignore their context argument and return the existing instance.
        if (instance == null)
            instance = new PreferencesManager(context);
        return instance;
    }

    /**
     * Overload of the singleton method, so as to have it independent from context
     */
    public static PreferencesManager getInstance() {
        // Creates the instance from App.getInstance() when no context was given earlier.
        if (instance == null)
            instance = new PreferencesManager(App.getInstance());
        return instance;
    }

    private PreferencesManager(Context context) {
        // Uses the app's default preferences file, so values are shared with any other code that
        // reads that file.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void removeKey(String key) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already misses the key.
        preferences.edit().remove(key).apply();
    }


    public Boolean isFirstLaunch() {
        // Reads true until setFirstLaunch(false) has been stored.
        return getBoolean(PROMO_CODE_IS_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        putBoolean(PROMO_CODE_IS_FIRST_LAUNCH, isFirstLaunch);
    }

    public Boolean isFirstAskLaunch() {
        return getBoolean(PROMO_CODE_IS_FIRST_ASK_LAUNCH, true);
    }

    public void setFirstAskLaunch(boolean isFirstLaunch) {
        putBoolean(PROMO_CODE_IS_FIRST_ASK_LAUNCH, isFirstLaunch);
    }

    public Boolean isFirstLaunchPromo() {
        return getBoolean(PROMO_CODE_FIRST_LAUNCH_PROMO, true);
    }

    public void setFirstLaunchPromo(boolean isFirstLaunch) {
        putBoolean(PROMO_CODE_FIRST_LAUNCH_PROMO, isFirstLaunch);
    }

    public void setPromoCodeName(String promoCodeName) {
        putString(PROMO_CODE_NAME, promoCodeName);
    }

    public String getPromoCodeName() {
        // Returns an empty string, not null, when no promo code was stored.
        return getString(PROMO_CODE_NAME, "");
    }

    public void setFirstLogin(boolean isFirstLogin) {
        // Written under a literal key that has no constant of its own.
        putBoolean("is_first_login", isFirstLogin);
    }

    public Boolean isFirstLaunchValidic() {
        return getBoolean(IS_FIRST_LAUNCH_VALIDIC, true);
    }

    public void setFirstLaunchValidic(boolean isFirstLaunchValidic) {
        putBoolean(IS_FIRST_LAUNCH_VALIDIC, isFirstLaunchValidic);
    }

    public static final String KEY_SHOULD_SHOW_TERMS_POPUP = "SHOULD_SHOW_TERMS_POPUP";

    public void setShouldShowTermsPopup(boolean isNewUser) {
        putBoolean(KEY_SHOULD_SHOW_TERMS_POPUP, isNewUser);
    }

    public boolean shouldShowTermsPopup() {
        // Returns false when the flag was never stored.
        return getBoolean(KEY_SHOULD_SHOW_TERMS_POPUP, false);
    }

    public void setPatientAddress(String address) {
        putString(PATIENT_ADDRESS, address);
    }

    public String getPatientAddress() {
        // Returns null when no address has been stored.
        return getString(PATIENT_ADDRESS, null);
    }

    public void setPatientAddressId(int addressId) {
        putInt(PATIENT_ADDRESS_ID, addressId);
    }

    public int getPatientAddressId() {
        // Returns 0 when no address id has been stored.
        return getInt(PATIENT_ADDRESS_ID, 0);
    }

    public void setRegionId(int regionId) {
        putInt(REGION_ID, regionId);
    }

    public int getRegionId() {
        // Falls back to region id 1 when no region was chosen.
        return getInt(REGION_ID, 1);
    }

    public void setLanguageId(Integer languageId) {
        // The Integer is unboxed for putInt, so a null argument throws NullPointerException.
        putInt(LANGUAGE_ID, languageId);
    }

    public int getLanguageId() {
        // Returns -1 when no language id has been stored.
        return getInt(LANGUAGE_ID, -1);
    }

    public void setPreferredNetwork(int preferedNetworkId) {
        putInt(PREFERED_NETWORK, preferedNetworkId);
    }

    public int getPreferredNetwork() {
        // Returns 0 when no network preference has been stored.
        return getInt(PREFERED_NETWORK, 0);
    }

    public void setFirstName(String sFName) {
        putString(FNAME, sFName);
    }

    public String getFirstName() {
        return getString(FNAME, null);
    }

    public void setLastName(String sLName) {
        putString(LNAME, sLName);
    }

    public String getLastName() {
        return getString(LNAME, null);
    }

    public void setPatientEmail(String sEmail) {
        putString(PATIENT_EMAIL, sEmail);
    }

    public String getPatientEmail() {
        return getString(PATIENT_EMAIL, null);
    }

    public void setPatientId(String patient_id) {
        putString(PATIENT_ID, patient_id);
    }

    public String getPatientId() {
        return getString(PATIENT_ID, null);
    }

    public void setClinicalPwdStart(String token) {
        putString(clinical_pwd_start, token);
    }

    public void setClinicalPwd(boolean pwd) {
        putBoolean(is_clinical_pwd, pwd);
    }

    public void setClinicalToken(String token) {
        putString(CLININCAL_TOKEN, token);
    }

    public String getClinicalToken() {
        return getString(CLININCAL_TOKEN, null);
    }

    public void setUserRatedApp(Boolean userRatedApp) {
        // The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException.
        putBoolean(USER_RATED_APP, userRatedApp);
    }

    public Boolean isUserRatedApp() {
        // Returns false until the flag has been stored.
        return getBoolean(USER_RATED_APP, false);
    }

    public void setUserSharedApp(Boolean userSharedApp) {
        putBoolean(USER_SHARED_APP, userSharedApp);
    }

    public Boolean isUserSharedApp() {
        return getBoolean(USER_SHARED_APP, false);
    }

    public void setNotificationId(String notificationId) {
        putString(NOTIFICATION_ID, notificationId);
    }

    public String getNotificationId() {
        return getString(NOTIFICATION_ID, null);
    }

    public void setAuthenticationToken(String authenticationToken) {
        putString(AUTHENTICATION_TOKEN, authenticationToken);
    }

    public String getAuthenticationToken() {
        return getString(AUTHENTICATION_TOKEN, null);

    }

    public void setDeeplinkScreen(String screenName) {
        putString(SCREEN_DEEPLINK, screenName);
    }

    public String getDeeplinkScreen() {
        return getString(SCREEN_DEEPLINK, null);
    }

    /**
     * The second argument is the default returned for a missing key; SharedPreferences throws
     * ClassCastException if the key holds a different type.
     */
    public int getInt(String key, int value) {
        return getPreferences().getInt(key, value);
    }

    /**
     * Each put commits its own editor with apply, so several puts in a row are separate
     * asynchronous writes.
     */
    public void putInt(String key, int value) {
        Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public long getLong(String key, long value) {
        return getPreferences().getLong(key, value);
    }

    public void putLong(String key, long value) {
        Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public String getString(String key, String value) {
        // Returns the given default, possibly null, when the key is absent.
        return getPreferences().getString(key, value);
    }

    public void putString(String key, String value) {
        Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean value) {
        return getPreferences().getBoolean(key, value);
    }

    public void putBoolean(String key, boolean value) {
        Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setTrackingActivity(boolean isTracking) {
        putBoolean(KEY_IS_TRACKING_ACTIVITY, isTracking);
    }

    public void setCurrentActivityType(int currentActivityType) {
        putInt(KEY_CURRENT_ACTIVITY_TYPE, currentActivityType);
    }

    public int getCurrentActivityType() {
        // Returns -1 when no activity type has been stored.
        return getInt(KEY_CURRENT_ACTIVITY_TYPE, -1);
    }

    public void setShowContactAlert(boolean isShow) {
        putBoolean(IS_SHOW_CONTACT_ALERT, isShow);
    }

    public void setManualHandlingAutoSignOut(boolean signOut) {
        putBoolean(IS_MANUAL_HANDLING_AUTO_SIGN_OUT, signOut);
    }

    public boolean isManualHandlingAutoSignOut() {
        // Reads the preferences directly with the same result as getBoolean, defaulting to false.
        return getPreferences().getBoolean(IS_MANUAL_HANDLING_AUTO_SIGN_OUT, false);
    }

    public void setFirstSync(boolean isFirstSync) {
        putBoolean(IS_FIRST_SYNC, isFirstSync);
    }

    public void setFirstLaunchMonitorMe(boolean isFirstLaunch) {
        putBoolean(IS_FIRST_LAUNCH_MONITOR_ME, isFirstLaunch);
    }

    public boolean isFirstLaunchMonitorMe() {
        // Defaults to true until setFirstLaunchMonitorMe(false) has been stored.
        return getPreferences().getBoolean(IS_FIRST_LAUNCH_MONITOR_ME, true);
    }

    public void setRegions(Region[] regions) {
        // The whole array is stored as one JSON string and replaces any previous list.
        putString(REGIONS_JSON, GsonFactory.getGson().toJson(regions));
    }

    public Region[] getRegions() {
        String regionsJson = getPreferences().getString(REGIONS_JSON, "");
        // A missing or empty entry yields null rather than an empty array; otherwise Gson rebuilds
        // the array from the stored JSON.
        return !TextUtils.isEmpty(regionsJson) ? GsonFactory.getGson().fromJson(regionsJson, Region[].class) : null;
    }

    public Object getObject(String key, Class type) {
        // A missing key falls back to "{}", which Gson turns into an object with default field
        // values, so null comes back only when an empty string was stored.
        String json = getInstance().getString(key, "{}");
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GsonFactory.getGson().fromJson(json, type);
    }

    public void putObject(String key, Object obj) {
        // Stores the Gson JSON of obj; getObject needs the same class to read it back.
        getInstance().putString(key, GsonFactory.getGson().toJson(obj));
    }

    public int getAppLaunchCount() {
        // Returns 1 when nothing has been stored under APP_LAUNCH_COUNT.
        return getPreferences().getInt(APP_LAUNCH_COUNT, 1);
    }

    public void saveLastLaunchDate() {
        Editor editor = getPreferences().edit();
        // Stored as formatted text, so callers must parse it with the same pattern.
        editor.putString(LAST_APP_LAUNCH_DATE, formatCurrentDate());
        editor.apply();
    }

    public String formatCurrentDate() {
        // The pattern gives an eight-digit date, a space and the local time to the second;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat onlySecondsFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US);
        onlySecondsFormat.setLenient(false);
        return onlySecondsFormat.format(new Date());
    }

    public void setToken(String tokens) {
        putString(TOKEN, tokens);
    }

    public String getToken() {
        return getString(TOKEN, null);
    }

    public String getConsultationOutcomeSent() {
        // Returns an empty string when nothing has been stored under this literal key.
        return getString("CONSULTATION_OUTCOME_SENT", "");
    }

    public void removePreference(String value) {
        Editor editor = getPreferences().edit();
        // Same effect as removeKey: the value is removed in memory now and on disk asynchronously.
        editor.remove(value);
        editor.apply();
    }

    public void setStartedCheck(boolean started) {
        putBoolean("startedCheck", started);
    }

    public boolean isStartedCheck() {
        // Returns false until setStartedCheck(true) has been stored.
        return getBoolean("startedCheck", false);
    }
}
