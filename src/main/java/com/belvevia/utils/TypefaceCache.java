/*
 * Lazily creates one Typeface per FontAsset and keeps it for the life of the process. loadTypeface
 * is the only entry point: it checks the shared map under its lock and calls create on a miss.
 * create tries the asset file first and falls back to the enum's system family and style.
 */
package com.belvevia.utils;

import android.graphics.Typeface;

import com.belvevia.v2.ui.base.App;

import java.util.EnumMap;
import java.util.Map;

/**
 * Loads the app's fonts from assets/fonts once and keeps them. A font file the app does not ship
 * is replaced by the closest system font of the same family and style.
 */
public final class TypefaceCache {

    private static final String TAG = TypefaceCache.class.getSimpleName();

    /**
     * The fonts: the asset file and the system family and style used in its place.
     */
    public enum FontAsset {
        ROBOTO_REGULAR("fonts/Roboto-Regular.ttf", "sans-serif", Typeface.NORMAL),
        ROBOTO_MEDIUM("fonts/Roboto-Medium.ttf", "sans-serif-medium", Typeface.NORMAL),
        ROBOTO_LIGHT("fonts/Roboto-Light.ttf", "sans-serif-light", Typeface.NORMAL),
        ROBOTO_BOLD("fonts/Roboto-Bold.ttf", "sans-serif", Typeface.BOLD),
        ROBOTO_THIN("fonts/Roboto-Thin.ttf", "sans-serif-thin", Typeface.NORMAL),
        ROBOTO_ITALIC("fonts/Roboto-Italic.ttf", "sans-serif", Typeface.ITALIC),
        VARELA_REGULAR("fonts/VarelaRound-Regular.ttf", "sans-serif", Typeface.NORMAL);

        private final String path;
        private final String fallbackFamily;
        private final int fallbackStyle;

        FontAsset(String path, String fallbackFamily, int fallbackStyle) {
            this.path = path;
            this.fallbackFamily = fallbackFamily;
            this.fallbackStyle = fallbackStyle;
        }
    }

    /**
     * An EnumMap keyed by the constants, guarded by its own monitor in loadTypeface.
     */
    private static final Map<FontAsset, Typeface> CACHE = new EnumMap<FontAsset, Typeface>(FontAsset.class);

    private TypefaceCache() {
    }

    public static Typeface loadTypeface(FontAsset font) {
        // The lock covers both the check and the create, so each font is built at most once even
        // when several threads ask together.
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(font);
            if (typeface == null) {
                typeface = create(font);
                // The fallback is cached like a real font, so a missing asset is looked up only
                // once per process.
                CACHE.put(font, typeface);
            }
            return typeface;
        }
    }

    private static Typeface create(FontAsset font) {
        try {
            return Typeface.createFromAsset(App.getInstance().getAssets(), font.path);
        } catch (RuntimeException e) {
            AppLogger.logWarning(TAG, "No font " + font.path + ", using " + font.fallbackFamily);
            return Typeface.create(font.fallbackFamily, font.fallbackStyle);
        }
    }
}
