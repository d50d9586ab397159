/*
 * One static helper: it takes a window token from the focused view, or from the decor view when
 * nothing has focus, and asks the input method manager to hide the keyboard for that window.
 */
package com.belvevia.v2.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an activity.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Hides the keyboard shown for the focused view, or for the window when nothing has focus. A
     * null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view belongs to the activity's window, so its token still works when no
            // view has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 hides the keyboard no matter how it was shown.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
