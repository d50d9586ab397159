/*
 * Every lookup goes through App.getContext(), so App must be set up before any call. The nested
 * class's two methods are plain aliases of the outer one.
 */
package com.belvevia.utils;

import com.belvevia.v2.ui.base.App;

/**
 * Reads string resources through the application context, for code that has no Activity at hand.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getString(int resourceId) {
        return App.getContext().getString(resourceId);
    }

    /**
     * The same lookups under the names the Monitor screens use.
     */
    public static final class AppStrings {

        private AppStrings() {
        }

        public static String getString(int resourceId) {
            return ResourceHelper.getString(resourceId);
        }

        public static String getString3(int resourceId) {
            return ResourceHelper.getString(resourceId);
        }
    }
}
