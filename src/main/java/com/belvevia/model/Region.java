/*
 * Holds region settings deserialized by Gson: identity, age of consent, country and phone codes,
 * currency, support contacts, feature flags and languages. Fields with @SerializedName read
 * snake_case keys, while id, name and currency map by their own names. No field carries @Expose,
 * so these fields are mapped only when Gson is not limited to exposed fields. toString returns the
 * name for display.
 */
package com.belvevia.model;

import android.text.TextUtils;

import com.belvevia.api.request.payments.Currency;
import com.belvevia.model.settings.Language;
import com.google.gson.annotations.SerializedName;

public class Region {

    private Integer id;

    private String name;

    @SerializedName(value = "age_of_consent")
    private Integer minimumAge = -1;

    @SerializedName(value = "iso_code")
    private String countryCode;

    /**
     * This and every boolean flag below stay false when their keys are missing. enableMonitorMe
     * and showMonitor come from different keys and are read separately.
     */
    @SerializedName(value = "enable_monitor_me")
    private boolean enableMonitorMe;

    private Currency currency;

    @SerializedName(value = "default_phone_country_code")
    private String defaultPhoneCountryCode;

    @SerializedName(value = "support_number")
    private String supportNumber;

    @SerializedName(value = "support_email")
    private String supportEmail;

    @SerializedName(value = "show_gp_consent")
    private boolean showGpConsent;

    @SerializedName(value = "uses_postcode")
    private boolean usePostcode;

    @SerializedName(value = "show_ask")
    private boolean showAsk;

    @SerializedName(value = "show_family_accounts")
    private boolean showFamilyAccounts;

    @SerializedName(value = "show_check")
    private boolean showCheck;

    @SerializedName(value = "show_monitor")
    private boolean showMonitor;

    @SerializedName(value = "show_kit")
    private boolean showKit;

    @SerializedName(value = "show_insurance")
    private boolean showInsurance;

    @SerializedName(value = "main_language")
    private Language mainLanguage;

    /**
     * null when the JSON has no languages key.
     */
    @SerializedName(value = "languages")
    private Language[] languages;

    @Override
    public String toString() {
        // TextUtils.isEmpty covers both null and "", so a region without a name prints as an empty
        // string.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getMinimumAge() {
        return minimumAge;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean getEnableMonitorMe() {
        return enableMonitorMe;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getDefaultPhoneCountryCode() {
        return defaultPhoneCountryCode;
    }

    public String getSupportNumber() {
        return supportNumber;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    /**
     * Returns showGpConsent, read from show_gp_consent.
     */
    public boolean getGpConset() {
        return showGpConsent;
    }

    public boolean getUsePostcode() {
        return usePostcode;
    }

    public boolean isShowAsk() {
        return showAsk;
    }

    public boolean isShowFamilyAccounts() {
        return showFamilyAccounts;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public boolean isShowMonitor() {
        return showMonitor;
    }

    public boolean isShowKit() {
        return showKit;
    }

    public boolean isShowInsurance() {
        return showInsurance;
    }

    public Language getMainLanguage() {
        return mainLanguage;
    }

    public Language[] getLanguages() {
        return languages;
    }
}
