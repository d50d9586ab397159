/*
 * Resolves the locale used for formatting from the user's stored language id. The id becomes a
 * language name through the app config, the name becomes an ISO code by searching Java's available
 * locales, and the code is combined with the device country. The last successful result is kept as
 * a single volatile pair, so repeated calls skip the search until the id changes.
 */
package com.belvevia.utils;

import com.belvevia.model.settings.Language;
import com.belvevia.v2.ui.base.App;

import java.util.Locale;

/**
 * The locale of the language the user chose (PreferencesManager language id, looked up among the
 * app config's languages by name), used to format dates, numbers and prices. With no choice, or a
 * language Java does not know, the device locale is used.
 */
public final class LocaleUtils {

    private static final String TAG = LocaleUtils.class.getSimpleName();

    /**
     * The last language id and its locale, as one pair so threads never see a mixed one.
     */
    private static volatile Object[] cached;

    private LocaleUtils() {
    }

    public static Locale getAppLocale() {
        int languageId = PreferencesManager.getInstance().getLanguageId();
        if (languageId == -1) {
            return Locale.getDefault();
        }
        // Only a found locale is kept, so a language list that loads later is still looked at.
        Object[] last = cached;
        // Unboxing the cached Integer compares by value, not by identity.
        if (last != null && (Integer) last[0] == languageId) {
            return (Locale) last[1];
        }
        String code = findLanguageCode(getLanguageName(languageId));
        if (code == null) {
            return Locale.getDefault();
        }
        // The device country is kept: French chosen on a device set to Rwanda gives fr_RW.
        Locale locale = new Locale(code, Locale.getDefault().getCountry());
        cached = new Object[] {languageId, locale};
        return locale;
    }

    /**
     * The device locale.
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * The name of the language with this id in the app config, for example "English", or null
     * when there is none.
     */
    public static String getLanguageName(int languageId) {
        Language[] languages = getLanguages();
        if (languages != null) {
            for (Language language : languages) {
                // Null entries and null ids are skipped; the first matching id wins.
                if (language != null && language.getId() != null && language.getId() == languageId) {
                    return language.getName();
                }
            }
        }
        return null;
    }

    /**
     * The ISO 639 code of the language with this id, for example "en"; the device language when
     * the id or its name is unknown.
     */
    public static String getLanguageCode(int languageId) {
        String code = findLanguageCode(getLanguageName(languageId));
        // Falls back to the device language code, so the result is never null.
        return code != null ? code : Locale.getDefault().getLanguage();
    }

    private static Language[] getLanguages() {
        try {
            // Any RuntimeException here, such as one from a missing config, leaves the lookups
            // returning null and the callers falling back to the device locale.
            return App.getInstance().getAppConfig().getLanguages();
        } catch (RuntimeException e) {
            // No app config yet, for example before the regions were loaded.
            AppLogger.logWarning(TAG, "No languages: " + e);
            return null;
        }
    }

    /**
     * Matches a language name, in English or in the language itself ("Kinyarwanda", "Français"),
     * to its code.
     */
    private static String findLanguageCode(String name) {
        if (name == null) {
            return null;
        }
        String wanted = name.trim();
        for (Locale locale : Locale.getAvailableLocales()) {
            // Skips locales with no language, such as the root locale, whose empty code could
            // otherwise be returned.
            if (locale.getLanguage().isEmpty()) {
                continue;
            }
            // Case is ignored, and both the English and the native names are compared, so
            // "kinyarwanda" and "français" both match; the first matching locale gives the code.
            if (wanted.equalsIgnoreCase(locale.getDisplayLanguage(Locale.ENGLISH))
                    || wanted.equalsIgnoreCase(locale.getDisplayLanguage(locale))) {
                return locale.getLanguage();
            }
        }
        return null;
    }
}
