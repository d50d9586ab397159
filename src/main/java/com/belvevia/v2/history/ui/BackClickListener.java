/*
 * Routes a toolbar navigation click to ChatHistoryFragment.goBack, keeping a reference to the
 * fragment for as long as the listener lives.
 */
package com.belvevia.v2.history.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final ChatHistoryFragment fragment;

    private BackClickListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static View.OnClickListener create(ChatHistoryFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.goBack(view);
    }
}
