/*
 * Shares one stateless editor-action listener among all callers: getInstance always returns the
 * same object. Each callback is answered by the static HomeFragment.noOpEditorAction, which
 * receives the arguments unchanged.
 */
package com.belvevia.v2.home.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Stateless {@link TextView.OnEditorActionListener} that delegates to
 * {@link HomeFragment#noOpEditorAction(TextView, int, KeyEvent)}.
 */
final class HomeSearchActionListener implements TextView.OnEditorActionListener {

    private static final HomeSearchActionListener INSTANCE = new HomeSearchActionListener();

    private HomeSearchActionListener() {
    }

    public static TextView.OnEditorActionListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return HomeFragment.noOpEditorAction(v, actionId, event);
    }
}
