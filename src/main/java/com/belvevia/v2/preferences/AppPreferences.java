/*
 * Each write makes its own edit and calls apply, so a read sees the new value at once while the
 * disk write happens in the background. Profile fields, region, language, network, API key,
 * regions and photo URIs each have a fixed key. getBoolean, putBoolean and remove take any key. An
 * instance made directly with a context reads the same store as getInstance.
 */
package com.belvevia.v2.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvevia.model.Region;
import com.belvevia.utils.GsonFactory;
import com.belvevia.v2.ui.base.App;

/**
 * The v2 screens' view of the app's default SharedPreferences: the signed-in patient's profile,
 * the regions list, pending photo URIs and plain flags. Keys that the legacy PreferencesManager
 * also uses are the same, so both see one store.
 */
public class AppPreferences {

    /**
     * Each string is the stored key itself. Changing one leaves values written under the old key
     * unread.
     */
    private static final String PATIENT_ID = "PATIENT_ID";
    private static final String FIRST_NAME = "FNAME";
    private static final String LAST_NAME = "LNAME";
    private static final String EMAIL = "PATIENT_EMAIL";
    private static final String REGION_ID = "REGION_ID";
    private static final String LANGUAGE_ID = "LANGUAGE_ID";
    private static final String PREFERRED_NETWORK = "PREFERED_NETWORK";
    private static final String CLINICAL_TOKEN = "CLININCAL_TOKEN";
    private static final String REGIONS_JSON = "regions_json";
    private static final String HAS_PROMOTION = "HAS_PROMOTION";
    private static final String CAMERA_IMAGE_URI = "CAMERA_IMAGE_URI";
    private static final String CHAT_PHOTO_URI = "CHAT_PHOTO_URI";

    /**
     * Set once, inside getInstance, under the class lock.
     */
    private static AppPreferences instance;

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Uses the default preferences file, so any other reader of that file sees the same
        // values.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The process-wide instance, created on first use from the application context.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            // Built from App.getInstance rather than a caller's context, so the shared instance
            // holds no activity.
            instance = new AppPreferences(App.getInstance());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns before the value reaches disk.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every stored value, the legacy ones included (used on logout).
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public void setPatientId(String patientId) {
        putString(PATIENT_ID, patientId);
    }

    public void setFirstName(String firstName) {
        putString(FIRST_NAME, firstName);
    }

    public String getFirstName() {
        // Returns null when no first name has been stored.
        return preferences.getString(FIRST_NAME, null);
    }

    public void setLastName(String lastName) {
        putString(LAST_NAME, lastName);
    }

    public String getLastName() {
        return preferences.getString(LAST_NAME, null);
    }

    public void setEmail(String email) {
        putString(EMAIL, email);
    }

    public void setRegionId(int regionId) {
        // Stored as a primitive int, so unlike the language id it cannot be removed through this
        // setter.
        preferences.edit().putInt(REGION_ID, regionId).apply();
    }

    /**
     * A null id removes the stored one.
     */
    public void setLanguageId(Integer languageId) {
        putInteger(LANGUAGE_ID, languageId);
    }

    public void setHasPromotion(boolean hasPromotion) {
        putBoolean(HAS_PROMOTION, hasPromotion);
    }

    /**
     * A null id removes the stored one.
     */
    public void setPreferredConsumerNetworkId(Integer networkId) {
        putInteger(PREFERRED_NETWORK, networkId);
    }

    public void setClinicalApiKey(String clinicalApiKey) {
        putString(CLINICAL_TOKEN, clinicalApiKey);
    }

    /**
     * Stores the regions as JSON, in the same form PreferencesManager.getRegions reads.
     */
    public void saveRegions(Region[] regions) {
        // A null array is written as the JSON text "null".
        putString(REGIONS_JSON, GsonFactory.getGson().toJson(regions));
    }

    /**
     * The URI the camera was asked to write the new profile photo to.
     */
    public void saveCameraImageUri(String uri) {
        putString(CAMERA_IMAGE_URI, uri);
    }

    public String getCameraImageUri() {
        return preferences.getString(CAMERA_IMAGE_URI, null);
    }

    /**
     * The URI the camera was asked to write a chat photo to.
     */
    public void setPhotoUri(String uri) {
        putString(CHAT_PHOTO_URI, uri);
    }

    public String getPhotoUri() {
        return preferences.getString(CHAT_PHOTO_URI, null);
    }

    /**
     * A null value removes the key, as SharedPreferences treats putString with null.
     */
    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void putInteger(String key, Integer value) {
        // Null must be removed rather than passed on, because putInt takes a primitive and
        // unboxing null would throw. For example, setLanguageId(null) removes LANGUAGE_ID, while
        // setLanguageId(3) stores 3.
        if (value == null) {
            remove(key);
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }
}
