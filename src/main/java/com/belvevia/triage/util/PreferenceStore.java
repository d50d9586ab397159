package com.belvevia.triage.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * the Preference store class helps us to store user preferences
 * like String, int , long and Boolean values.
 */
public final class PreferenceStore {
    private static PreferenceStore instance = null;
    private SharedPreferences preferences;

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static PreferenceStore getInstance(Context context) {
        // Lazy creation with no locking. Only the first caller's context is used and later
        // contexts are ignored.
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }


    /**
     * Instantiates a new preference store.
     *
     * @param context the context
     */
    private PreferenceStore(Context context) {
        // Every key below is read from and written to the app's default shared preferences file.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Gets preferences.
     *
     * @return the preferences
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getAccessToken() {
        return getString("X_ACCESS_TOKEN", "");
    }

    public void setAccessToken(String accessToken) {
        putString("X_ACCESS_TOKEN", accessToken);
    }

    public String getPatientId() {
        return getString("PATIENT_ID", "");
    }

    public void setPatientId(String token) {
        putString("PATIENT_ID", token);
    }

    public String getPatientDob() {
        return getString("PATIENT_DOB", "");
    }


    public void setPatientDob(String token) {
        putString("PATIENT_DOB", token);
    }

    public String getPatientGender() {
        return getString("PATIENT_GENDER", "");
    }

    public void setPatientGender(String token) {
        putString("PATIENT_GENDER", token);
    }

    public int getGuestAge() {
        // -1 means no guest age has been stored.
        return getInt("GUEST_AGE", -1);
    }

    public void setGuestAge(int token) {
        putInt("GUEST_AGE", token);
    }

    /**
     * The avatar volume status .
     *
     * @return the BOOLEAN
     */
    public boolean getAvatarVolumeStatus() {
        // Defaults to true, so volume is on until the user turns it off.
        return getBoolean("AVATAR_VOLUME_STATUS", true);
    }

    public void setAvatarVolumeStatus(boolean status) {
        putBoolean("AVATAR_VOLUME_STATUS", status);
    }

    /**
     * Returns the int value of a preference key or default value.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the int
     */
    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    /**
     * This will store the int value in a preference key.
     *
     * @param key   the key
     * @param value the value
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        // apply writes to disk in the background; reads in this process see the new value
        // immediately.
        editor.apply();
    }

    /**
     * Returns the long value of a preference key or default value.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the long
     */
    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    /**
     * This will store the long value in a preference key.
     *
     * @param key   the key
     * @param value the value
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns the String value of a preference key or default value.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the string
     */
    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * This will store the String value in a preference key.
     *
     * @param key   the key
     * @param value the value
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns the Boolean value of a preference key or default value.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * This will store the Boolean value in a preference key.
     *
     * @param key   the key
     * @param value the value
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public String getBodyPartLastUpdatedDate() {
        // Returns null rather than an empty string when the date was never stored, so callers can
        // tell "never updated" apart from a stored value.
        return getString("CHECK_BODY_PART_LAST_UPDATED_DATE", null);
    }

    public String getSurveyLastUpdatedDate() {
        return getString("CHECK_SURVEY_LAST_UPDATED_DATE", null);
    }
}
