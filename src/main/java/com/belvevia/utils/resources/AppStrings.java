/*
 * Resolves a string resource through the application context held by App.
 */
package com.belvevia.utils.resources;

import com.belvevia.v2.ui.base.App;

public class AppStrings {
    public static String getString3(int resourceId) {
        return App.getContext().getString(resourceId);
    }
}
