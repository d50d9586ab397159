/*
 * Routes a view's key events to HomeFragment.onEditorAction and returns its result as whether the
 * key was consumed; the target fragment is fixed when create is called.
 */
package com.belvevia.v2.home.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Implementation of {@link View.OnKeyListener} that delegates to {@link HomeFragment}.
 */
final class HomeFragmentKeyListener implements View.OnKeyListener {

    private final HomeFragment fragment;

    private HomeFragmentKeyListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnKeyListener create(HomeFragment fragment) {
        return new HomeFragmentKeyListener(fragment);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return fragment.onEditorAction(view, keyCode, event);
    }
}
