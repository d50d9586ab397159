/*
 * Exposes device, locale and account details to JavaScript in a WebView. Each @JavascriptInterface
 * method can be called from the page and answers from app-wide singletons or from the Context
 * passed to the constructor.
 */
package com.belvevia.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.webkit.JavascriptInterface;

import com.belvevia.model.Region;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import java.util.TimeZone;

public class BackbonePlug {
    /**
     * A page reaches these methods as DeviceInterface.method() once this object is added to the
     * WebView under this name.
     */
    public static final String JS_INTERFACE_NAME = "DeviceInterface";
    private Context context;

    public BackbonePlug(final Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public boolean isShowFamilyAccounts() {
        Region region = App.getInstance().getRegion();
        // With no region loaded yet, family accounts are shown by default.
        return region != null ? region.isShowFamilyAccounts() : true;
    }

    @JavascriptInterface
    public String getDeviceTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    @JavascriptInterface
    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(this.context);
    }

    @JavascriptInterface
    public String translate(String key) {
        // Looks the key up as a string resource name in this app's package. An unknown key gives
        // identifier 0, for which getString throws Resources.NotFoundException.
        return this.context.getString(this.context.getResources().getIdentifier(key, "string", this.context.getPackageName()));
    }

    @JavascriptInterface
    public String getLanguageCode() {
        return LocaleUtils.getLanguageCode(PreferencesManager.getInstance().getLanguageId());
    }

    @JavascriptInterface
    public String getAppVersion() {
        return "3.1.0";
    }

    @JavascriptInterface
    public String getAccessToken() {
        return AccountHelper.getWsseToken(App.getInstance());
    }

    @JavascriptInterface
    public String getClinicalAccessToken() {
        return PreferencesManager.getInstance().getClinicalToken();
    }
}
